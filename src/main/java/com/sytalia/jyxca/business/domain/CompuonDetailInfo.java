/*
 * Serializable public-field record of one voucher: its ID, service name, type, value, a validity
 * window held as start and end time strings, use status and the service store's phone.
 */
package com.sytalia.jyxca.business.domain;

import java.io.Serializable;

public class CompuonDetailInfo implements Serializable {

	private static final long serialVersionUID = 7600846016427533111L;
	public String CompounId;// 代金券ID
	public String CompounServiceName;// 服务名称
	public String CompounType;// 代金券类型
	public double CompounServiceMoney;// 代金券金额
	public String CompounStartServiceTime;// 代金券有效期开始时间
	public String CompounEndServiceTime;
	public String CompounStatus;// 代金券使用状态
	public String CompounServicePhone;// 服务店电话
}
