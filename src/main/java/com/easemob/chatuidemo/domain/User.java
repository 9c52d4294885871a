/*
 * Shared data holder whose field names double as JSON keys. DemoDBManager writes whole instances
 * to its json column with Gson and rebuilds them from that column, so renaming a field makes rows
 * saved earlier load it as null or 0. Gson fills fields directly, which is why fields with only a
 * getter, such as gender or birthday, can still hold values. username, nick, realName and mobile
 * are also copied into separate columns for lookup.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

/**
 * 用户：登录用户、联系人和搜索结果共用的模型（字段名与服务器 JSON 一致）
 */
public class User implements Serializable {

    private String userId;
    /**
     * Key of the contact map and primary key of the contact tables; two users with the same
     * username overwrite each other when saved.
     */
    private String username;
    /**
     * loginUsername and userId are separate fields; the database and helper code key contacts on
     * username only.
     */
    private String loginUsername;
    private String password;
    /**
     * Also stored in the realname column, so getContactList can match it with LIKE.
     */
    private String realName;
    /**
     * Copied to the nick column for search, and read by UserProfileManager as the Hyphenate
     * nickname; nickName is a separate field.
     */
    private String nick;
    private String nickName;
    /**
     * Copied to the mobile column for LIKE search.
     */
    private String mobile;
    private String email;
    private String address;
    private String remark;
    private String qq;
    private String wechat;
    private String avatar;
    private String imageUrl;
    /**
     * Has a getter but no setter, so only Gson or code in this class can set it; it is 0 when the
     * JSON lacks it.
     */
    private int gender;
    /**
     * Getter-only like gender: filled only through JSON, null otherwise.
     */
    private String birthday;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String orgCode;
    private String orgName;
    private String orgaId;
    private String orgaCode;
    private String orgaName;
    /**
     * siganature and signature are distinct fields with separate accessors; each keeps its own
     * value.
     */
    private String siganature;
    private String signature;
    /**
     * Int fields default to 0 when the JSON omits them, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int roleTypes;
    private int roleCode;
    private int currentRoleCode;
    private int dynamicRoleType;
    private int checkedLogin;
    private int checkinNoticeConfirm;
    private int userInfoConfirm;
    private int firstLogin;
    private int state;
    private String studentNo;
    private String teacherNo;
    private String batchCode;
    private String batchName;
    private String levelName;
    private String specialtyCode;
    private String specialtyName;
    private String appDownloadUrl;
    private String appPackageUrl;
    private int appVersionCode;
    private int forceUpdate;
    /**
     * Included in the JSON copy like every other field, so a value set here is saved with the
     * contact.
     */
    private String header;
    /**
     * Stored in the JSON too, so a count set before saveContact is read back by later queries.
     */
    private int unreadMsgCount;
    private int marriage;
    private int profession;
    private String xqNo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * orgaId, orgaCode and orgaName have getters only and are separate from orgCode and orgName.
     */
    public String getOrgaId() {
        return orgaId;
    }

    public String getOrgaCode() {
        return orgaCode;
    }

    public String getOrgaName() {
        return orgaName;
    }

    public String getSiganature() {
        return siganature;
    }

    public void setSiganature(String siganature) {
        this.siganature = siganature;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getRoleTypes() {
        return roleTypes;
    }

    public void setRoleTypes(int roleTypes) {
        this.roleTypes = roleTypes;
    }

    public int getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
    }

    /**
     * No setter; like gender, it comes only from JSON.
     */
    public int getCurrentRoleCode() {
        return currentRoleCode;
    }

    public int getDynamicRoleType() {
        return dynamicRoleType;
    }

    public void setDynamicRoleType(int dynamicRoleType) {
        this.dynamicRoleType = dynamicRoleType;
    }

    public int getCheckedLogin() {
        return checkedLogin;
    }

    public void setCheckedLogin(int checkedLogin) {
        this.checkedLogin = checkedLogin;
    }

    public int getCheckinNoticeConfirm() {
        return checkinNoticeConfirm;
    }

    public void setCheckinNoticeConfirm(int checkinNoticeConfirm) {
        this.checkinNoticeConfirm = checkinNoticeConfirm;
    }

    public int getUserInfoConfirm() {
        return userInfoConfirm;
    }

    public void setUserInfoConfirm(int userInfoConfirm) {
        this.userInfoConfirm = userInfoConfirm;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * studentNo has a getter only, as do batchName, levelName, appDownloadUrl, appPackageUrl,
     * appVersionCode, marriage, profession and xqNo.
     */
    public String getStudentNo() {
        return studentNo;
    }

    public String getTeacherNo() {
        return teacherNo;
    }

    public void setTeacherNo(String teacherNo) {
        this.teacherNo = teacherNo;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * specialtyCode has a setter but no getter; its value still reaches the JSON copy through
     * Gson.
     */
    public void setSpecialtyCode(String specialtyCode) {
        this.specialtyCode = specialtyCode;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getAppPackageUrl() {
        return appPackageUrl;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getMarriage() {
        return marriage;
    }

    public int getProfession() {
        return profession;
    }

    public String getXqNo() {
        return xqNo;
    }

}
