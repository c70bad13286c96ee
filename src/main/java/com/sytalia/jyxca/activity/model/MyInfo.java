package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * Response for the member's own summary page. Data holds recent interest and earnings totals,
 * borrow, spread and loan amounts, the member profile and a Banner item. The class keeps its own
 * data and error fields.
 */
public class MyInfo extends JDBBaseResult {

    public class Data implements NoProguard {

        //卖券转入赚铃最近7天的交易总额
        public String earnSpreadEarnings;

        //借款产生的利息总计最近7天
        public String borrowInterest;

        //放款产生的利息总计最近7天
        public String loanEarnings;

        //是否支持以前的操作
        public String allowOldTrade;
        private String borrowAmount;

        private String earnSpreadAmount;

        private String loanAmount;

        private MemberInfo memberInfo;

        private Banner opItem;

        public Banner getOpItem() {
            return opItem;
        }

        public void setOpItem(Banner opItem) {
            this.opItem = opItem;
        }

        public String getBorrowAmount() {
            return borrowAmount;
        }

        public String getEarnSpreadAmount() {
            return earnSpreadAmount;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public MemberInfo getMemberInfo() {
            return memberInfo;
        }

        public void setBorrowAmount(String borrowAmount) {
            this.borrowAmount = borrowAmount;
        }

        public void setEarnSpreadAmount(String earnSpreadAmount) {
            this.earnSpreadAmount = earnSpreadAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public void setMemberInfo(MemberInfo memberInfo) {
            this.memberInfo = memberInfo;
        }
    }

    private Data data;

    private Error error;

    public Data getData() {
        return data;
    }

    /**
     * Overrides the base accessor to read this class's own error field, so any code that calls
     * getError through a JDBBaseResult reference sees this value.
     */
    @Override
    public Error getError() {
        return error;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Paired with getError above; both must keep using the same field, or a stored error would not
     * be returned.
     */
    @Override
    public void setError(Error error) {
        this.error = error;
    }
}
