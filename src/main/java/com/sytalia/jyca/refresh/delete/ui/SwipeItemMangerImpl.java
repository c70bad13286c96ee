/*
 * Records which adapter positions are open and keeps each row's SwipeLayout in step with that
 * record. initialize and updateConvertView are called from getView; they attach or re-target a
 * PositionListener, whose open and close callbacks write the position set, and restore the row's
 * layout from the set. openItem, closeItem and setMode change the set and call
 * notifyDataSetChanged so visible rows are rebound. In Single mode, opening a row clears the set
 * and closes every other shown layout.
 */
package com.sytalia.jyca.refresh.delete.ui;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录列表中哪些行处于打开状态；Single模式下同时只打开一行
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	public enum Mode {
		Single, Multiple
	}

	private Mode mMode = Mode.Single;
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();
	/**
	 * Every layout passed to initialize, kept until removeShownLayouts; used to close or query
	 * rows by view rather than by position.
	 */
	private final Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();
	private final BaseAdapter mAdapter;

	public SwipeItemMangerImpl(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	private SwipeLayout findLayout(View target, int position) {
		// The adapter must implement SwipeAdapterInterface, or this cast throws
		// ClassCastException.
		int id = ((SwipeAdapterInterface) mAdapter).getSwipeLayoutResourceId(position);
		return (SwipeLayout) target.findViewById(id);
	}

	/** 新建的行：挂上监听，记下位置 */
	public void initialize(View target, int position) {
		SwipeLayout layout = findLayout(target, position);
		if (layout == null) {
			return;
		}
		PositionListener listener = new PositionListener(position);
		layout.addSwipeListener(listener);
		// Keyed by the layout's own id, which is the resource id it was found by, so the tag key
		// is a valid resource id.
		layout.setTag(layout.getId(), listener);
		mShownLayouts.add(layout);
		restore(layout, position);
	}

	/** 复用的行：换成新位置并恢复该位置的开合状态 */
	public void updateConvertView(View target, int position) {
		SwipeLayout layout = findLayout(target, position);
		if (layout == null) {
			return;
		}
		PositionListener listener = (PositionListener) layout.getTag(layout.getId());
		if (listener != null) {
			// Parking the listener at -1 makes the open or close callback fired by restore skip
			// the set, so restoring neither removes the old position nor adds the new one.
			listener.position = -1;
			restore(layout, position);
			listener.position = position;
		}
	}

	private void restore(SwipeLayout layout, int position) {
		if (mOpenPositions.contains(position)) {
			layout.open();
		} else {
			layout.close();
		}
	}

	@Override
	public void openItem(int position) {
		if (mMode == Mode.Single) {
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : mShownLayouts) {
			if (s.isOpen()) {
				layouts.add(s);
			}
		}
		return layouts;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	@Override
	public Mode getMode() {
		return mMode;
	}

	@Override
	public void setMode(Mode mode) {
		mMode = mode;
		mOpenPositions.clear();
		mAdapter.notifyDataSetChanged();
	}

	private class PositionListener extends SimpleSwipeListener {
		int position;

		PositionListener(int position) {
			this.position = position;
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			if (position < 0) {
				return;
			}
			if (mMode == Mode.Single) {
				// Clearing before closing the others is harmless because their onClose calls only
				// remove positions; this row's position is added after.
				mOpenPositions.clear();
				closeAllExcept(layout);
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			if (position >= 0) {
				mOpenPositions.remove(position);
			}
		}
	}
}
