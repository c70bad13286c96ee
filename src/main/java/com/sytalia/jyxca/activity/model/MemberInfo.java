/*
 * Profile of one member: identity and login details, avatar paths, a friend flag, borrow and loan
 * counters and amounts, and the name saved in the local address book. Almost every value is kept
 * as a string and handed back unchanged; isRealName is the only accessor that interprets a field.
 * The class is Serializable, which lets it sit inside other Serializable models such as Product
 * without breaking their serialization.
 */
package com.sytalia.jyxca.activity.model;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    /**
     * Fixed version id so that stored serialized members still load after compatible changes to
     * the fields.
     */
    private static final long serialVersionUID = 5075209540773171373L;

    /**
     * Flags are strings, not booleans, so they are compared with equals; for example
     * "1".equals(getIsFriend()) is true for a friend.
     */
    public static final String ISFRIEND = "1";//好友
    public static final String NOTFRIEND = "0";//非好友

    private String memberID;

    private String memberName;

    private String loginPassword;

    private String phoneNumber;

    private String email;

    private String registerTime;

    private String level;

    private String identity;

    private String validate;

    /**
     * Read by isRealName, where only the value "1" counts as verified.
     */
    private String identificationStatus;

    /**
     * 最近登录时间
     */
    private String lastLoginTime;

    private String validateFlag;
    /**
     * 头像大图路径
     */
    private String avatarUrl;
    /**
     * 头像小图路径
     */
    private String thumbnailUrl;
    /**
     * 用户标签
     */
    private String tags;
    /**
     * 录入的手机号
     */
    private String entryMobile;
    /**
     * 是否好友
     */
    private String isFriend;
    /**
     * 我赚
     */
    private String earnCount;
    /**
     * 我的借款
     */
    private String borrowCount;
    /**
     * 我的放款
     */
    private String loanCount;
    /**
     * 备注说明
     */
    private String friendDescription;
    /**
     * 订单总数
     */
    private int tradeTotalCount;
    /**
     * 借款总金额 (单位：分)
     */
    private String borrowAmount;
    /**
     * 抵押物使用金额 (单位：分)
     */
    private String lendOutAmount;

    /**
     * A plain int, so it reads 0 until setBorrowStatus is called.
     */
    private int borrowStatus;

    /**
     * 用户本地通讯录名字
     */
    private String localContactName;

    /**
     * Public with no accessor, so it is read and written directly.
     */
    public String overdueTips;

    public String getValidateFlag() {
        return validateFlag;
    }

    /**
     * The literal is the receiver, so a null identificationStatus gives false instead of a
     * NullPointerException; "0", "2" or an empty string also give false.
     */
    public boolean isRealName() {
        return "1".equals(identificationStatus);
    }

    public String getIdentificationStatus() {
        return identificationStatus;
    }

    public void setIdentificationStatus(String identificationStatus) {
        this.identificationStatus = identificationStatus;
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag;
    }

    public String getLevel() {
        return level;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Returns the stored password string as is; no hashing or masking happens here.
     */
    public String getLoginPassword() {
        return loginPassword;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String userName) {
        this.memberName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * This is the large image path and thumbnailUrl holds the small one; neither is checked or
     * derived from the other.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Kept separate from phoneNumber; setting one leaves the other unchanged.
     */
    public String getEntryMobile() {
        return entryMobile;
    }

    public void setEntryMobile(String entryMobile) {
        this.entryMobile = entryMobile;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public void setEarnCount(String earnCount) {
        this.earnCount = earnCount;
    }

    public String getEarnCount() {
        return earnCount;
    }

    public void setBorrowCount(String borrowCount) {
        this.borrowCount = borrowCount;
    }

    public String getBorrowCount() {
        return borrowCount;
    }

    public void setLoanCount(String loanCount) {
        this.loanCount = loanCount;
    }

    public String getLoanCount() {
        return loanCount;
    }

    public String getFriendDescription() {
        return friendDescription;
    }

    public void setFriendDescription(String friendDescription) {
        this.friendDescription = friendDescription;
    }

    /**
     * Unlike the string counters around it, this is an int, so it defaults to 0 and needs no
     * parsing.
     */
    public int getTradeTotalCount() {
        return tradeTotalCount;
    }

    public void setTradeTotalCount(int tradeTotalCount) {
        this.tradeTotalCount = tradeTotalCount;
    }

    /**
     * The value is a string of fen; divide by 100 for yuan before showing it, so "150000" becomes
     * 1500.00.
     */
    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    /**
     * Also in fen and kept as text; returns null when never set.
     */
    public String getLendOutAmount() {
        return lendOutAmount;
    }

    public void setLendOutAmount(String lendOutAmount) {
        this.lendOutAmount = lendOutAmount;
    }

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    /**
     * Independent of memberName; setting one leaves the other unchanged.
     */
    public String getLocalContactName() {
        return localContactName;
    }

    public void setLocalContactName(String localContactName) {
        this.localContactName = localContactName;
    }
}
