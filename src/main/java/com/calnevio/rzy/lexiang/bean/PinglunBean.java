/*
 * Holder for four String fields: contentid, newsid, content and inputtime. Each has a getter and
 * setter that store the value unchanged. inputtime stays a raw string with no date parsing, and
 * unset fields read as null.
 */
package com.calnevio.rzy.lexiang.bean;

public class PinglunBean {

    private String contentid;
    private String newsid;
    private String content;
    private String inputtime;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
