/*
 * Base for a bus listener: it receives every delivered message whose cmd equals its own, and its
 * tag lets MessageManager remove a page's listeners together.
 */
package com.sytalia.jyxca.common.mds;

import com.sytalia.jyxca.common.MessageSequenceId;

/**
 * 监听某个 cmd 的消息
 */
public abstract class MessageListener<T> {
	private final int mCmd;
	private MessageSequenceId mTag;

	public MessageListener(int cmd) {
		mCmd = cmd;
	}

	public int getCmd() {
		return mCmd;
	}

	public MessageSequenceId getTag() {
		return mTag;
	}

	public void setTag(MessageSequenceId tag) {
		mTag = tag;
	}

	public abstract void onMessage(T message);
}
