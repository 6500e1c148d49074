/*
 * Serializable holder for seven user fields (userid, username, nickname, phone, avater, sex,
 * description), each with a plain getter and setter. Being Serializable lets an instance go into
 * an Intent extra or a Bundle as one object.
 */
package com.calnevio.rzy.lexiang.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
public class LoginBean implements Serializable {

    private String userid;
    private String username;
    private String nickname;
    private String phone;
    /**
     * The field name is avater, and its accessors are getAvater and setAvater, so any mapping by
     * name must use this exact spelling.
     */
    private String avater;
    private String sex;
    private String description;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
