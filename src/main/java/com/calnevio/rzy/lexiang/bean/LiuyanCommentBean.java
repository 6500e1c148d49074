/*
 * One nested comment of a LiuyanBean, with four String fields behind plain accessors.
 * LiuyanAdapter renders each one as "username: content". commentid and userid are carried but not
 * read there.
 */
package com.calnevio.rzy.lexiang.bean;

public class LiuyanCommentBean {

    private String commentid;
    private String content;
    private String userid;
    private String username;

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
