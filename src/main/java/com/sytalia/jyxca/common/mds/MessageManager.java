/*
 * Main-thread message bus that hands each message to every registered listener with the same cmd.
 * dispatchResponsedMessage delivers at once. sendMessage puts the message in mPending and delivers
 * it on a later main-looper turn only if it is still pending, so removeMessage can withdraw it
 * first. Both lists are plain lists, and tags are matched by identity.
 */
package com.sytalia.jyxca.common.mds;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.sytalia.jyxca.common.MessageSequenceId;

/**
 * 消息总线：按 cmd 把消息交给登记的监听，只在主线程使用
 */
public class MessageManager {
	private static final MessageManager INSTANCE = new MessageManager();

	private final List<MessageListener<?>> mListeners = new ArrayList<MessageListener<?>>();
	private final List<Message> mPending = new ArrayList<Message>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	public void registerListener(MessageListener<?> listener) {
		if (listener != null) {
			mListeners.add(listener);
		}
	}

	/**
	 * 去掉这个 tag 的所有监听
	 */
	public void unRegisterListener(MessageSequenceId tag) {
		// Walks backwards so removing an entry does not shift the entries still to be checked.
		for (int i = mListeners.size() - 1; i >= 0; i--) {
			if (mListeners.get(i).getTag() == tag) {
				mListeners.remove(i);
			}
		}
	}

	/**
	 * 立即交给监听这个 cmd 的监听
	 */
	public void dispatchResponsedMessage(ResponsedMessage message) {
		deliver(message);
	}

	/**
	 * 在主线程稍后分发；分发前可用 removeMessage 撤回
	 */
	public void sendMessage(final Message message) {
		mPending.add(message);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mPending.remove(message)) {
					deliver(message);
				}
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void deliver(Message message) {
		// Iterates a copy so a listener can register or unregister during onMessage without a
		// ConcurrentModificationException.
		for (MessageListener listener : new ArrayList<MessageListener<?>>(mListeners)) {
			if (listener.getCmd() == message.getCmd()) {
				listener.onMessage(message);
			}
		}
	}

	/**
	 * 撤回这个 tag 还没分发的消息
	 */
	public void removeMessage(MessageSequenceId tag) {
		for (int i = mPending.size() - 1; i >= 0; i--) {
			if (mPending.get(i).getTag() == tag) {
				mPending.remove(i);
			}
		}
	}
}
