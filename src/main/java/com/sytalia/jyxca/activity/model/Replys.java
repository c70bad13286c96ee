/*
 * One received reply, pairing the replying member's info with the reply's detail record. Both are
 * plain fields with one getter and one setter each, and both are null until set.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class Replys implements NoProguard {
    /**
     * 收到的回复类别
     */

    private ReplyMemberInfo replyMemberInfo;

    /**
     * 回复的详情类别
     */
    private ReplyDetail replyDetail;

    public ReplyMemberInfo getReplyMemberInfo() {
        return replyMemberInfo;
    }

    public void setReplyMemberInfo(ReplyMemberInfo replyMemberInfo) {
        this.replyMemberInfo = replyMemberInfo;
    }

    public ReplyDetail getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(ReplyDetail replyDetail) {
        this.replyDetail = replyDetail;
    }
}
