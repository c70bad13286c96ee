/*
 * Shows the car types for one brand id in an expandable list, with the brands returned by the
 * server as groups and their car types as children. The brand id and the style index come from the
 * brand screen. A POST for the product list fills baseBrandList and carTypes, which the adapter
 * reads by matching index. Every group is expanded once the adapter is set. Tapping a child packs
 * brand, type and style into a MaintainCarInfo and opens JuYouLoveCarBrandCarSeriableActivity with
 * it.
 */
package com.sytalia.jyxca.service.lovecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.BrandCarListResult;
import com.sytalia.jyxca.activity.model.BrandCarListResult.CarType;
import com.sytalia.jyxca.activity.model.CarTypeInfo;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.business.request.BrandCarListRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.core.view.NavigationBar.ControlAlign;
import com.sytalia.jyxca.core.view.NavigationBar.ControlType;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车型
 */
public class JuYouLoveCarBrandCarandTypeActivity extends JDBBaseFragmentActivity implements
        OnClickListener {
    private ExpandableListView carTypeListView;
    /**
     * Child rows per group: carTypes[g] lists the types under baseBrandList.get(g), so both need
     * an entry at every group index g.
     */
    private CarType[][] carTypes;
    /**
     * Style index from the "styleIndex" extra, default 0; copied into each MaintainCarInfo as
     * CarMaintStyle.
     */
    private int indexStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_car_type_activity);
        initViews();
        // getIntentParams must come before the request, which sends mParentId as brandId.
        getIntentParams();
        sendBrandCarTypeRequest();
    }

    /**
     * Brand id sent with the request; null if the "brandId" extra is missing.
     */
    private String mParentId;
    private List<CarTypeInfo> baseBrandList;

    private void sendBrandCarTypeRequest() {
        // The dialog is dismissed in both listeners: before processing on success, and after the
        // toast on error.
        startLoadingDialog();
        BrandCarListRequest mRequest = new BrandCarListRequest(Request.Method.POST,
                NetworkConfig.getProductList(), new Listener<JDBResponse>() {

                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();
                        BrandCarListResult result = (BrandCarListResult) response.getResult();

                        // An unparsed reply becomes a parse-error result, so processData and the
                        // success check always get an object.
                        if (null == result) {
                            result = new BrandCarListResult();
                            result.setToDataParsedError();
                        }
                        processData(result);

                        if (!result.isSuccessfulRequest()) {
                            showWarningToast(result);
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a warning toast; the list keeps whatever it already showed.
                        BrandCarInitResult result = new BrandCarInitResult();
                        result.setToNetworkError();
                        showWarningToast(result);
                        cancelLoadingDialog();
                    }
                });

        mRequest.addParam("brandId", mParentId);

        sendRequest(mRequest);
    }

    protected void processData(BrandCarListResult result) {
        // The group list is replaced on every reply, including one whose code is not "1000".
        baseBrandList = new ArrayList<CarTypeInfo>();

        if (result.code.equals("1000")) {

            List<BrandCarListResult.Brand> brand = result.datas.brand;

            for (int i = 0; i < brand.size(); i++) {
                CarTypeInfo mInfo = new CarTypeInfo();
                // A null brand stops processing at once. baseBrandList keeps the brands before it,
                // while carTypes and the adapter are left as they were.
                if (brand.get(i) == null) {
                    return;
                }
                // CarTypeInfo stores the brand id in CarTypeId and the brand name in CarName; the
                // click handler reads them back as BRANDID and CARBRAND.
                mInfo.CarTypeId = brand.get(i).id;
                mInfo.CarName = brand.get(i).brandName;
                baseBrandList.add(mInfo);
            }
            // carTypes is taken as sent, so its rows line up with the brand groups only if the
            // server sends both in the same order.
            carTypes = result.datas.carType;
            UpdateUI();
        }
    }

    private void UpdateUI() {
        BrandCarTypeAdapter adapter = new BrandCarTypeAdapter();
        carTypeListView.setAdapter(adapter);
        // Expanding every group, from 0 to size − 1, shows all types without the user having to
        // tap a brand.
        for (int i = 0; i < baseBrandList.size(); i++) {
            carTypeListView.expandGroup(i);
        }
        carTypeListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {

                // groupPosition picks the brand row and childPosition the type within it; for
                // example, (1, 2) takes the third type of the second brand.
                String CarId = carTypes[groupPosition][childPosition].id;

                MaintainCarInfo info = new MaintainCarInfo();
                info.CarMaintStyle = indexStyle;
                info.CARTYPEID = CarId;
                info.BRANDID = baseBrandList.get(groupPosition).CarTypeId;
                info.CARBRAND = baseBrandList.get(groupPosition).CarName;
                info.CARSERIABLE = carTypes[groupPosition][childPosition].cartypeName;

                Intent intent = new Intent(mContext,
                        JuYouLoveCarBrandCarSeriableActivity.class);
                // The info goes into a Bundle under "CarDetail", which is put as the "CarInfo"
                // extra; these are the exact keys the year screen unpacks.
                Bundle bundle = new Bundle();
                bundle.putSerializable("CarDetail", info);
                intent.putExtra("CarInfo", bundle);

                startActivity(intent);

                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mParentId = intent.getStringExtra("brandId");
        indexStyle = intent.getIntExtra("styleIndex", 0);
    }

    private void initViews() {
        final NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);

        mNavigationBar.setTitleText(R.string.car_seriable);

        mNavigationBar.addSystemImageButton(ControlAlign.HORIZONTAL_LEFT, ControlType.BACK_BUTTON);
        carTypeListView = (ExpandableListView) findViewById(R.id.lv_brand_car_type);
        // A null indicator hides the default expand arrow on the group rows.
        carTypeListView.setGroupIndicator(null);
    }

    @Override
    public void onClick(View v) {

    }

    class BrandCarTypeAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return baseBrandList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if carTypes has fewer rows than baseBrandList has groups.
            return carTypes[groupPosition].length;
        }

        @Override
        public CarType getChild(int groupPosition, int childPosition) {
            return carTypes[groupPosition][childPosition];
        }

        @Override
        public CarTypeInfo getGroup(int groupPosition) {
            return baseBrandList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            // Usual view-holder reuse: only newly inflated rows look up their title view, and
            // recycled rows take it from the tag.
            ChildViewHolder viewHolder = null;
            View mView = convertView;
            if (mView == null) {
                viewHolder = new ChildViewHolder();
                mView = LayoutInflater.from(mContext).inflate(
                        R.layout.brand_car_type_activity_item1, null);
                viewHolder.tvTitle = (TextView) mView.findViewById(R.id.tv_brandcar_title);

                mView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) mView.getTag();

            }

            // getChild reads the same carTypes cell that the click handler later uses for the type
            // id and name.
            CarType mCarType = getChild(groupPosition, childPosition);
            viewHolder.tvTitle.setText(mCarType.cartypeName.toString());
            return mView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            ParentViewHolder ParentHolder = null;
            // Same reuse pattern as the child rows, with the brand name as the only view.
            View mView = convertView;
            if (mView == null) {
                ParentHolder = new ParentViewHolder();
                mView = LayoutInflater.from(mContext).inflate(
                        R.layout.brand_car_type_activity_group, null);
                ParentHolder.tvBrand = (TextView) mView.findViewById(R.id.tv_brandcar_catalog);
                mView.setTag(ParentHolder);
            } else {
                ParentHolder = (ParentViewHolder) mView.getTag();

            }
            CarTypeInfo mCarTypeInfo = getGroup(groupPosition);
            ParentHolder.tvBrand.setText(mCarTypeInfo.CarName.toString());
            return mView;
        }

        /**
         * Children must be selectable for the OnChildClickListener set in UpdateUI to receive
         * clicks.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Per-row cache of a child row's views, stored in the row's tag.
     */
    public class ChildViewHolder {

        public TextView tvTitle;
        public ImageView ivBrandType;
    }

    /**
     * Per-row cache of a group row's brand name view, stored in the row's tag.
     */
    public class ParentViewHolder {

        public TextView tvBrand;
    }

}
