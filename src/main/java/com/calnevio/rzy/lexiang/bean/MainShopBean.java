package com.calnevio.rzy.lexiang.bean;

public class MainShopBean {
    public String codePrice,goodsPic,codeQuantity,codeSales,goodsID,goodsSName,codePeriod,
            codeType,goodsTag,codeID,qishu;

    /*
    * goodsID 商品ID
    * codePrice 单价
    * codeQuantity 份数
    * codeSales 销量
    * goodsSName 名称
    * goodsPic 图片
    * codePeriod 期数
    * codeType 类型
    * goodsTag 属性
    * codeID 编号
    * qishu 期数
    * */

    @Override
    public String toString() {
        return "MainShopBean{" +
                "codePrice='" + codePrice + '\'' +
                ", codeQuantity='" + codeQuantity + '\'' +
                ", codeSales='" + codeSales + '\'' +
                ", goodsID='" + goodsID + '\'' +
                ", goodsPic='" + goodsPic + '\'' +
                ", goodsSName='" + goodsSName + '\'' +
                ", codePeriod='" + codePeriod + '\'' +
                ", codeType='" + codeType + '\'' +
                ", goodsTag='" + goodsTag + '\'' +
                ", codeID='" + codeID + '\'' +
                ", qishu='" + qishu + '\'' +
                '}';
    }
}
