package com.sytalia.jyxca.activity.model;

/**
 * 协议结果
 */
public class AgreementResult extends JDBBaseResult {
}
