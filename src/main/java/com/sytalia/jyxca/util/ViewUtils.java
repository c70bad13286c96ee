/*
 * Shows text in a TextView with its first tab turned into a tappable login icon. inserIcon pads
 * each tab with spaces, sets a scaled image span over the first one and sends taps to the caller's
 * listener. Text without a tab, or a zero icon height, is shown unchanged.
 */
package com.sytalia.jyxca.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.BitmapHelper;
import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.sytalia.jyxca.common.ui.ClickableCenterImageSpan;
import com.sytalia.jyxca.common.ui.ClickableMovementMethod;

public class ViewUtils {

	/**
	 * 接口：点击监听
	 * 
	 */
	public static interface IClickIconListener {
		public void onClick(View v);
	}

	public static void inserIcon(Context context, final IClickIconListener listener,
			final TextView tv, String content, int categoryType) {
		if (StringHelper.isEmpty(content)) {
			return;
		}
		int start = 0;
		int position = content.indexOf("\t");
		if (position < 0) {
			tv.setText(content);
			return;
		} else {
			// Index of the first tab after the padding below adds one space before it: "ab\tc" has
			// its tab at 2 and becomes "ab \t c" with the tab at 3.
			start = position + 1;
		}
		SpannableString spannableString = new SpannableString(
				content.replace("\t", " \t "));
		Bitmap bitmap;

		bitmap = BitmapHelper.getInstance().getCashBitmap(
				R.drawable.ico_login);

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		int iconHeight = context.getResources().getDimensionPixelSize(
				R.dimen.ds24);
		if (iconHeight == 0) {
			tv.setText(content);
			return;
		}
		// Keeps the bitmap's aspect ratio at the fixed height, so a 40x20 bitmap at height 24 gets
		// width 48.
		int iconWidth = bitmap.getWidth() * iconHeight / bitmap.getHeight();

		drawable.setBounds(0, 0, iconWidth, iconHeight);

		spannableString.setSpan(new ClickableCenterImageSpan(drawable) {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.onClick(tv);
				}
			}
		}, start, start + "\t".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Installs the movement method that handles taps on the span, and a transparent highlight
		// so that a tap leaves no colored background.
		tv.setMovementMethod(ClickableMovementMethod.getInstance());
		tv.setHighlightColor(Color.TRANSPARENT);
		try {
			tv.setText(spannableString);
		} catch (Exception e) {
			tv.setText(content);
		}

	}

}
