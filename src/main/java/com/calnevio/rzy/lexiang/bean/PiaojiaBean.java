/*
 * Holder for four String fields (id, area, total, unit) with plain accessors and a readable
 * toString.
 */
package com.calnevio.rzy.lexiang.bean;

public class PiaojiaBean {

    private String id;
    private String area;
    private String total;
    private String unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints every field in quotes. For example, id "3", area "A", total "10" and unit "B" give
     * PiaojiaBean{id='3', area='A', total='10', unit='B'}. A null field prints as 'null', quoted
     * like a value.
     */
    @Override
    public String toString() {
        return "PiaojiaBean{" +
                "id='" + id + '\'' +
                ", area='" + area + '\'' +
                ", total='" + total + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
