/*
 * Checks for a newer app version: showVersionDialog posts an UpdateRequest through the activity,
 * compares the returned version with JDBUtil.getVersionName and opens an update dialog when the
 * server's is higher. The needToast flag decides whether a failed check or an up-to-date result
 * shows a toast; without it those cases stay silent.
 */
package com.sytalia.jyxca.app.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.UpdateResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.UpdateRequest;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;

/**
 * 检查新版本：有新版本时弹框提示下载；needToast 为 true（手动检查）时，已是最新版本或检查失败也提示
 */
public class JuYouAppDownLoadUtils {
	private final JDBBaseFragmentActivity mActivity;
	private final boolean mNeedToast;

	public JuYouAppDownLoadUtils(JDBBaseFragmentActivity activity, boolean needToast) {
		mActivity = activity;
		mNeedToast = needToast;
	}

	public void showVersionDialog() {
		UpdateRequest request = new UpdateRequest(Request.Method.POST, NetworkConfig.getVersionUrl(), new Response.Listener<JDBResponse>() {
			@Override
			public void onResponse(JDBResponse response) {
				UpdateResult result = (UpdateResult) response.getResult();
				// A missing result, a code other than the exact string checked, or a missing data
				// or version object is handled like a network failure.
				if (result == null || !"1000".equals(result.code) || result.getData() == null || result.getData().version == null) {
					if (mNeedToast) {
						mActivity.showNetworkErrorToast();
					}
					return;
				}
				UpdateResult.UpdateVersion version = result.getData().version;
				// Only a strictly higher server version shows the dialog; an equal or lower one
				// counts as up to date.
				if (compareVersion(version.newVersion, JDBUtil.getVersionName()) > 0) {
					showUpdateDialog(version);
				} else if (mNeedToast) {
					mActivity.showToast(0, R.string.version_latest);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mNeedToast) {
					mActivity.showNetworkErrorToast();
				}
			}
		});
		mActivity.sendRequest(request);
	}

	private void showUpdateDialog(final UpdateResult.UpdateVersion version) {
		AlertDialog dialog = CompatibleUtils.getInstance().buildHoloThemeDialog(mActivity)
				.setTitle(mActivity.getString(R.string.version_new) + " " + version.newVersion)
				.setMessage(version.content)
				.setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The update button hands downloadUrl to whichever app handles ACTION_VIEW
						// for it; the later button only closes the dialog.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl)));
					}
				})
				.setNegativeButton(R.string.version_later, null)
				.create();
		ShowUtil.showDialog(dialog, mActivity);
	}

	/**
	 * 按点分的各段数字比较版本号，缺的段当作 0
	 */
	static int compareVersion(String a, String b) {
		// A null version counts as having no segments, so it compares equal to an all-zero
		// version.
		String[] pa = a == null ? new String[0] : a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		// Example: "1.2" vs "1.10" gives 1 equal to 1, then 2 < 10, so -1; "1.2" vs "1.2.0" gives
		// 0.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? JavaTypesHelper.toInt(pa[i]) : 0;
			int y = i < pb.length ? JavaTypesHelper.toInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
