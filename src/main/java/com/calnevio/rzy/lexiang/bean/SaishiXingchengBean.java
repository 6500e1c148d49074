/*
 * Plain data holder with eight String fields for one scheduled entry, each behind a getter and
 * setter with no checks. Date and time are split across activitydate, activitytime and
 * activitytime1, all raw strings. Combining or comparing them requires parsing in the caller, and
 * unset fields read as null.
 */
package com.calnevio.rzy.lexiang.bean;

public class SaishiXingchengBean {

    private String id;
    private String title;
    /**
     * Stored unchanged. Resolving thumb into a loadable URL is left to the code that shows it.
     */
    private String thumb;
    private String description;
    private String address;
    /**
     * activitydate, activitytime and activitytime1 are independent strings. Nothing here keeps
     * them consistent with each other or enforces a format.
     */
    private String activitydate;
    private String activitytime;
    private String activitytime1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }

    public String getActivitytime() {
        return activitytime;
    }

    public void setActivitytime(String activitytime) {
        this.activitytime = activitytime;
    }

    public String getActivitytime1() {
        return activitytime1;
    }

    public void setActivitytime1(String activitytime1) {
        this.activitytime1 = activitytime1;
    }
}
