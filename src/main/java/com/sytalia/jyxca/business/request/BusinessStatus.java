/*
 * Status codes held as string constants and grouped by business flow: primary loan states, linked
 * investor sub-states, repayment sub-states, promotion states and creditor-transfer repayment
 * states. Two maps, filled when the class initialises, convert primary loan codes to display
 * labels and labels back to codes. Groups reuse the same digits; for example, FINISHED and
 * SUB_STATE_INITIATIVE_CANCEL are both "20". A code is therefore meaningful only together with the
 * group it came from.
 */
package com.sytalia.jyxca.business.request;

import java.util.HashMap;
import java.util.Map;

public class BusinessStatus {
	/**
	 * 投资方初次借款 借款中
	 * 
	 */
	public static String BORROWING = "10";
	/**
	 * 投资方初次借款 处理中
	 */
	public static String PROCESSING = "11";
	/**
	 * 投资方初次借款 转帐失败
	 */
	public static String PAYFAILED = "12";
	/**
	 * 投资方初次借款 计息中
	 */
	public static String CHARGING = "13";
	/**
	 * 投资方初次借款 已逾期
	 */
	public static String OVERDUE = "14";
	/**
	 * 投资方初次借款 已违约
	 */
	public static String DEFAULT = "15";
	/**
	 * 投资方初次借款 已实现
	 */
	public static String FINISHED = "20";
	/**
	 * 投资方初次借款 已取消
	 */
	public static String CANCLED = "21";
	/**
	 * 投资方还款状态 今日到期
	 */
	public static String EXPIRINGDATE = "30";
	/**
	 * 投资方联动状态 初次借款投资已撤销 20
	 */
	public static String SUB_STATE_INITIATIVE_CANCEL = "20";
	/**
	 * 投资方联动状态 初次借款被动取消 21
	 */
	public static String SUB_STATE_PASSIVE_CANCEL = "21";
	/**
	 * 投资方联动状态 借款时按期还款结束(全额赔付)22
	 */
	public static String SUB_STATE_TIME_2_PAY_FULL_REPAYMENT = "22";
	/**
	 * 投资方联动状态 借款时按期还款结束 (垫付)23
	 */
	public static String SUB_STATE_TIME_2_PAY_NOT_FULL_REPAYMENT = "23";
	/**
	 * 投资方联动状态 借款逾期还款结束 24
	 */
	public static String SUB_STATE_FINISH_WITH_OVER_DUE = "24";
	/**
	 * 投资方联动状态 借款按期还款结束25
	 */
	public static String SUB_STATE_FINISH_ON_SCHEDULE = "25";

	/**
	 * 投资方还款联动状态 今日到期回款 20
	 */
	public static String SUB_STATE_EXPIRES_COLLECTION_TODAY = "20";
	/**
	 * 投资方还款联动状态 到期回款，已结清 21
	 */
	public static String SUB_STATE_EXPIRES_LOANS_HAS_BEEN_RECOVERED = "21";
	/**
	 * 投资方还款联动状态 逾期回款部分回 22
	 */
	public static String SUB_STATE_OVERDUE_LOANS_PARTIAL_RECOVERED = "22";
	/**
	 * 投资方还款联动状态 逾期回款, 暂未回 23
	 */
	public static String SUB_STATE_OVERDUE_LOANS_NONE_RECOVERED = "23";

	/**
	 * 投资方还款联动状态 已按期回款 24
	 */
	public static String SUB_STATE_RECOVERED_ON_TIME = "24";
	/**
	 * 投资方还款联动状态 已逾期回款25
	 */
	public static String SUB_STATE_RECOVERED_OVERDUE = "25";

	/**
	 * 推广还款状态 手动关闭任务链接 1
	 */
	public static String SUB_STATE_SPREADS_INITIATIVE_CANCEL = "1";
	/**
	 * 推广还款状态 借款人逾期未按规定时间还款,系统自动关闭2
	 */
	public static String SUB_STATE_SPREADS_OVERDUE_CANCEL = "2";
	/**
	 * 推广还款状态其它原因取消3
	 */
	public static String SUB_STATE_SPREADS_OTHER_CANCEL = "3";
	/**
	 * 推广还款状态撤销后无收益21
	 */
	public static String SUB_STATE_SPREADS_NO_EARN_CANCEL = "21";
	/**
	 * 推广还款状态 转账失败无后续收益 24
	 */
	public static String SUB_STATE_SPREADS_NO_MORE_EARN_CANCEL = "24";

	/**
	 * 推广还款状态 收益分配未发放 10
	 */
	public static String EARN_SPREAD_PAY_STATE_NONE = "10";
	/**
	 * 推广还款状态 收益部分发放 11
	 */
	public static String EARN_SPREAD_PAY_STATE_PART = "11";
	/**
	 * 推广还款状态 收益完成发放 12
	 */
	public static String EARN_SPREAD_PAY_STATE_COMPLETE = "12";

	/**
	 * 债权转让还款状态，正常 3
	 */
	public static String CREDITOR_STATE_NO_OVERDUE = "3";
	/**
	 * 债权转让还款状态，逾期 4
	 */
	public static String CREDITOR_STATE_OVERDUE = "4";
	/**
	 * 债权转让还款状态，违约 5
	 */
	public static String CREDITOR_STATE_BREACH = "5";
	/**
	 * 债权转让还款状态，已逾期收回 6
	 */
	public static String CREDITOR_STATE_OVERDUEBACK = "6";
	/**
	 * 债权转让还款状态，已违约收回
	 */
	public static String CREDITOR_STATE_BREACHBACK = "7";

	/**
	 * Covers only the nine primary loan codes from BORROWING to EXPIRINGDATE. get on any other
	 * code, such as "25", returns null, and a sub-state that shares a primary code, like "20",
	 * returns the primary label.
	 */
	public static Map<String, String> statusTextMap = new HashMap<String, String>();
	/**
	 * Label-to-code map with ten entries for nine codes, because two labels lead to EXPIRINGDATE.
	 * Lookups match the label text exactly and return null for anything else.
	 */
	public static Map<String, String> textStatusMap = new HashMap<String, String>();
	static {
		// Runs once in the static initialiser, before either map can be read. The keys are the
		// code field values at that moment, so reassigning a public code field later leaves the
		// maps unchanged.
		statusTextMap.put(BORROWING, "中");
		statusTextMap.put(PROCESSING, "处理中");
		statusTextMap.put(PAYFAILED, "转帐失败");
		statusTextMap.put(CHARGING, "计息中");
		statusTextMap.put(OVERDUE, "已逾期");
		statusTextMap.put(DEFAULT, "已违约");
		statusTextMap.put(FINISHED, "已实现");
		statusTextMap.put(CANCLED, "已取消");
		statusTextMap.put(EXPIRINGDATE, "今日到期");
		textStatusMap.put("中", BORROWING);
		textStatusMap.put("处理中", PROCESSING);
		textStatusMap.put("转帐失败", PAYFAILED);
		textStatusMap.put("计息中", CHARGING);
		textStatusMap.put("已逾期", OVERDUE);
		textStatusMap.put("已违约", DEFAULT);
		textStatusMap.put("已完成", FINISHED);
		textStatusMap.put("已取消", CANCLED);
		textStatusMap.put("到期日", EXPIRINGDATE);
		// Either 到期日 or 今日到期 looks up to "30", while statusTextMap turns "30" back only into 今日到期.
		textStatusMap.put("今日到期", EXPIRINGDATE);
	}
}
