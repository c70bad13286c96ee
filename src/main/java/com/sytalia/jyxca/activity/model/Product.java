package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;

import java.io.Serializable;

/**
 * Description:产品数据
 */
@SuppressWarnings("CanBeFinal")
public class Product implements Serializable {

    /**
     * Fixed so that serialized products stay loadable after compatible field changes.
     */
    private static final long serialVersionUID = 5427340582281159966L;

    /**
     * 借款 releaseType
     */
    public static final String PAY_STATUS_ONGOING       = "11";//进行中
    /**
     * The codes are strings, so compare them with equals, as in
     * PAY_STATUS_OVERDUE.equals(getPayStatus()); == would miss an equal string built at run time.
     */
    public static final String PAY_STATUS_PUBLISHING    = "10";//已发布
    public static final String PAY_STATUS_COMPLETE    = "12";//已完成
    public static final String PAY_STATUS_CANCELED      = "13";//已取消
    public static final String PAY_STATUS_DEFAULF       = "14";//借款人已违约
    public static final String PAY_STATUS_OVERDUE       = "15";//逾期

    /**
     * These values equal the names of the payStatus and productID fields, so they can serve as
     * matching key strings.
     */
    public static final String PAY_STATUS               = "payStatus";
    public static final String PRODUCT_ID               = "productID";

    /**
     * Named isTodo, so its bean accessors are isTodo and setTodo rather than getIsTodo.
     */
    private boolean isTodo;



    //产品id
    private String productID;

    //产品名称
    private String productName;

    //产品编号
    private String productCode;

    //年密息
    private String rate;

    //借款期限
    private String term;

    //借款金额(单位分)
    private String loanMoney;

    //借款总额/放款总额(单位分)
    private String amount;

    //实收金额(分) 借款审核通过之后的金额
    private String receiveAmount;

    //借款人信息
    private MemberInfo memberInfo;

    //产品类别
    private String productType;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Separate from payStatus and releaseType; no accessor here derives one from another.
     */
    private String status;

    //发布类型
    private String releaseType;

    //借款／发布 状态名称
    private String payStatusName;

    //借款／发布 状态
    private String payStatus;

    public String getLaundryUuid() {
        return laundryUuid;
    }

    public void setLaundryUuid(String laundryUuid) {
        this.laundryUuid = laundryUuid;
    }

    private String laundryUuid;




    //创建时间 String转成long值
    private String createTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    private String endTime;

    //备注循环显示
    private String remark;

    public boolean isTodo() {
        return isTodo;
    }

    public void setTodo(boolean todo) {
        isTodo = todo;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Borrow amount in fen as text, so "500000" means 5000 yuan.
     */
    public String getLoanMoney() {
        return loanMoney;
    }

    public void setLoanMoney(String loanMoney) {
        this.loanMoney = loanMoney;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns 0 for a null or empty createTime without calling the converter; otherwise
     * JavaTypesHelper.toLong parses it with 0L as the fallback. For example, "1500000000000" gives
     * 1500000000000L and "" gives 0.
     */
    public long getCreateTimeLong() {
        long ctime = 0;
        if (createTime != null && createTime.length() > 0)
            ctime = JavaTypesHelper.toLong(createTime, 0L);
        return ctime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    /**
     * Holds one of the PAY_STATUS_* codes as text. payStatusName carries the display name
     * separately, so updating one does not update the other.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

}
