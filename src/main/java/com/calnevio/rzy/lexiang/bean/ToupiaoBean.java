/*
 * Serializable holder for five String fields (id, userid, truename, thumb, item) with plain
 * getters and setters. Being Serializable lets an instance travel in an Intent extra or a Bundle.
 */
package com.calnevio.rzy.lexiang.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Changing the
 * fields breaks reading of earlier serialized forms.
 */
public class ToupiaoBean implements Serializable {

    private String id;
    private String userid;
    private String truename;
    private String thumb;
    private String item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
