/*
 * Keeps a resume counter and turns its changes into delayed foreground or background broadcasts.
 * addResumeNum and delResumeNum adjust the counter, and each then calls processResumeNum, which
 * cancels any pending switch message and may queue a new one on the Handler. When that message
 * fires, the notify methods compare it with mIsInBackground and dispatch an AppEnterSwitchMessage
 * through MessageManager only when the stored state flips. Short dips to zero are absorbed because
 * the background message waits 2000 ms and is removed by the next count change.
 */
package com.sytalia.jyxca.modules.appswitch;

import android.os.Handler;
import android.os.Message;

import com.sytalia.jyxca.common.base.RRHActivityStack;
import com.sytalia.jyxca.common.mds.MessageListener;
import com.sytalia.jyxca.common.mds.MessageManager;
import com.sytalia.jyxca.common.mds.ResponsedMessage;
import com.sytalia.jyxca.core.CmdConfigCustom;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * @类描述：页面管理类
 */
public class JDBActivityMananger {
	/**
	 * Handler message code for a pending switch; msg.obj carries Boolean true for foreground and
	 * false for background.
	 */
	public static final int APP_ENTER_FOR_SWITCH = 1;
	public static final int APP_ENTER_BACKGROUND_INTERVAL = 2000;
	public static final int APP_ENTER_FORHEAD_INTERVAL = 500;
	/**
	 * Counter driven by addResumeNum and delResumeNum; processResumeNum clamps it at zero.
	 */
	private int mResumeNum = 0;
	/**
	 * Null until the first switch fires, which processResumeNum treats as being in the background.
	 */
	protected AtomicBoolean mIsInBackground = null;
	private Handler mHandler = null;

	/**
	 * Handler(Callback) binds to the Looper of the constructing thread, so the first getInstance
	 * call must run on a thread that has one.
	 */
	private JDBActivityMananger() {
		super();
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg){
				// Messages without a Boolean payload are refused, so only messages queued by
				// processResumeNum are handled.
				if (msg == null || msg.obj == null
						|| !(msg.obj instanceof Boolean)) {
					return false;
				}

				switch (msg.what) {
				case APP_ENTER_FOR_SWITCH:
					if (Boolean.TRUE.equals(msg.obj)) {
						notifyAppEnterForehead();
					} else {
						notifyAppEnterBackground();
					}
					return true;
				default:
					break;
				}

				return false;
			}
		});
		registerAppEnterSwitch();
	}

	/**
	 * Reads the counter directly, so this turns true at once on reaching zero, about 2000 ms
	 * before the background broadcast.
	 */
	public boolean isAppInBackground() {
		return this.mResumeNum <= 0;
	}

	private static JDBActivityMananger sInstance = null;

	/**
	 * Lazy creation; the first call also builds the Handler and registers the switch listener.
	 */
	public static JDBActivityMananger getInstance() {
		if (null == sInstance) {
			sInstance = new JDBActivityMananger();
		}
		return sInstance;
	}

	public void addResumeNum() {
		mResumeNum++;
		processResumeNum();
	}

	public void delResumeNum() {
		mResumeNum--;
		processResumeNum();
	}

	/**
	 * 获取resume number
	 */
	public int getResumeNum() {
		return mResumeNum;
	}

	protected void processResumeNum() {
		if (mResumeNum < 0) {
			mResumeNum = 0;
		}

		// Each count change replaces any queued switch. For example, 1→0 queues background in 2000
		// ms; a resume 300 ms later (0→1) removes it, and because the stored state is still
		// foreground nothing new is queued.
		mHandler.removeMessages(APP_ENTER_FOR_SWITCH);

		if (mResumeNum == 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					APP_ENTER_FOR_SWITCH, Boolean.valueOf(false)),
					APP_ENTER_BACKGROUND_INTERVAL);
		} else if (null == mIsInBackground || mIsInBackground.get()) {
			// Foreground is queued only if the stored state is background or not yet known.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					APP_ENTER_FOR_SWITCH, Boolean.valueOf(true)),
					APP_ENTER_FORHEAD_INTERVAL);

		}
	}

	private void notifyAppEnterForehead() {
		// Starting from true makes the first foreground switch always dispatch.
		if (null == mIsInBackground) {
			mIsInBackground = new AtomicBoolean(true);
		}

		if (mIsInBackground.get()) {
			mIsInBackground.set(false);
			MessageManager.getInstance().dispatchResponsedMessage(
					new AppEnterSwitchMessage(AppEnterSwitchMessage.ENTER_FORHEAD));
		}
	}

	private void notifyAppEnterBackground() {
		// Starting from false makes the first background switch always dispatch.
		if (null == mIsInBackground) {
			mIsInBackground = new AtomicBoolean(false);
		}

		if (!mIsInBackground.get()) {
			mIsInBackground.set(true);
			MessageManager.getInstance().dispatchResponsedMessage(
					new AppEnterSwitchMessage(AppEnterSwitchMessage.ENTER_BACKGROUND));
		}
	}

	/**
	 * 登记前后台切换通知
	 */
	private void registerAppEnterSwitch() {
		MessageManager.getInstance().registerListener(
				new MessageListener<ResponsedMessage>(CmdConfigCustom.CMD_APP_ENTER_SWTICH) {
					public void onMessage(ResponsedMessage responsedMessage) {
						if (responsedMessage instanceof AppEnterSwitchMessage) {
							RRHActivityStack.getInst().currentActivity();
							AppEnterSwitchMessage appMsg = (AppEnterSwitchMessage) responsedMessage;
							final boolean enterForhead = (appMsg.mEnterType == AppEnterSwitchMessage.ENTER_FORHEAD);
						}
					}
				});
	}

}
