/*
 * Plain data holder with seventeen String fields describing one order, each behind a getter and
 * setter that store the value unchanged. Quantities, prices, status values and flags are all
 * strings. Arithmetic or comparisons therefore require parsing by the caller, and unset fields
 * read as null.
 */
package com.calnevio.rzy.lexiang.bean;

/**
 * Only the implicit no-argument constructor exists, so all state comes through the setters.
 */
public class OrderBean {

    private String id;
    private String truename;
    private String mobile;
    private String card;
    /**
     * number, price and bookprice are raw strings. Computing a total means parsing each one, and
     * null or non-numeric text fails at that point, not here.
     */
    private String number;
    private String unit;
    private String price;
    /**
     * pay_orderid and pay_status keep their underscores, and the accessors follow them exactly
     * (getPay_orderid, getPay_status). Name-based mapping must match this spelling.
     */
    private String pay_orderid;
    private String booktype;
    /**
     * pay_status and status are separate strings with no link enforced between them in this class.
     */
    private String pay_status;
    private String area;
    /**
     * Stored as received, with no date parsing or format applied.
     */
    private String addtime;
    private String status;
    private String bookprice;
    private String book;
    private String address;
    /**
     * isexpress is a String, not a boolean, so callers decide which values count as true.
     */
    private String isexpress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_orderid() {
        return pay_orderid;
    }

    public void setPay_orderid(String pay_orderid) {
        this.pay_orderid = pay_orderid;
    }

    public String getBooktype() {
        return booktype;
    }

    public void setBooktype(String booktype) {
        this.booktype = booktype;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBookprice() {
        return bookprice;
    }

    public void setBookprice(String bookprice) {
        this.bookprice = bookprice;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsexpress() {
        return isexpress;
    }

    public void setIsexpress(String isexpress) {
        this.isexpress = isexpress;
    }
}
