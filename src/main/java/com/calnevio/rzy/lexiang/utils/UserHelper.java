/*
 * Stores the logged-in user's profile as seven strings in the private SharedPreferences file named
 * "user". save writes every field of a LoginBean in one commit. read rebuilds a LoginBean, using
 * an empty string for any missing key. The single-field savers each update one key through put.
 */
package com.calnevio.rzy.lexiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnevio.rzy.lexiang.bean.LoginBean;

public class UserHelper {

    public static final String USER = "user";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    public static void save(Context context, LoginBean bean) {
        // commit writes synchronously, so a read right after sees these values; a getter returning
        // null removes that key, which read then returns as "".
        sp(context).edit()
                .putString("userid", bean.getUserid())
                .putString("username", bean.getUsername())
                .putString("nickname", bean.getNickname())
                .putString("phone", bean.getPhone())
                .putString("avater", bean.getAvater())
                .putString("sex", bean.getSex())
                .putString("description", bean.getDescription())
                .commit();
    }

    /**
     * With nothing saved, every field reads as "", and an empty userid is what the tests treat as
     * logged out.
     */
    public static LoginBean read(Context context) {
        SharedPreferences sp = sp(context);
        LoginBean bean = new LoginBean();
        bean.setUserid(sp.getString("userid", ""));
        bean.setUsername(sp.getString("username", ""));
        bean.setNickname(sp.getString("nickname", ""));
        bean.setPhone(sp.getString("phone", ""));
        bean.setAvater(sp.getString("avater", ""));
        bean.setSex(sp.getString("sex", ""));
        bean.setDescription(sp.getString("description", ""));
        return bean;
    }

    private static void put(Context context, String key, String value) {
        // Each call commits its own edit. Its key must match the one used in save and read, or
        // read will not see the change.
        sp(context).edit().putString(key, value).commit();
    }

    public static void saveSex(Context context, String sex) {
        put(context, "sex", sex);
    }

    public static void saveNickName(Context context, String nickname) {
        put(context, "nickname", nickname);
    }

    public static void savePhone(Context context, String phone) {
        put(context, "phone", phone);
    }

    public static void saveJianjie(Context context, String description) {
        put(context, "description", description);
    }

    public static void saveImage(Context context, String avater) {
        put(context, "avater", avater);
    }
}
