/*
 * Plain data holder with thirteen String fields, each behind a getter and setter that store and
 * return the value unchanged. There is no validation, parsing or defaulting. Fields never set read
 * back as null, and values such as praise, tread, share and comment stay strings that callers must
 * parse themselves.
 */
package com.calnevio.rzy.lexiang.bean;

/**
 * Only the implicit no-argument constructor exists, so instances are filled field by field through
 * the setters.
 */
public class HomePageBean {

    private String description;
    private String comment;
    private String id;
    private String headimgurl;
    /**
     * isop, ispraise and istread are kept as String rather than boolean. Any comparison against
     * flag values happens outside this class.
     */
    private String isop;
    private String ispraise;
    private String istread;
    /**
     * praise, share and tread are raw strings, so numeric use needs parsing, and parsing fails on
     * null or non-digit text.
     */
    private String praise;
    private String share;
    private String thumb;
    private String tread;
    /**
     * Stored exactly as received; no date type or format is applied.
     */
    private String updatetime;
    private String username;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getIsop() {
        return isop;
    }

    public void setIsop(String isop) {
        this.isop = isop;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIstread() {
        return istread;
    }

    public void setIstread(String istread) {
        this.istread = istread;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTread() {
        return tread;
    }

    public void setTread(String tread) {
        this.tread = tread;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
