/*
 * Carries the command number that selects listeners, and an optional page tag that MessageManager
 * uses to withdraw pending messages.
 */
package com.sytalia.jyxca.common.mds;

import com.sytalia.jyxca.common.MessageSequenceId;

/**
 * 消息总线上的消息，按 cmd 分发
 */
public class Message {
	private final int mCmd;
	private MessageSequenceId mTag;

	public Message(int cmd) {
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
}
