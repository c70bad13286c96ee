/*
 * Lets the user type a new user name of at most 6 characters, saves it to shared preferences and
 * returns it to the caller with result code 20. A TextWatcher trims the input while it is typed,
 * and the OK button runs choiceUsername, which shows a dialog instead when the field is empty.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

public class ChangeUserNameActivity extends JDBBaseFragmentActivity implements View.OnClickListener {
	private EditText et_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_username);
		initView();
	}

	// 初始化界面
	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.fragment_me_personal_infomation);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);
		Button btUsername = (Button) findViewById(R.id.button_ok);
		btUsername.setOnClickListener(this);
		 et_content = (EditText) findViewById(R.id.editText_username);
		 et_content.addTextChangedListener(new TextWatcher() {
			    private int selectionStart;
				private int selectionEnd;
				// Set in onTextChanged and read in afterTextChanged, which only checks its length.
				private CharSequence temp;//当前输入的内容
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					temp = s;;
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					selectionStart = et_content.getSelectionStart();
					selectionEnd = et_content.getSelectionEnd();
					// 超过6个字符时删除光标前的字符
					if (temp.length() > 6) {
						// With the cursor just after a typed seventh character, start and end are
						// both 7 and delete(6, 7) removes that character. If a range is selected,
						// the range and the character before it are removed.
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection=selectionStart;
						// setText fires this watcher again with the shortened text, which no
						// longer exceeds 6 characters, so the trimming happens once.
						et_content.setText(s);
						et_content.setSelection(tempSelection);//恢复光标位置
					}
				}
			});
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
		choiceUsername();
			break;
		default:
			break;
		}
	}
	/**
	 * 修改数据
	 */
	public void choiceUsername() {
		String Usernaem = et_content.getText().toString();
		// isEmpty is true for null or "", so a name made only of spaces is accepted.
		if (TextUtils.isEmpty(Usernaem)) {
			showEmptyNameDialog() ;
		}else{
			// The key is spelled "Usernaem" both here and in the result extra; readers must use
			// the same spelling.
			SharedPreferencesManager.getInstance().setString("Usernaem", Usernaem);
			Intent intent2 =new Intent();
			intent2.putExtra("Usernaem", Usernaem);
			// The caller gets result code 20 with the name in the extra "Usernaem", and this
			// screen closes.
			setResult(20, intent2);
			finish();
		}
	}
	
	/**
	 * 当用户名为空时提示
	 */
	private void showEmptyNameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请输入用户名");
		builder.setIcon(R.drawable.app_name);
		// The button only closes the dialog; the screen stays open so the user can type a name.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.create().show();
	}
}
