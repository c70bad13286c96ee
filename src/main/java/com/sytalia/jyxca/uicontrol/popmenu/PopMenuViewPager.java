/*
 * A pager that spreads pop menu items across pages of up to eight, each page a
 * PlayerPopMenuListView inflated from a layout, with an optional row of dot indicators.
 * addMenuItem, setEnabled and clear pass through to a private PagerAdapter that owns the pages,
 * the running item count and the dot views. Dots go into the LinearLayout given by
 * setDotContainer, which must be set before items are added for dots to appear. The page change
 * listener highlights the dot of the selected page, and clear empties everything and installs a
 * fresh adapter.
 */
package com.sytalia.jyxca.uicontrol.popmenu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;

import java.util.ArrayList;

public class PopMenuViewPager extends WrapContentHeightViewPager {
    private PopMenuPagerAdapter mAdapter;
    private Context mContext;
    private LinearLayout mDotContainer;

    private class PopMenuPagerAdapter extends PagerAdapter {
        /**
         * Page capacity. The page lookup in addMenuItem and the index split in setEnabled both
         * divide by it.
         */
        private static final int MAX_MENU_ITEM_PER_PAGE = 8;

        private Context mContext;
        private ArrayList<PlayerPopMenuListView> mPages;
        /**
         * Count of items added so far; it decides which page receives the next item.
         */
        private int mMenuItemCount = 0;
        private ArrayList<ImageView> mDots;

        public PopMenuPagerAdapter(Context context) {
            super();

            mContext = context;
            mPages = new ArrayList<PlayerPopMenuListView>();
            mDots = new ArrayList<ImageView>();
            mMenuItemCount = 0;
        }

        @Override
        public int getCount() {
            return mPages == null ? 0 : mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns each page as its own key, so an identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // An out-of-range position adds nothing and returns null.
            if (position < mPages.size()) {
                view = mPages.get(position);
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (isValidPosition(position)) {
                container.removeView(mPages.get(position));
            }
        }

        public void clear() {
            // Each page is emptied before the page list, running count and dots are reset, so the
            // next item starts page 0 again.
            for (PlayerPopMenuListView page : mPages) {
                page.clear();
            }
            mPages.clear();
            mMenuItemCount = 0;

            mDots.clear();
            if (mDotContainer != null) {
                mDotContainer.removeAllViews();
            }
        }

        public void addMenuItem(int menuId, int menuTextRes,
                                IPopMenuItemListener listener,
                                int drawableRId, int drawabledisRid) {
            // The count is raised before the page index is computed, so i is (count - 1) / 8: items 1
            // to 8 give page 0, items 9 to 16 give page 1.
            mMenuItemCount++;
            PlayerPopMenuListView page = null;

            int i = (mMenuItemCount - 1) / MAX_MENU_ITEM_PER_PAGE;
            // A new page is created only when the computed index goes past the last page. For
            // example, the 9th item gives i = 1 while only one page exists, so a second page is
            // inflated.
            if (i >= mPages.size()) {
                page = (PlayerPopMenuListView) LayoutInflater.from(mContext).inflate(R.layout.action_sheet_item, null);
                mPages.add(page);

                // A single page gets no dots. When the second page appears, one dot is added for
                // page 0 and selected, then one for the new page; each later page adds one more,
                // so from two pages on the dot count equals the page count.
                if (mDotContainer != null && mPages.size() > 1) {
                    if (mPages.size() == 2) {
                        addOneDot();
                        setDotSelected(0);
                    }

                    addOneDot();
                }
            }

            page = mPages.get(i);
            page.addMenuItem(menuId, menuTextRes, listener, drawableRId, drawabledisRid);
        }

        /**
         * The page is index / 8 and the position inside it is index - page * 8; for example, index
         * 9 maps to page 1, position 1.
         */
        public void setEnabled(int index, boolean enabled) {
            // Out-of-range page indexes are ignored. A negative index such as -1 gives i = 0 by
            // integer division and position -1, which the page itself rejects.
            int i = index / MAX_MENU_ITEM_PER_PAGE;
            if (i < mPages.size()) {
                PlayerPopMenuListView page = mPages.get(i);
                page.setEnabled(index - i * MAX_MENU_ITEM_PER_PAGE, enabled);
            }
        }

        public void setDotSelected(int index) {
            // Only the dot at index gets the selected image and every other dot gets the normal
            // one; an index with no dot leaves all dots normal.
            for (int i=0; i<mDots.size(); ++i) {
                if (i == index) {
                    mDots.get(i).setImageResource(R.drawable.actionsheet_dot_selected);
                } else {
                    mDots.get(i).setImageResource(R.drawable.actionsheet_dot_normal);
                }
            }
        }

        private void addOneDot() {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.actionsheet_dot_normal);
            // Each dot is 10 by 6 dp with 2 dp of horizontal padding, converted to pixels through
            // JDBUtil.dip2px.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dp2px(10), dp2px(6));
            imageView.setLayoutParams(lp);
            imageView.setPadding(dp2px(2),
                    0,
                    dp2px(2),
                    0);
            // Only reached when mDotContainer is non-null, because addMenuItem checks it before
            // calling.
            mDotContainer.addView(imageView);

            mDots.add(imageView);
        }

        private boolean isValidPosition(int position) {
            return (position >= 0 && position < mPages.size());
        }

        private int dp2px(int dp) {
            return JDBUtil.dip2px(mContext, dp);
        }
    }

    public PopMenuViewPager(Context context) {
        this(context, null);
    }

    public PopMenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        mAdapter = new PopMenuPagerAdapter(context);
        setAdapter(mAdapter);

        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page the user swipes to.
                mAdapter.setDotSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void clear() {
        // The old adapter is emptied and detached before a new, empty one is attached, so the
        // pager is rebound with no pages.
        mAdapter.clear();
        setAdapter(null);
        mAdapter = new PopMenuPagerAdapter(mContext);
        setAdapter(mAdapter);
    }

    /**
     * Must be called before items are added, because dots are created only while a container is
     * set.
     */
    public void setDotContainer(LinearLayout view) {
        mDotContainer = view;
    }

    public void addMenuItem(int menuId, int menuTextRes,
                            IPopMenuItemListener listener,
                            int drawableRId, int drawabledisRid) {
        mAdapter.addMenuItem(menuId, menuTextRes, listener, drawableRId, drawabledisRid);
    }

    public void setEnabled(int index, boolean enabled) {
        mAdapter.setEnabled(index, enabled);
    }
}
