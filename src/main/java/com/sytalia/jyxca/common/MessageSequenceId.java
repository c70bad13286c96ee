/*
 * Opaque token compared by identity; each gen() call returns a new, distinct instance.
 */
package com.sytalia.jyxca.common;

/**
 * 页面的唯一标识，按引用比较，用作请求、消息和监听的 tag
 */
public final class MessageSequenceId {

	private MessageSequenceId() {
	}

	public static MessageSequenceId gen() {
		return new MessageSequenceId();
	}
}
