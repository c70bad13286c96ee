/*
 * Adapter over JDBHelperModel with two row types. Section elements (isSection) render a date
 * header; all others render a message row with checkbox, title, content and time. The adapter
 * holds the edit-mode flag and a running selected count. Checkbox taps flip the element's checked
 * flag in the model, adjust the count and then call the activity's listener. deleteSelectedItem
 * removes checked elements from the model, regroups the remaining data and leaves edit mode. The
 * model is shared by reference with the activity, so changes on either side appear after
 * notifyDataSetChanged.
 */
package com.sytalia.jyxca.modules.jdbhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;
import com.sytalia.jyxca.common.lib.util.JDBLog;

import java.text.SimpleDateFormat;

public class JDBHelperAdapter extends BaseAdapter {

    /**
     * View-type IDs must lie in 0..getViewTypeCount()-1; these are 0 and 1, with a count of 2.
     */
    private static final int TYPE_ITEM_INDEX = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private JDBHelperModel mModel;
    /**
     * When true, message rows show their checkbox and shift their layout; see
     * itemEditStatusChange.
     */
    private boolean mEditing = false;
    /**
     * Updated step by step by checkbox taps, not recomputed from the model; reset to 0 after a
     * delete.
     */
    private int mSelectedCount = 0;
    private View.OnClickListener mCheckListener;

    public JDBHelperAdapter(Context context, JDBHelperModel model) {
        mContext = context;
        mModel = model;
    }

    @Override
    public int getCount() {
        return mModel == null ? 0 : mModel.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Section elements get TYPE_ITEM_INDEX; everything else, null elements included, gets
        // TYPE_ITEM.
        int type = TYPE_ITEM;
        if (this.mModel != null && position >= 0 && position <= this.getCount()) {
            JDBHelperResult.MessageContent messageContent = mModel.getElement(position);
            if (messageContent != null) {
                if (messageContent.isSection()) {
                    type = TYPE_ITEM_INDEX;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers are disabled, so the list sends no clicks for them; this takes effect
        // because areAllItemsEnabled returns false.
        boolean enable = true;
        if (this.mModel != null && position >= 0 && position <= this.getCount()) {
            JDBHelperResult.MessageContent messageContent = mModel.getElement(position);
            if (messageContent != null) {
                if (messageContent.isSection()) {
                    enable = false;
                }
            }
        }
        return enable;
    }

    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        IndexViewHolder indexViewHolder = null;

        switch (type) {
            case TYPE_ITEM_INDEX:
                // ListView hands back only a recycled view of the same type, so the tag cast
                // matches the holder made here.
                if (null == convertView) {
                    indexViewHolder = new IndexViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.jdb_helper_index_item, parent, false);
                    indexViewHolder.itemTime = (TextView) convertView.findViewById(R.id.tv_index_time);
                    convertView.setTag(indexViewHolder);
                } else {
                    indexViewHolder = (IndexViewHolder) convertView.getTag();
                }
                // The header shows the element's time, a string of epoch seconds, as month/day or
                // today/yesterday.
                indexViewHolder.itemTime.setText(getMonthAndDay(mModel.getElement(position).getTime()));
                break;
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder;
                if (null == convertView) {
                    itemViewHolder = new ItemViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.jdb_helper_item, parent, false);
                    itemViewHolder.itemView = (LinearLayout) convertView.findViewById(R.id.item_view);
                    itemViewHolder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.item_check);
                    itemViewHolder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
                    itemViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
                    itemViewHolder.itemTime = (TextView) convertView.findViewById(R.id.item_time);
                    itemViewHolder.itemNextTip = (TextView) convertView.findViewById(R.id.item_next_tip);
                    itemViewHolder.itemContent = (TextView) convertView.findViewById(R.id.item_content);
                    convertView.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                }
                // Edit layout is reapplied on every bind because a recycled row may carry the
                // other mode's state.
                itemEditStatusChange(convertView, itemViewHolder);
                setItemData(position, itemViewHolder);
                break;
        }

        return convertView;
    }


    public boolean ismEditing() {
        return mEditing;
    }

    /**
     * Redraws at once so every visible row picks up the checkbox visibility.
     */
    public void setmEditing(boolean mEditing) {
        this.mEditing = mEditing;
        notifyDataSetChanged();
    }

    public int getmSelectedCount() {
        return mSelectedCount;
    }

    /**
     * Does not redraw; the activity's label is updated only by the check listener.
     */
    public void setmSelectedCount(int mSelectedCount) {
        this.mSelectedCount = mSelectedCount;
    }

    public void setmCheckListener(View.OnClickListener checkListener) {
        this.mCheckListener = checkListener;
    }

    static class IndexViewHolder {
        TextView itemTime;
    }

    static class ItemViewHolder {
        LinearLayout itemView;
        CheckBox itemCheckBox;
        ImageView itemIcon;
        TextView itemTitle;
        TextView itemTime;
        TextView itemNextTip;
        TextView itemContent;
    }

    private void setItemData(final int position, ItemViewHolder viewHolder) {
        // Guards against positions past the model, which would otherwise reach getElement.
        if (mModel == null || position >= mModel.size()) {
            return;
        }

        JDBHelperResult.MessageContent itemMessage = mModel.getElement(position);
        if (itemMessage != null) {
            // Checkbox state comes from the model on each bind, so a recycled row doesn't keep the
            // previous row's check.
            viewHolder.itemCheckBox.setChecked(itemMessage.isChecked());
            viewHolder.itemTitle.setText(itemMessage.getTitle());
            viewHolder.itemContent.setText(itemMessage.getContent());

            viewHolder.itemTime.setText(JDBUtil.getDateAndFormatFromSeconds(
                    itemMessage.getTime(), "HH:mm"));
            String messageType = itemMessage.getTradeType();
            // Only trade type "2" sets an icon here.
            if ("0".equals(messageType)) {
            } else if ("1".equals(messageType)) {
            } else if ("2".equals(messageType)) {
                viewHolder.itemIcon.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ico_login));
            }
            // Read messages are drawn in the subtitle color across title, content, time and tip.
            if (JDBHelperResult.HAS_READ.equals(itemMessage.getHasRead())) {
                viewHolder.itemTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.common_subtitle_color));
                viewHolder.itemContent.setTextColor(mContext.getResources()
                        .getColor(R.color.common_subtitle_color));
                viewHolder.itemTime.setTextColor(mContext.getResources()
                        .getColor(R.color.common_subtitle_color));
                viewHolder.itemNextTip.setTextColor(mContext.getResources()
                        .getColor(R.color.common_subtitle_color));

            }
        }

        // The listener is replaced on every bind so it captures this bind's position, not the one
        // the recycled view last showed.
        viewHolder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDBHelperResult.MessageContent messageContent = mModel.getElement(position);
                if (messageContent != null) {
                    // The count falls on uncheck (not below 0) and rises on check (not above the
                    // model size); for example, checking two of three rows gives 2, and unchecking
                    // one gives 1.
                    if (messageContent.isChecked()) {
                        if (mSelectedCount > 0) {
                            mSelectedCount--;
                        }
                    } else {
                        if (mSelectedCount < mModel.size()) {
                            mSelectedCount++;
                        }
                    }
                    // The flag is flipped only after the count is adjusted from its old value.
                    mModel.getElement(position).setChecked(!messageContent.isChecked());
                }
                mCheckListener.onClick(v);
            }
        });
    }

    /**
     * 获取月日，今天、昨天单独显示
     */
    private String getMonthAndDay(String date) {
        // Stays "--" if converting or formatting the time throws.
        String monthAndDay = "--";
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        try {
            // The time is in seconds; multiplying by 1000 gives the milliseconds the formatter
            // expects.
            monthAndDay = formatter.format(JavaTypesHelper.toLong(date) * 1000);
        } catch (Exception e) {
            JDBLog.detailException(e);
        }

        String today = formatter.format(System.currentTimeMillis());
        // 24*3600*1000 = 86,400,000 ms, one day, which fits in an int; the label only compares
        // month and day text.
        String yesterday = formatter.format(System.currentTimeMillis() - 24 * 3600
                * 1000);
        if (monthAndDay.equals(today)) {
            monthAndDay = "今天";
        } else if (monthAndDay.equals(yesterday)) {
            monthAndDay = "昨天";
        }

        return monthAndDay;
    }

    /**
     * In edit mode the checkbox shows, the item view gets a negative right margin equal to the
     * checkbox width so it extends past the right edge, and the row's right padding is removed.
     * Otherwise the checkbox is gone, margins are zero and the right padding is set equal to the
     * left padding.
     */
    private void itemEditStatusChange(View convertView, ItemViewHolder viewHolder) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int checkBoxWidth = (int) mContext.getResources().getDimension(R.dimen.ds60);
        if (ismEditing()) {
            viewHolder.itemCheckBox.setVisibility(View.VISIBLE);
            params.setMargins(0, 0, -checkBoxWidth, 0);
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), 0, convertView.getPaddingBottom());
        } else {
            viewHolder.itemCheckBox.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingLeft(), convertView.getPaddingBottom());
        }
        viewHolder.itemView.setLayoutParams(params);
    }

    public void deleteSelectedItem() {
        if (mModel != null) {
            // After a removal the index restarts at 0 so the elements that shifted down are
            // checked again; for example, with [a,b,c] and b, c checked, removing b gives [a,c],
            // and the next pass removes c at index 1.
            for (int i = 0; i < mModel.size(); ) {
                JDBHelperResult.MessageContent messageContent = mModel.getElement(i);
                if (messageContent.isChecked()) {
                    mModel.removeElement(i);
                    i = 0;
                } else {
                    i++;
                }
            }
            // groupByTime runs on the model's remaining data before the redraw, since section rows
            // come from that data.
            JDBHelperResult jdbHelperResult = mModel.getData();
            jdbHelperResult.groupByTime();
            deleteCompletedDeal();
        }
    }

    /**
     * Sets the fields directly rather than through setmEditing, so there is a single redraw.
     */
    private void deleteCompletedDeal() {
        mSelectedCount = 0;
        mEditing = false;
        notifyDataSetChanged();
    }
}
