/*
 * Runs once when the app process starts, setting up the Fresco image pipeline with a custom disk
 * cache and then initialising xUtils with debug mode on.
 */
package com.calnevio.rzy.lexiang.application;

import android.app.Application;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.Map;

import org.xutils.x;

public class MyAplication extends Application {
    public static Map<String, Long> map;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Fresco
        Fresco.initialize(this, createFrescoConfig());
        x.Ext.init(this);
        x.Ext.setDebug(true);

    }


    private ImagePipelineConfig createFrescoConfig() {
        // 100 << 20 is 104,857,600 bytes (100 MiB); the limit drops to 10 MiB and then 5 MiB as
        // free disk space on the device becomes low and very low.
        DiskCacheConfig mainDiskCacheConfig  = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(getExternalCacheDir())  //设置缓存目录路径
                .setBaseDirectoryName("fresco cache")  //文件夹名
                .setMaxCacheSize(100 << 20)  //缓存的最大大小,单位：B。使用30 << 20表示30M,或者使用30*1024*1024。
                .setMaxCacheSizeOnLowDiskSpace(10 << 20) //缓存的最大大小，使用设备低磁盘空间
                .setMaxCacheSizeOnVeryLowDiskSpace(5 << 20)//缓存的最大大小,使用设备超低磁盘空间
                .setVersion(1)  //版本号
                .build();

        ImagePipelineConfig config= ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(mainDiskCacheConfig).build();

        return config;
    }
}
