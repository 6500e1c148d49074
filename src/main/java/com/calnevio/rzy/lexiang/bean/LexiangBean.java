/*
 * Plain data holder with fifteen String fields, each exposed through a getter and setter with no
 * checks or conversion. Identifiers (id, catid, type), text (title, content, realname), image
 * references (headimgurl, thumb) and the praise, tread, share and comment values all stay strings.
 * Unset fields read as null.
 */
package com.calnevio.rzy.lexiang.bean;

/**
 * Only the implicit no-argument constructor exists, so every field is filled through its setter.
 */
public class LexiangBean {

    private String id;
    private String catid;
    /**
     * type and catid are free strings here; nothing in this class restricts them to a fixed set.
     */
    private String type;
    private String updatetime;
    private String realname;
    /**
     * Kept as given. Any prefixing or URL handling of headimgurl and thumb is left to the code
     * that loads the image.
     */
    private String headimgurl;
    private String content;
    /**
     * ispraise and istread stay String rather than boolean, so checks against specific values
     * happen in callers.
     */
    private String ispraise;
    private String istread;
    /**
     * praise, tread, share and comment are strings, so arithmetic on them requires parsing first.
     */
    private String praise;
    private String tread;
    private String share;
    private String comment;
    private String title;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTread() {
        return tread;
    }

    public void setTread(String tread) {
        this.tread = tread;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
