/*
 * Holds a person's profile as nineteen String fields covering identity, contact, address, level,
 * bonus points and create and update audit data, each with a plain getter and setter. Nothing is
 * parsed or validated, so dates, points and level stay as text and may be null. The class is
 * Serializable with a fixed serialVersionUID, and toString prints every field in declaration
 * order.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

import java.io.Serializable;

public class SysPeopleBean  implements Serializable {

    /**
     * Kept fixed so that serialized instances stay loadable across recompiles; with the same ID,
     * fields added later read back as null and removed ones are skipped.
     */
    private static final long serialVersionUID = 2342683127114503546L;
    /**
     * Dates such as birthday, puCreateCdate and puUpdatedate are Strings, so no format is enforced
     * and any comparison is textual.
     */
    private String birthday;
    /**
     * bonusPoint and level are kept as Strings, so any arithmetic needs parsing by the caller,
     * which must handle null or malformed text.
     */
    private String bonusPoint;
    private String level;
    /**
     * puAddress, puCity, puDistrict and puStreet are separate fields; no combined address is built
     * anywhere in this class.
     */
    private String puAddress;
    private String email;
    private String puAppId;
    private String puCity;
    private String puCreateCdate;
    private String puCreateid;
    private String puDistrict;
    private String puIcon;
    private String puNickname;
    private String puPeopleId;
    private String puRealName;
    private String puRemark;
    private String puSex;
    private String puStreet;
    private String puUpdatedate;
    private String puUpdateid;

    /**
     * Getters and setters do not follow the field declaration order, but each one reads or writes
     * only its own field, with no side effects.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBonusPoint() {
        return bonusPoint;
    }

    public void setBonusPoint(String bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public String getPuAddress() {
        return puAddress;
    }

    public void setPuAddress(String puAddress) {
        this.puAddress = puAddress;
    }

    public String getPuAppId() {
        return puAppId;
    }

    public void setPuAppId(String puAppId) {
        this.puAppId = puAppId;
    }

    public String getPuCity() {
        return puCity;
    }

    public void setPuCity(String puCity) {
        this.puCity = puCity;
    }

    public String getPuCreateCdate() {
        return puCreateCdate;
    }

    public void setPuCreateCdate(String puCreateCdate) {
        this.puCreateCdate = puCreateCdate;
    }

    public String getPuCreateid() {
        return puCreateid;
    }

    public void setPuCreateid(String puCreateid) {
        this.puCreateid = puCreateid;
    }

    public String getPuDistrict() {
        return puDistrict;
    }

    public void setPuDistrict(String puDistrict) {
        this.puDistrict = puDistrict;
    }

    public String getPuIcon() {
        return puIcon;
    }

    public void setPuIcon(String puIcon) {
        this.puIcon = puIcon;
    }

    public String getPuNickname() {
        return puNickname;
    }

    public void setPuNickname(String puNickname) {
        this.puNickname = puNickname;
    }

    public String getPuPeopleId() {
        return puPeopleId;
    }

    public void setPuPeopleId(String puPeopleId) {
        this.puPeopleId = puPeopleId;
    }

    public String getPuRealName() {
        return puRealName;
    }

    public void setPuRealName(String puRealName) {
        this.puRealName = puRealName;
    }

    public String getPuRemark() {
        return puRemark;
    }

    public void setPuRemark(String puRemark) {
        this.puRemark = puRemark;
    }

    public String getPuSex() {
        return puSex;
    }

    public void setPuSex(String puSex) {
        this.puSex = puSex;
    }

    public String getPuStreet() {
        return puStreet;
    }

    public void setPuStreet(String puStreet) {
        this.puStreet = puStreet;
    }

    public String getPuUpdatedate() {
        return puUpdatedate;
    }

    public void setPuUpdatedate(String puUpdatedate) {
        this.puUpdatedate = puUpdatedate;
    }

    public String getPuUpdateid() {
        return puUpdateid;
    }

    public void setPuUpdateid(String puUpdateid) {
        this.puUpdateid = puUpdateid;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null prints as 'null', so an empty string
        // shows as '' and stays distinguishable from null. For example, a bean with only
        // puNickname set to abc gives SysPeopleBean{birthday='null', bonusPoint='null', ... with
        // puNickname='abc' in the middle and every other field 'null'.
        return "SysPeopleBean{" +
                "birthday='" + birthday + '\'' +
                ", bonusPoint='" + bonusPoint + '\'' +
                ", level='" + level + '\'' +
                ", puAddress='" + puAddress + '\'' +
                ", email='" + email + '\'' +
                ", puAppId='" + puAppId + '\'' +
                ", puCity='" + puCity + '\'' +
                ", puCreateCdate='" + puCreateCdate + '\'' +
                ", puCreateid='" + puCreateid + '\'' +
                ", puDistrict='" + puDistrict + '\'' +
                ", puIcon='" + puIcon + '\'' +
                ", puNickname='" + puNickname + '\'' +
                ", puPeopleId='" + puPeopleId + '\'' +
                ", puRealName='" + puRealName + '\'' +
                ", puRemark='" + puRemark + '\'' +
                ", puSex='" + puSex + '\'' +
                ", puStreet='" + puStreet + '\'' +
                ", puUpdatedate='" + puUpdatedate + '\'' +
                ", puUpdateid='" + puUpdateid + '\'' +
                '}';
    }
}
