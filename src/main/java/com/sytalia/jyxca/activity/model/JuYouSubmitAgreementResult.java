/*
 * Response for submitting an electronic agreement, holding the server's code and message.
 */
package com.sytalia.jyxca.activity.model;

/**
 * 提交电子协议数据Bean
 */
public class JuYouSubmitAgreementResult extends JDBBaseResult {

    public String code;
    public String message;

}
