/*
 * Plain holder of a token and a telephone number for verification codes, both public fields.
 */
package com.sytalia.jyxca.business.account;

/**
 * 验证码信息
 * 
 */
public class CodeInfo {

    public String mToken;
    public String mTelPhone;
}
