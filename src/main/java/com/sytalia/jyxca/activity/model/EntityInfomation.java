/*
 * Response model wrapping a Data record of personal profile details: contact and emergency
 * contact, address and area, birthday, age, sex, identity, education, job and work areas, plus a
 * nested MemberInfo. Every other field, including age and creation time, is held as a string. Each
 * field has a plain getter and setter that performs no checks.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class EntityInfomation extends JDBBaseResult {
	
	private Data data;
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements NoProguard {

		private String createTime;
		private String emergencyName;
		private String emergencyPhoneNumber;
		private String entryAddress;
		private String entryAge;
		private String entryArea;
		private String entryBirthday;
		private String entryEmail;
		private String entryIdentity;
		private String entrySex;
		private String entryUuid;
		private String graduateFrom;
		private String highestEducation;
		private String id;
		private String job;
		private String major;
		/**
		 * memberInfo is the only field that is not a string; its contents are defined by the
		 * MemberInfo class.
		 */
		private MemberInfo memberInfo;
		private String workAreas;

		/**
		 * Getters come first and setters after, each group in alphabetical field order; fields
		 * never set read as null.
		 */
		public String getCreateTime() {
			return createTime;
		}

		public String getEmergencyName() {
			return emergencyName;
		}

		public String getEmergencyPhoneNumber() {
			return emergencyPhoneNumber;
		}

		public String getEntryAddress() {
			return entryAddress;
		}

		/**
		 * entryAge and entryBirthday are stored separately, and nothing here keeps the two
		 * consistent.
		 */
		public String getEntryAge() {
			return entryAge;
		}

		public String getEntryArea() {
			return entryArea;
		}

		public String getEntryBirthday() {
			return entryBirthday;
		}

		public String getEntryEmail() {
			return entryEmail;
		}

		public String getEntryIdentity() {
			return entryIdentity;
		}

		public String getEntrySex() {
			return entrySex;
		}

		public String getEntryUuid() {
			return entryUuid;
		}

		public String getGraduateFrom() {
			return graduateFrom;
		}

		public String getHighestEducation() {
			return highestEducation;
		}

		public String getId() {
			return id;
		}

		public String getJob() {
			return job;
		}

		public String getMajor() {
			return major;
		}

		/**
		 * Returns the stored reference rather than a copy, so changes made through it alter this
		 * record.
		 */
		public MemberInfo getMemberInfo() {
			return memberInfo;
		}

		public String getWorkAreas() {
			return workAreas;
		}

		/**
		 * Setters overwrite without validation; passing null clears a field.
		 */
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setEmergencyName(String emergencyName) {
			this.emergencyName = emergencyName;
		}

		public void setEmergencyPhoneNumber(String emergencyPhoneNumber) {
			this.emergencyPhoneNumber = emergencyPhoneNumber;
		}

		public void setEntryAddress(String entryAddress) {
			this.entryAddress = entryAddress;
		}

		public void setEntryAge(String entryAge) {
			this.entryAge = entryAge;
		}

		public void setEntryArea(String entryArea) {
			this.entryArea = entryArea;
		}

		public void setEntryBirthday(String entryBirthday) {
			this.entryBirthday = entryBirthday;
		}

		public void setEntryEmail(String entryEmail) {
			this.entryEmail = entryEmail;
		}

		public void setEntryIdentity(String entryIdentity) {
			this.entryIdentity = entryIdentity;
		}

		public void setEntrySex(String entrySex) {
			this.entrySex = entrySex;
		}

		public void setEntryUuid(String entryUuid) {
			this.entryUuid = entryUuid;
		}

		public void setGraduateFrom(String graduateFrom) {
			this.graduateFrom = graduateFrom;
		}

		public void setHighestEducation(String highestEducation) {
			this.highestEducation = highestEducation;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setJob(String job) {
			this.job = job;
		}

		public void setMajor(String major) {
			this.major = major;
		}

		public void setMemberInfo(MemberInfo memberInfo) {
			this.memberInfo = memberInfo;
		}

		public void setWorkAreas(String workAreas) {
			this.workAreas = workAreas;
		}

	}

}
