/*
 * Holds one loan listing as plain strings: rate, term, loanable amount, repayment date, end time,
 * repayment mode, remark and remark count, plus a list of image entries and a public tags field.
 * Nothing is parsed or checked, so callers convert numbers and dates themselves. The class is
 * Serializable, so a whole listing can be written out or passed around as one object.
 */
package com.sytalia.jyxca.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class Loan implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes; change it
     * only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 4219631176752129030L;
    //产品id
    private String productID;

    //产品编号
    private String productCode;

    //年密息
    private String rate;

    //剩余天数占总天数百分比
    private String dayRate;

    //借款期限
    private String term;

    //可签单金额
    private String loanableAmount;

    //还款日期
    private String repayDate;

    //结束时间
    private String endTime;

    //还款合约
    private String repaymentMode;

    //借款需求图
    private ArrayList<String> images;

    //借款需求说明
    private String remark;

    //评论数
    private String remarkCount;

    //待办标签
    public String tags;

    /**
     * Each getter returns the value exactly as it was set, and null for any field never filled.
     */
    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRate() {
        return this.rate;
    }


    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDayRate() {
        return this.dayRate;
    }


    public void setDayRate(String dayRate) {
        this.dayRate = dayRate;
    }

    public String getTerm() {
        return this.term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getLoanableAmount() {
        return loanableAmount;
    }

    public void setLoanableAmount(String loanableAmount) {
        this.loanableAmount = loanableAmount;
    }

    public String getRepayDate() {
        return this.repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setOrderAmount(String orderAmount) {
        this.endTime = orderAmount;
    }

    public String getRepaymentMode() {
        return repaymentMode;
    }

    public void setRepaymentMode(String repaymentMode) {
        this.repaymentMode = repaymentMode;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * Loan.
     */
    public ArrayList<String> getImages() {
        return this.images;
    }

    /**
     * Keeps the caller's list reference as it is; null is accepted and getImages then returns
     * null.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(String remarkCount) {
        this.remarkCount = remarkCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
