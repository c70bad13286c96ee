/*
 * Adds to Message a link to the message being answered and a local flag, which the one-argument
 * constructor sets to false.
 */
package com.sytalia.jyxca.common.mds;

/**
 * 回应消息；本地产生的回应没有原始消息
 */
public class ResponsedMessage extends Message {
	private Message mOrginalMessage;
	private final boolean mLocal;

	public ResponsedMessage(int cmd) {
		this(cmd, false);
	}

	public ResponsedMessage(int cmd, boolean local) {
		super(cmd);
		mLocal = local;
	}

	public Message getOrginalMessage() {
		return mOrginalMessage;
	}

	public void setOrginalMessage(Message message) {
		mOrginalMessage = message;
	}

	public boolean isLocal() {
		return mLocal;
	}
}
