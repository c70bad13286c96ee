/*
 * Serializable public-field record of one car: its ID, image, name, type, model and brand IDs,
 * style and year style, maintenance details and time, and an integer order type.
 */
package com.sytalia.jyxca.business.domain;

import java.io.Serializable;

public class LoveDetailInfo implements Serializable {

	private static final long serialVersionUID = 9102288706000685420L;
	public String CarId;
	public String CarImage;
	public String CarName;// 宝马
	public String CarTypeId; // 品牌ID
	public String CarModeId;
	public String CarBrandId;
	public String CarServiceMaint;
	public String CarStyle; // 车型
	public String CarYearStyle;// 款型
	public String CarServiceTime;// 保养时间
	public int ServiceStyle;//订单类型
}
