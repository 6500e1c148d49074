/*
 * Holds seventeen String values for one entry, including ids, a title, user names, content, reply
 * fields, times, an image URL, like values and page values, all set through setters after the
 * implicit no-argument constructor. Nothing is parsed or validated: numbers and times stay text,
 * so callers convert them themselves. Unlike Hot it is not Serializable and has no all-fields
 * constructor, and toString lists every field.
 */
package com.calnevio.rzy.lexiang.bean;

public class LatestBean {

    /**
     * All fields start null, so a getter returns null for any value never set.
     */
    private String id;
    private String newsid;
    private String news_title;
    private String userid;
    private String username;
    private String content;
    private String add_time;
    /**
     * The rep_ fields form a second group of content, user id, user name and time beside the main
     * ones; nothing links the groups, so each can be set or left null on its own.
     */
    private String rep_content;
    private String rep_userid;
    private String rep_username;
    private String rep_time;
    private String headimgurl;
    /**
     * like and likesum are separate Strings; nothing here keeps them in step, so updating one does
     * not change the other.
     */
    private String like;
    private String likesum;
    private String publish;
    /**
     * total_page and page sit on each entry, so every object in a list carries its own copy; the
     * class does not check page against total_page.
     */
    private String total_page;
    private String page;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getRep_content() {
        return rep_content;
    }

    public void setRep_content(String rep_content) {
        this.rep_content = rep_content;
    }

    public String getRep_userid() {
        return rep_userid;
    }

    public void setRep_userid(String rep_userid) {
        this.rep_userid = rep_userid;
    }

    public String getRep_username() {
        return rep_username;
    }

    public void setRep_username(String rep_username) {
        this.rep_username = rep_username;
    }

    public String getRep_time() {
        return rep_time;
    }

    public void setRep_time(String rep_time) {
        this.rep_time = rep_time;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLikesum() {
        return likesum;
    }

    public void setLikesum(String likesum) {
        this.likesum = likesum;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order, each in single quotes, with a null field shown
        // as 'null'.
        return "LatestBean{" +
                "id='" + id + '\'' +
                ", newsid='" + newsid + '\'' +
                ", news_title='" + news_title + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", content='" + content + '\'' +
                ", add_time='" + add_time + '\'' +
                ", rep_content='" + rep_content + '\'' +
                ", rep_userid='" + rep_userid + '\'' +
                ", rep_username='" + rep_username + '\'' +
                ", rep_time='" + rep_time + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", like='" + like + '\'' +
                ", likesum='" + likesum + '\'' +
                ", publish='" + publish + '\'' +
                ", total_page='" + total_page + '\'' +
                ", page='" + page + '\'' +
                '}';
    }
}
