/*
 * Reformats phone and bank card numbers in an EditText as the user types. beforeTextChanged saves
 * the trimmed old text and whether the cursor was at the end. afterTextChanged strips spaces,
 * leaves deletions alone, enforces the length cap and applies the NumFormatUtil result with this
 * watcher detached. It then restores the cursor and reports through INumFormatTxtWatcher. The
 * identity type is not reformatted.
 */
package com.sytalia.jyxca.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class NumFormatTextWatcher implements TextWatcher
{

	/**
	 * Digit caps compared after spaces are stripped; TYPE_BANK gets 0, meaning no cap.
	 */
	private final int MAX_IDENTITY = 18;
	private final int MAX_PHONE = 11;
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_IDENTITY = 2;
	public static final int TYPE_BANK = 3;

	private EditText editText;
	private INumFormatTxtWatcher interfacTxtWatcher;
	/**视图改变之前字符串*/
	private String beforSrc = "";

	private int maxLenth;

	private int watcherType;
	
	private boolean isEndSelection = false;

	public NumFormatTextWatcher(EditText et, int type) 
	{
		this(et, type, null);
	}
	
	public NumFormatTextWatcher(EditText et, int type, INumFormatTxtWatcher listener) 
	{
		editText = et;
		watcherType = type;
		interfacTxtWatcher = listener;
		init(type);
	}

	private void init(int type)
	{
		if (TYPE_PHONE == type)
			maxLenth = MAX_PHONE;
		else if (TYPE_IDENTITY == type)
			maxLenth = MAX_IDENTITY;
		else
			maxLenth = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		beforSrc = s.toString().trim();
		// Records whether the cursor sat at the end, so afterTextChanged can keep it there after
		// reformatting.
		isEndSelection = editText.getSelectionEnd() == s.toString().length();
	}

	@Override
	public void afterTextChanged(Editable s)
	{

		if (TYPE_IDENTITY == watcherType)
		{

		}
		else
		{
			String number = s.toString().trim().replace(" ", "");
			String beforNoneFormat = beforSrc.replace(" ", "");
			// Unchanged digits or a shorter result, such as a deletion, skip reformatting, so
			// existing spaces stay as typed.
			if(beforNoneFormat.equals(number) || beforNoneFormat.length() > number.length()){
				if(interfacTxtWatcher != null)
					interfacTxtWatcher.formatComplete(number);
				return;
			}
			
			String formatNum = "";
			// Over the cap the edit is dropped by reformatting the previous text instead, after
			// tooLong is reported.
			if (number.length() > maxLenth && maxLenth != 0)
			{
				if (interfacTxtWatcher != null)
				{
					interfacTxtWatcher.tooLong();
				}
				number = beforSrc;

			}
			if (TYPE_PHONE == watcherType)
				formatNum = NumFormatUtil.formatPhoneNumber(number);
			else if (TYPE_BANK == watcherType)
				formatNum = NumFormatUtil.formatBankCard(number);
				
			// Detaching first keeps setText from calling afterTextChanged again on this watcher.
			editText.removeTextChangedListener(this);
			
			int selection = isEndSelection ? formatNum.length() : editText.getSelectionEnd();
			// When the text grew by exactly two characters, as when one typed character also
			// brings one inserted separator, the cursor moves one further to step past it.
			if(formatNum.length() - beforSrc.length() == 2)
				selection = selection + 1;
			// Clamped because setSelection beyond the text length throws
			// IndexOutOfBoundsException.
			selection = selection > formatNum.length() ? formatNum.length() : 
					selection;
			editText.setText(formatNum);
			editText.setSelection(selection);
			if (interfacTxtWatcher != null)
			{
				interfacTxtWatcher.formatComplete(formatNum);
			}
			editText.addTextChangedListener(this);
		}

	}

	/**
	 * Callbacks for input that exceeds the cap and for each finished format, which receives the
	 * stripped digits when formatting was skipped.
	 */
	public interface INumFormatTxtWatcher
	{
        void tooLong();

        void formatComplete(final String formatedText);
    }
}
