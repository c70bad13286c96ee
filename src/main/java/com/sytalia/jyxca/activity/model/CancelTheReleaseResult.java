/*
 * Response model wrapping a Data record that describes one investment product entry: identifiers,
 * product name and code, money amounts, rates, times and integer flags. Money amounts and rates
 * are kept as strings, times and the term as longs, and the type and status flags as ints. Each
 * field has a plain getter and setter that neither validates nor converts, so an unset string
 * reads as null and an unset number as zero.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class CancelTheReleaseResult extends JDBBaseResult {
	
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements NoProguard {
		/**
		 * id is a numeric long, while uuid and the other identifiers are strings.
		 */
		private long id;
		private String uuid;
		// 投资id
		private String entryUuid;
		// 产品名字
		private String productName;
		// 产品编号
		private String productCode;
		// 资金
		private String amount;
		// 冻结金额
		private String freeze;
		// 可用资金
		private String avaliable;
		// 备注
		private String remark;
		// 日利率
		private String dayRate;
		// 打包金额
		private String packAmount;
		// 合同号
		private String agreementId;
		// 已收益
		private String earnings;
		// 债务人id
		private String debtorUuid;
		// 图片
		private String images;
		/**
		 * Unlike its neighbours this field carries no note; it is an opaque string like images.
		 */
		private String entryEntity;
		// 利率
		private String rate;
		// 发布时间
		private long createTime;
		// 期限
		private long term;
		// 结束时间
		private long endTime;
		// 生效时间
		private long effectivetime;
		// 是否转让
		private int iftransfer;
		// 释放类型
		private int releaseType;
		// 标的类型
		private int productType;
		// 有效标记
		private int validateFlag;
		
		/**
		 * The accessors are named getpCode and setpCode, with a lowercase p after get and set,
		 * because the field name begins with a single lowercase letter.
		 */
		private String pCode;

		/**
		 * The accessors below only read or write their field; callers get back exactly what was
		 * stored.
		 */
		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getEntryUuid() {
			return entryUuid;
		}

		public void setEntryUuid(String entryUuid) {
			this.entryUuid = entryUuid;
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
		 * Amounts come back as strings, so a caller must parse them before doing any arithmetic,
		 * and must handle null or non-numeric text itself.
		 */
		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getFreeze() {
			return freeze;
		}

		public void setFreeze(String freeze) {
			this.freeze = freeze;
		}

		public String getAvaliable() {
			return avaliable;
		}

		public void setAvaliable(String avaliable) {
			this.avaliable = avaliable;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getDayRate() {
			return dayRate;
		}

		public void setDayRate(String dayRate) {
			this.dayRate = dayRate;
		}

		public String getPackAmount() {
			return packAmount;
		}

		public void setPackAmount(String packAmount) {
			this.packAmount = packAmount;
		}

		public String getAgreementId() {
			return agreementId;
		}

		public void setAgreementId(String agreementId) {
			this.agreementId = agreementId;
		}

		public String getEarnings() {
			return earnings;
		}

		public void setEarnings(String earnings) {
			this.earnings = earnings;
		}

		public String getDebtorUuid() {
			return debtorUuid;
		}

		public void setDebtorUuid(String debtorUuid) {
			this.debtorUuid = debtorUuid;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public String getEntryEntity() {
			return entryEntity;
		}

		public void setEntryEntity(String entryEntity) {
			this.entryEntity = entryEntity;
		}

		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		/**
		 * Time values are returned as stored; no unit or time-zone conversion is applied.
		 */
		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getTerm() {
			return term;
		}

		public void setTerm(long term) {
			this.term = term;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public long getEffectivetime() {
			return effectivetime;
		}

		public void setEffectivetime(long effectivetime) {
			this.effectivetime = effectivetime;
		}

		/**
		 * Flag values are raw ints; no named constants for them are defined here.
		 */
		public int getIftransfer() {
			return iftransfer;
		}

		public void setIftransfer(int iftransfer) {
			this.iftransfer = iftransfer;
		}

		public int getReleaseType() {
			return releaseType;
		}

		public void setReleaseType(int releaseType) {
			this.releaseType = releaseType;
		}

		public int getProductType() {
			return productType;
		}

		public void setProductType(int productType) {
			this.productType = productType;
		}

		public int getValidateFlag() {
			return validateFlag;
		}

		public void setValidateFlag(int validateFlag) {
			this.validateFlag = validateFlag;
		}

		public String getpCode() {
			return pCode;
		}

		public void setpCode(String pCode) {
			this.pCode = pCode;
		}

	}
}
