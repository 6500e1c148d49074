/*
 * One entry of the list shown by LiuyanAdapter, as eleven fields with plain getters and setters.
 * The adapter reads id, headimgurl, nickname, addtime, content, zambiz, comment and the nested
 * comment list. thumbs, userid and share are carried but not read there.
 */
package com.calnevio.rzy.lexiang.bean;

import java.util.List;

public class LiuyanBean {

    /**
     * LiuyanAdapter passes this as the "id" extra when the row is tapped.
     */
    private String id;
    private String content;
    private String thumbs;
    private String userid;
    private String addtime;
    /**
     * Shown verbatim inside the adapter's counter label, so any text here appears on screen
     * unchanged.
     */
    private String zambiz;
    private String nickname;
    /**
     * LiuyanAdapter loads this as a full URL when it contains "qlogo", and otherwise prefixes
     * Path.PATH.
     */
    private String headimgurl;
    private String share;
    private String comment;
    /**
     * LiuyanAdapter iterates this directly, so it must be non-null. An empty list simply shows no
     * comment lines.
     */
    private List<LiuyanCommentBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getZambiz() {
        return zambiz;
    }

    public void setZambiz(String zambiz) {
        this.zambiz = zambiz;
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

    public List<LiuyanCommentBean> getList() {
        return list;
    }

    public void setList(List<LiuyanCommentBean> list) {
        this.list = list;
    }
}
