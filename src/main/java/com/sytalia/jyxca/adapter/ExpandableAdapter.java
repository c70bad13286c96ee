/*
 * Feeds an expandable list from a list of parentInfo groups: each group row shows a service name
 * and price, and each child row shows one entry of that group's products list. getGroupView and
 * getChildView both reuse convertView through a holder kept in its tag, so rows are inflated only
 * when no view is recycled. Product images load through Universal Image Loader with one shared
 * option set that shows the same placeholder while loading, on an empty URI and on failure. The
 * group checkbox mirrors whether the group is expanded.
 */
package com.sytalia.jyxca.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyca.single.choice.view.InertCheckBox;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.business.domain.parentInfo;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    private List<parentInfo> stores;
    private Context context;
    private DisplayImageOptions options;

    private OnExpandableAdapter listener;
    public void setOnRefreshListener(OnExpandableAdapter listener){
        this.listener = listener;
    }
    public interface OnExpandableAdapter{
    }

    /**
     * stores is kept by reference, so later edits to that list appear after notifyDataSetChanged;
     * it must be non-null because the count and lookup methods call into it directly.
     */
    public ExpandableAdapter(Context context, List<parentInfo> stores) {
        //构造函数
        this.context = context;
        this.stores = stores;
        //用UniversalImageLoader框架实现从服务器端加载图片的功能
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_preview)
                .showImageForEmptyUri(R.drawable.img_preview)
                .showImageOnFail(R.drawable.img_preview)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();//构建完成
    }

    public List<parentInfo> getGroupData() {
        return stores;
    }

    public void setGroupData(List<parentInfo> stores) {
        this.stores = stores;
    }

    @Override
    public int getGroupCount() {//父项个数
        return stores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's products list must be non-null, since its size is the child count.
        return stores.get(groupPosition).products.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stores.get(groupPosition).products.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever items move; this matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is used, so children in different groups share the same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {   //hasStableIds()得到的返回结果确定了getGroupId以及getChildId方法工作与否,
        //当返回为true表示父项和子项id不变,false表示会变
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    //为列表显示数据就是view,而且是为每一个数据项生成一个view
    @Override
    public View getChildView(int groupPosition,
                             int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewChildHolder vch;

        // A recycled row already carries its holder in the tag, so the findViewById lookups are
        // skipped.
        if (convertView != null) {
            vch = (ViewChildHolder)convertView.getTag();

        } else {
            convertView = View.inflate(context, R.layout.child_item, null);

            vch = new ViewChildHolder();
            vch.tvServiceName = (TextView) convertView.findViewById(R.id.tv_service_name);
            vch.tvServiceMoney = (TextView) convertView.findViewById(R.id.tv_service_money);
            vch.ivServiceIamge = (ImageView) convertView.findViewById(R.id.iv_service_logo);
            convertView.setTag(vch);
        }
        // Products whose goodsName contains 服务费 get a bundled image; every other product loads its
        // logo path appended to NetworkConfig.ImageHost, so a logo of a.png is requested as
        // ImageHost followed by a.png.
        if(stores.get(groupPosition).products.get(childPosition).goodsName.contains("服务费")){
            vch.ivServiceIamge.setImageResource(R.drawable.img_service);
        }else{
            ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost+stores.get(groupPosition).products.get(childPosition).logo,
                    vch.ivServiceIamge, options);
        }
        vch.tvServiceName.setText(stores.get(groupPosition).products.get(childPosition).goodsName+"");
        // The child price has a space after the yen sign, so a nowPrice of 12.5 renders as ¥ 12.5,
        // while the group price at the group row has none.
        vch.tvServiceMoney.setText("¥ " + stores.get(groupPosition).products.get(childPosition).nowPrice);
        return convertView;
    }
    /**
     * Caches the three child views so recycled rows avoid repeated lookups.
     */
    public class ViewChildHolder{
        TextView tvServiceName;
        TextView tvServiceMoney;
        ImageView ivServiceIamge;
    }
    public class ViewGroupHolder{
        InertCheckBox cbChoice;
        TextView tvParentName;
        TextView tvMoney;
        public Object cbChoiceconvertView;
    }
    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded, View convertView, ViewGroup parent)
    {
        ViewGroupHolder vgh ;

        if(convertView != null){
            // The tag set when the row was first inflated is read back here, so group rows must
            // never be recycled from a view holding a different holder type.
            vgh = (ViewGroupHolder) convertView.getTag();
        }else{
            convertView = View.inflate(context, R.layout.group_item, null);
            vgh = new ViewGroupHolder();
            vgh.cbChoice = (InertCheckBox) convertView.findViewById(R.id.ic_service);
            vgh.tvParentName = (TextView) convertView.findViewById(R.id.groupText);
            vgh.tvMoney = (TextView) convertView.findViewById(R.id.groupTextMoney);
            vgh.cbChoice = (InertCheckBox) convertView.findViewById(R.id.ic_service);
            convertView.setTag(vgh);
        }
        vgh.tvParentName.setText(stores.get(groupPosition).ServiceName+"");
        vgh.tvMoney.setText("¥" + stores.get(groupPosition).ServicePrice);

        // Rows are redrawn when a group expands or collapses, so the box follows the group's open
        // state rather than any stored selection.
        if (!isExpanded) {
            vgh.cbChoice.setChecked(false);
        } else {
            vgh.cbChoice.setChecked(true);
        }
        return convertView;
    }
}
