/*
 * Response model whose Data holds a status string. Three query methods convert that status to an
 * int and test it against the status constants. A missing Data gives -1, which matches no
 * constant, so all three queries then return false.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;

public class CheckUserPermissionResult extends JDBBaseResult {

	public static final int HUI_FU_PERMISSION_CHECKED = 2;
	public static final int HUI_FU_PERMISSION_NEED_CHECKING = 1;

	/**
	 * The queries test only the constants from 8 to 11; 0 and 7 make each of them false.
	 */
	public static final int JDBLoginStatusTypeNotDetermined = 0;
	public static final int JDBLoginStatusTypeNoAccount = 7;
	public static final int JDBLoginStatusTypeAccountNoCardNoAutoPlan = 8;
	public static final int JDBLoginStatusTypeAccountNoCardAutoPlan = 9;
	public static final int JDBLoginStatusTypeAccountCardNoAutoPlan = 10;
	public static final int JDBLoginStatusTypeAccountCardAutoPlan = 11;

	/**
	 * True for statuses 8, 9, 10 and 11; for example status "7" gives false.
	 */
	public boolean hasHuiFuAccount() {
		int s = -1;
		if (data != null) {
			s = data.getStatusInt();
		}
		return JDBLoginStatusTypeAccountNoCardNoAutoPlan == s
				|| JDBLoginStatusTypeAccountNoCardAutoPlan == s
				|| JDBLoginStatusTypeAccountCardNoAutoPlan == s
				|| JDBLoginStatusTypeAccountCardAutoPlan == s;
	}

	/**
	 * True only for 9 and 11; for example status "10" gives false here but true from
	 * hasBindBankCard.
	 */
	public boolean allowAutoPlan() {
		int s = -1;
		if (data != null) {
			s = data.getStatusInt();
		}
		return JDBLoginStatusTypeAccountNoCardAutoPlan == s
				|| JDBLoginStatusTypeAccountCardAutoPlan == s;
	}

	/**
	 * True only for 10 and 11; for example status "9" gives false here but true from
	 * allowAutoPlan.
	 */
	public boolean hasBindBankCard() {
		int s = -1;
		if (data != null) {
			s = data.getStatusInt();
		}
		return JDBLoginStatusTypeAccountCardNoAutoPlan == s
				|| JDBLoginStatusTypeAccountCardAutoPlan == s;
	}

	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public class Data implements NoProguard {

		/**
		 * @see CheckUserPermissionResult
		 * @see #JDBLoginStatusTypeNoAccount
		 * @see #JDBLoginStatusTypeNotDetermined
		 * @see #JDBLoginStatusTypeAccountNoCardNoAutoPlan
		 * @see #JDBLoginStatusTypeAccountNoCardAutoPlan
		 * @see #JDBLoginStatusTypeAccountCardAutoPlan
		 * @see #JDBLoginStatusTypeAccountCardNoAutoPlan
		 */
		private String status;

		public String getStatus() {
			return status;
		}

		/**
		 * Any exception from the conversion is swallowed, and the result stays -1.
		 */
		public int getStatusInt() {
			int s = -1;
			try {
				s = JavaTypesHelper.toInt(status, -1);
			} catch (Exception e) {
			}
			return s;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
