/*
 * Holds one user's account data in memory: contact and credential strings, an access token, a
 * free-form param string and a MemberInfo record. Each value is set and read through its own
 * accessor pair. The member ID, name and level are not stored here; they are read from the current
 * MemberInfo, so they change whenever setMemberInfo replaces that record.
 */
package com.sytalia.jyxca.business.account;

import com.sytalia.jyxca.activity.model.MemberInfo;

/**
 * 账号信息
 * 
 */
public class Account {

    private MemberInfo mMemberInfo;
    private String mName;
    private String mPhoneNumber;
    private String mPassword;
    private String mIdentifyingCode;
    private String param;
    public String mValidCode;
    private String mToken;

    public void setMemberInfo(MemberInfo memberInfo) {
	mMemberInfo = memberInfo;
    }

    public MemberInfo getMemberInfo() {
	return mMemberInfo;
    }

    public String getParam() {
	return param;
    }

    public void setParam(String param) {
	this.param = param;
    }

    /**
     * Returns null until setMemberInfo has been given a non-null record; getMemberName and
     * getLevel follow the same rule instead of throwing.
     */
    public String getMemberID() {
	return mMemberInfo != null ? mMemberInfo.getMemberID() : null;
    }

    public String getMemberName() {
	return mMemberInfo != null ? mMemberInfo.getMemberName() : null;
    }

    public String getLevel() {
	return mMemberInfo != null ? mMemberInfo.getLevel() : null;
    }

    public void setAccessToken(String token) {
	mToken = token;
    }

    public String getAccessToken() {
	return mToken;
    }

    public void setName(String name) {
	this.mName = name;
    }

    public String getName() {
	return mName;
    }

    public void setPhoneNumber(String num) {
	this.mPhoneNumber = num;
    }

    public String getPhoneNumber() {
	return mPhoneNumber;
    }

    public void setIdentifyingCode(String identifyingCode) {
	this.mIdentifyingCode = identifyingCode;
    }

    public String getIdentifyingCode() {
	return mIdentifyingCode;
    }

    public void setPassword(String password) {
	mPassword = password;
    }

    public String getPassword() {
	return mPassword;
    }

}
