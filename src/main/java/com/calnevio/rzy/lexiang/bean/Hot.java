/*
 * Holds one record of nine String values, among them ids, a praise count, text, a nickname, an
 * image URL and a like value, filled either by the full constructor or by the setters. Every value
 * stays a String with no parsing or checks, and toString prints them all. Being Serializable,
 * instances can be put into a Bundle or an Intent extra.
 */
package com.calnevio.rzy.lexiang.bean;

import java.io.Serializable;

/**
 * Every field is a String, and String is serializable, so default Java serialization can write the
 * whole object.
 */
public class Hot implements Serializable {

    private String newsid;
    private String commentid;
    private String praisecount;
    private String operuserid;
    private String comment;
    private String publish;
    private String nickname;
    private String headimgurl;
    private String like;

    /**
     * Leaves all nine fields null until setters run.
     */
    public Hot() {
    }

    /**
     * Arguments are taken by position in declaration order; since all are Strings, swapping two at
     * a call site still compiles.
     */
    public Hot(String newsid, String commentid, String praisecount, String operuserid, String comment, String publish, String nickname, String headimgurl, String like) {
        this.newsid = newsid;
        this.commentid = commentid;
        this.praisecount = praisecount;
        this.operuserid = operuserid;
        this.comment = comment;
        this.publish = publish;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.like = like;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getOperuserid() {
        return operuserid;
    }

    public void setOperuserid(String operuserid) {
        this.operuserid = operuserid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null'.
        return "Hot{" +
                "newsid='" + newsid + '\'' +
                ", commentid='" + commentid + '\'' +
                ", praisecount='" + praisecount + '\'' +
                ", operuserid='" + operuserid + '\'' +
                ", comment='" + comment + '\'' +
                ", publish='" + publish + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", like='" + like + '\'' +
                '}';
    }

}
