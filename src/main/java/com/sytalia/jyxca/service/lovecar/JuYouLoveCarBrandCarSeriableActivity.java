/*
 * Lets the user pick a car year for the car type chosen on the previous screen, then saves brand,
 * type and year as the user's car. The MaintainCarInfo arrives in the intent, and its type id
 * drives a POST for the year list. A "1000" reply fills a ListView, and a tap on a row saves that
 * year's id. When the year request returns any other non-null code, the car is saved at once with
 * an empty year id. A "1000" save reply moves on to LoveCarActivity with the style index carried
 * since the brand screen.
 */
package com.sytalia.jyxca.service.lovecar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.LoveCarActivity;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.BrandCarSeriableResult;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.activity.model.SaveLoveCarDetailResult;
import com.sytalia.jyxca.activity.model.SeriableInfo;
import com.sytalia.jyxca.business.request.CarSeriableRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.SaveLoveCarDatailRequest;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.core.view.NavigationBar.ControlAlign;
import com.sytalia.jyxca.core.view.NavigationBar.ControlType;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车款并保存爱车
 */
public class JuYouLoveCarBrandCarSeriableActivity extends JDBBaseFragmentActivity implements
        OnClickListener {
    private ListView carYearListView;
    /**
     * Brand, type and style data packed by the car-type screen. It is set in getIntentParams and
     * read by both the year request and the save request.
     */
    private MaintainCarInfo info;
    /**
     * Rebuilt on each "1000" year reply, with one display name and one year id per row.
     */
    private ArrayList<SeriableInfo> carYearList;
    /**
     * User id from shared preferences, or "" when none is stored; sent as the save request's
     * token.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_car_year_activity);
        // initView comes first so carYearListView exists before a reply can reach UpdatUI.
        initView();
        mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
        // getIntentParams must run before the year request, which reads info.CARTYPEID.
        getIntentParams();
        sendBrandCarYearInfoRequest();

    }

    private void sendBrandCarYearInfoRequest() {
        CarSeriableRequest mRequest = new CarSeriableRequest(Request.Method.POST,
                NetworkConfig.getBrandCarSeiableUrl(), new Listener<JDBResponse>() {

                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();
                        BrandCarSeriableResult result = (BrandCarSeriableResult) response
                                .getResult();

                        // An unparsed reply becomes a parse-error result, so processData always
                        // gets an object.
                        if (null == result) {
                            result = new BrandCarSeriableResult();
                            result.setToDataParsedError();
                        }
                        processData(result);
                        // The warning toast appears for any unsuccessful request, in addition to
                        // whatever processData already did with the code.
                        if (!result.isSuccessfulRequest()) {
                            showWarningToast(result);
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only shows a toast; no save is attempted, so the user
                        // stays on this screen.
                        BrandCarInitResult result = new BrandCarInitResult();
                        result.setToNetworkError();

                        showWarningToast(result);
                    }
                });

        // The type id chosen on the previous screen selects which years are returned.
        mRequest.addParam("typeId", info.CARTYPEID);

        sendRequest(mRequest);
    }

    protected void processData(BrandCarSeriableResult result) {

        // With code "1000" the year list is shown; any other code saves the car with an empty
        // year id. A parse error (no code) saves nothing; the listener warns of it.
        if ("1000".equals(result.code)) {
            // The list is rebuilt from scratch, so a second reply replaces the rows instead of
            // appending to them.
            carYearList = new ArrayList<SeriableInfo>();
            List<BrandCarSeriableResult.Datas> datas = result.datas;
            // A "1000" reply is expected to carry a non-null datas list.
            for (int i = 0; i < datas.size(); i++) {
                SeriableInfo mInfo = new SeriableInfo();
                // Here CARTYPENAEM holds the year name and SERIABLEID the year id. The adapter
                // shows the name, and a tap sends the id.
                mInfo.CARTYPENAEM = datas.get(i).caryearName;
                mInfo.SERIABLEID = datas.get(i).id;
                carYearList.add(mInfo);
            }
            UpdatUI();
        } else if (result.code != null) {
            // 无车款时直接保存品牌和车型
            sendLoveCarData(mUserId, "");
        }
    }

    private void UpdatUI() {

        // The adapter reads carYearList live, so the list must already be assigned when this runs,
        // as processData ensures.
        carYearListView.setAdapter(new BrandCarYearAdapter());
        carYearListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes carYearList directly, matching the adapter, which is backed by the
                // same list in the same order.
                sendLoveCarData(mUserId, carYearList.get(position).SERIABLEID);
            }
        });
    }

    /**
     * The mUserId parameter shadows the field of the same name; both callers pass the field.
     */
    protected void sendLoveCarData(String mUserId, String carYearId) {
        // If either the brand id or the type id is missing, nothing is sent and the user gets no
        // feedback.
        if (info.BRANDID != null && info.CARTYPEID != null) {
            SaveLoveCarDatailRequest mRequest = new SaveLoveCarDatailRequest(Request.Method.POST,
                    NetworkConfig.getSaveLoveCarUrl(), new Listener<JDBResponse>() {

                        @Override
                        public void onResponse(JDBResponse response) {
                            SaveLoveCarDetailResult result = (SaveLoveCarDetailResult) response
                                    .getResult();

                            if (null == result) {
                                result = new SaveLoveCarDetailResult();
                                result.setToDataParsedError();
                            }
                            // The static type of result picks the SaveLoveCarDetailResult
                            // overload, not the year-list one.
                            processData(result);

                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            SaveLoveCarDetailResult result = new SaveLoveCarDetailResult();
                            result.setToNetworkError();

                            showWarningToast(result);
                        }
                    });
            // token carries the user id, and carType carries the year id, which is "" when the
            // type has no years.
            mRequest.addParam("token", mUserId);
            mRequest.addParam("carBrand", info.BRANDID);
            mRequest.addParam("carModel", info.CARTYPEID);
            mRequest.addParam("carType", carYearId);
            // Logs the brand, type and year ids joined by "=", for example 12=34= when no year was
            // chosen.
            Log.e("juyou", info.BRANDID + "=" + info.CARTYPEID + "=" + carYearId);
            sendRequest(mRequest);
        }
    }

    protected void processData(SaveLoveCarDetailResult result) {
        // Only a saved car navigates to LoveCarActivity; a refusal, a parse error or a network
        // error stays here with a toast.
        if ("1000".equals(result.code)) {
            // info.CarMaintStyle is the style index that started as the brand screen's "index"
            // extra.
            JDBUtil.gotoActivityWithParams(mContext, LoveCarActivity.class, info.CarMaintStyle);
        } else {
            showToast(1, R.string.request_failure);
        }
    }

    private void initView() {
        carYearListView = (ListView) findViewById(R.id.brand_car_year);
        // 设置标题栏
        final NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mNavigationBar.setTitleText(R.string.car_year);
        mNavigationBar.addSystemImageButton(ControlAlign.HORIZONTAL_LEFT, ControlType.BACK_BUTTON);
    }

    /**
     * Backed by carYearList; getItem returns the year name, and item ids are the positions.
     */
    class BrandCarYearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Backed by carYearList, which is set before this adapter is created in UpdatUI.
            return carYearList.size();
        }

        @Override
        public String getItem(int position) {
            return carYearList.get(position).CARTYPENAEM;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Usual view-holder reuse: a recycled row already carries its ViewHolder in its tag,
            // so findViewById runs only for newly inflated rows.
            View mView = convertView;
            ViewHolder mHolder = null;
            if (mView == null) {
                // Inflating with a null parent means the layout params on the item's root in XML
                // are not applied.
                mView = LayoutInflater.from(mContext).inflate(
                        R.layout.brand_car_year_activity_item, null);
                mHolder = new ViewHolder();

                mHolder.tvName = (TextView) mView.findViewById(R.id.tv_brandcaryear_item);
                mView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) mView.getTag();
            }

            mHolder.tvName.setText(carYearList.get(position).CARTYPENAEM);

            return mView;
        }
    }

    static class ViewHolder {
        public TextView tvName;

    }

    @Override
    public void onClick(View v) {
    }

    private void getIntentParams() {
        // Expects the "CarInfo" bundle holding a serializable "CarDetail", packed that way by
        // JuYouLoveCarBrandCarandTypeActivity. getBundleExtra returns null when the extra is
        // absent, and the chained call would then throw.
        info = (MaintainCarInfo) getIntent().getBundleExtra("CarInfo").getSerializable("CarDetail");
    }

}
