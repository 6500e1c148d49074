/*
 * Plain data holder with eight String fields, each with a getter and setter and no conversion. The
 * two name variants are separate fields (name_cn, name_en). chushengriqi, zhuanyetedian and
 * content are plain text, thumb is an image reference, and unset fields read as null.
 */
package com.calnevio.rzy.lexiang.bean;

public class QiuxingBean {

    private String id;
    /**
     * Stored unchanged. Resolving thumb into a loadable URL is left to the caller.
     */
    private String thumb;
    /**
     * The underscore names carry into the accessors (getName_cn, getName_en), so mapping by name
     * must use this spelling.
     */
    private String name_cn;
    private String name_en;
    private String nationality;
    /**
     * Kept as a raw string, with no date type or validation applied.
     */
    private String chushengriqi;
    private String zhuanyetedian;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getChushengriqi() {
        return chushengriqi;
    }

    public void setChushengriqi(String chushengriqi) {
        this.chushengriqi = chushengriqi;
    }

    public String getZhuanyetedian() {
        return zhuanyetedian;
    }

    public void setZhuanyetedian(String zhuanyetedian) {
        this.zhuanyetedian = zhuanyetedian;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
