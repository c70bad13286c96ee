/*
 * Gives empty onOpen and onClose so subclasses override only the callbacks they need.
 */
package com.sytalia.jyca.refresh.delete.ui;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
