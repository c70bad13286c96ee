/*
 * A grid of pop menu items, each with a text, optional icons for its enabled and disabled states,
 * an enabled flag and a click listener. addMenuItem appends private Menu records to an
 * ArrayAdapter that initView creates once, and setEnabled flips a record's flag in place. The
 * adapter's getView reads that flag to pick text color, icon and clickability, and isEnabled uses
 * it so the grid treats disabled cells as not selectable. An optional head holder carries a title
 * text and a divider, which setTitle shows and clear hides.
 */
package com.sytalia.jyxca.uicontrol.popmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalia.jyxca.R;

public class PlayerPopMenuListView extends GridView {
    /**
     * One menu entry as the adapter holds it. enable starts true, and a drawable id of 0 means no
     * icon for that state.
     */
    private class Menu{
        int menuId;
        String menuText;
        boolean enable = true;
        IPopMenuItemListener menuListener;

        int drawableId = 0; // 图标id
        int drawableDisableId = 0; // 图标Disable id
    }

    private Context mContext;
    /**
     * Loaded once in initView; getView uses textColor for enabled items and textDisableColor for
     * disabled ones.
     */
    private ColorStateList textColor;
    private ColorStateList textDisableColor;
    private MenuListAdapter mMenuAdapter = null;

    private PlayerPopMenuListHeadHolder mHeadHolder;

    public PlayerPopMenuListView(Context context) {
        this(context, null);
    }

    public PlayerPopMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerPopMenuListView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by both attribute constructors. The adapter is created and attached here, so
     * addMenuItem and setEnabled can rely on it being non-null.
     */
    private void initView(Context context){
        mContext = context;
        textColor = context.getResources().getColorStateList(R.color.common_grid_title_color_selector);
        textDisableColor = context.getResources().getColorStateList(R.color.pop_menu_text_disable_color);             //menu item disenable textcolor

        mMenuAdapter =  new MenuListAdapter(context);
        setAdapter(mMenuAdapter);
    }

    public void setTitle(String title) {
        // Nothing happens without a head holder. Each of its views is shown only when present, and
        // the title text is set on the text view.
        if (mHeadHolder!= null) {
            if (mHeadHolder.mPopListHeadText != null) {
                mHeadHolder.mPopListHeadText.setVisibility(VISIBLE);
                mHeadHolder.mPopListHeadText.setText(title);
            }

            if (mHeadHolder.mPopListHeadDivider != null) {
                mHeadHolder.mPopListHeadDivider.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Removes every menu item, and hides the header when a head holder is set.
     */
    public void clear() {
        if (mHeadHolder != null) {
            if (mHeadHolder.mPopListHeadText != null) {
                mHeadHolder.mPopListHeadText.setVisibility(View.GONE);
            }

            if (mHeadHolder.mPopListHeadText != null) {
                mHeadHolder.mPopListHeadDivider.setVisibility(View.GONE);
            }
        }

        if (mMenuAdapter != null) {
            mMenuAdapter.clear();
        }
    }

    public void addMenuItem(int menuId, int menuTextRes,
                            IPopMenuItemListener listener,
                            int drawableRId, int drawabledisRid) {
        // A negative text resource id leaves the item with empty text and skips the string lookup.
        String text = "";
        if (menuTextRes >= 0) {
            text = getContext().getResources().getString(menuTextRes);
        }

        Menu menu = new Menu();
        menu.menuId = menuId;
        menu.menuText = text;
        menu.menuListener = listener;
        menu.drawableId = drawableRId;
        menu.drawableDisableId = drawabledisRid;

        // The ArrayAdapter appends at the end, so the index setEnabled expects is the order of
        // addition, counted from 0.
        mMenuAdapter.add(menu);
    }

    public void setEnabled(int index, boolean enabled) {
        // Indexes outside 0..count-1 are ignored. The flag is stored on the record and takes
        // effect when getView and isEnabled next read it.
        if (index >= 0 && index < mMenuAdapter.getCount()) {
            Menu menu = mMenuAdapter.getItem(index);
            menu.enable = enabled;
        }
    }

    private class MenuListAdapter extends ArrayAdapter<Menu> {

        public MenuListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public boolean isEnabled(int position) {
            Menu menu = getItem(position);
            return menu.enable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Menu menu = getItem(position);
            MenuItemHolder holder = null;
            // A recycled row is reused only if it carries a MenuItemHolder tag; otherwise a new
            // row is inflated and tagged.
            if (convertView != null) {
                holder = (MenuItemHolder)convertView.getTag();
            }

            if(holder == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.online_other_item, null);
                holder = new MenuItemHolder();
                holder.mPopMenuIcon = (ImageView) convertView.findViewById(R.id.pop_menu_icon);
                holder.mPopMenuText = (TextView) convertView.findViewById(R.id.pop_menu_text);
                convertView.setTag(holder);
            }

            // Text color and icon follow the enable flag, and an enabled item with drawableId 0
            // hides its icon.
            holder.mPopMenuText.setTextColor(menu.enable ? textColor : textDisableColor);
            holder.mPopMenuText.setText(menu.menuText);

            if (menu.enable) {
                if (menu.drawableId != 0) {
                    holder.mPopMenuIcon.setBackgroundResource(menu.drawableId);
                    holder.mPopMenuIcon.setVisibility(VISIBLE);
                } else {
                    holder.mPopMenuIcon.setVisibility(View.GONE);
                }
                convertView.setEnabled(true);
            } else if (!menu.enable) {
                if (menu.drawableDisableId != 0) {
                    holder.mPopMenuIcon.setBackgroundResource(menu.drawableDisableId);
                    holder.mPopMenuIcon.setVisibility(VISIBLE);
                }
                convertView.setEnabled(false);
            }

            // A new listener is bound on every bind because a recycled row may now show a
            // different menu. It reads enable at click time, so an item disabled after binding
            // still ignores taps.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu.enable && menu.menuListener != null)
                        menu.menuListener.onMenuItemClick(menu.menuId);
                }
            });

            return convertView;
        }
    }

    /**
     * Cached child views of one grid row, stored as the row's tag.
     */
    public static class MenuItemHolder {
        public ImageView         mPopMenuIcon;
        public TextView          mPopMenuText;
    }

    /**
     * Header views that setTitle makes visible and clear hides.
     */
    public static class PlayerPopMenuListHeadHolder     {
        public TextView          mPopListHeadText;
        public ImageView         mPopListHeadDivider;
    }
}
