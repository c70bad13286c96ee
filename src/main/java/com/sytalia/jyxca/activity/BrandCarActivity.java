/*
 * Shows car brands in a list sorted by the pinyin initial of each name, with a letter side bar
 * that jumps to the first brand under a letter. initViews sets up the side bar, the list and its
 * click handler, and assigns SourceDateList from the R.array.date resource. The brand request sent
 * from onCreate goes to processData, which builds SortModel entries from the server brands, sorts
 * them with PinyinComparator and sets a new SortAdapter. Tapping a brand opens
 * BrandCarandTypeActivity with that brand's id and the "index" extra this screen was started with,
 * which defaults to 0.
 */
package com.sytalia.jyxca.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.brandcar.CharacterParser;
import com.sytalia.jyxca.brandcar.PinyinComparator;
import com.sytalia.jyxca.brandcar.SideBar;
import com.sytalia.jyxca.brandcar.SortAdapter;
import com.sytalia.jyxca.brandcar.SortModel;
import com.sytalia.jyxca.business.request.BrandCarInitRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择车辆的品牌
 *
 */
public class BrandCarActivity extends JDBBaseFragmentActivity implements
        View.OnClickListener {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Assigned first in initViews from R.array.date, then replaced by processData with the server
     * brands on a "1000" response.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;

    /**
     * 监听输入的类型
     */
    private int indexStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_car_activity);
        // The request goes out before the "index" extra is read, and that value is only used when
        // a brand row is tapped.
        initViews();
        //请求网络
        sendBrandCarInitRequest();
        //得到Index类型
        indexStyle = getIntent().getIntExtra("index", 0);


    }

    /**
     * 处理得到的品牌数据
     *
     * @param result
     */
    private void processData(BrandCarInitResult result) {
        // When code is null this method leaves the list alone and shows no toast, so only the
        // listener's warning toast can report the failure.
        if (result.code != null) {
            if (result.code.equals("1000")) {
                SourceDateList = filledData(result.datas);
                // Sorting happens before the new adapter is built, so the row positions and the
                // side bar's jump positions both follow the sorted order.
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);

            } else {
                showToast(Toast.LENGTH_LONG, "出现异常");
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {


        NavigationBar mNBleftAndRight = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mNBleftAndRight.setTitleText("选择品牌");
        mNBleftAndRight.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
                NavigationBar.ControlType.BACK_BUTTON);


        // The shared CharacterParser instance is used by both fill methods to turn a brand name
        // into pinyin.
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右边触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row begins with the touched letter, and
                // then the list is not moved. Only the first character of the touched string is
                // used.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The model is read from the current adapter, so the brand id comes from the row
                // at that position in the sorted list.
                SortModel mSort = ((SortModel) adapter.getItem(position));
                Intent mIntent = new Intent(getApplicationContext(), BrandCarandTypeActivity.class);
                mIntent.putExtra("styleIndex", indexStyle);
                mIntent.putExtra("brandId", mSort.ID);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });
        SourceDateList = filledData1(getResources().getStringArray(
                R.array.date));

    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData1(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        // Each name needs a pinyin at least one character long for substring(0, 1). For example,
        // pinyin "abc" gives the sort letter "A", while a pinyin that starts with a digit or
        // symbol leaves the sort letter unset.
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                sortModel.setSortLetters(pinyin.toUpperCase());
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 为品牌类型填充数据
     */
    private List<SortModel> filledData(List<BrandCarInitResult.BrandCar> brand) {
        List<SortModel> mSortList = new ArrayList<>();
        // Uses the same initial-letter rule as filledData1, and also copies each server entry's id
        // and its param1, which is kept as IamgeName.
        for (int i = 0; i < brand.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(brand.get(i).brandName);
            sortModel.ID = brand.get(i).id;
            sortModel.IamgeName = brand.get(i).param1;
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(brand.get(i).brandName).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                sortModel.setSortLetters(pinyin.toUpperCase());
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 请求网络
     */
    private void sendBrandCarInitRequest() {
        startLoadingDialog();
        BrandCarInitRequest request = new BrandCarInitRequest(Request.Method.POST, NetworkConfig.getBrandCarUrl(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        BrandCarInitResult result = (BrandCarInitResult) response.getResult();
                        // A null parsed result is replaced by one marked as a parse error, so
                        // processData and the success check below still get a status.
                        if (result == null) {
                            result = new BrandCarInitResult();
                            result.setToDataParsedError();
                        }
                        processData(result);
                        if (result.isSuccessfulRequest()) {
                            if (result.datas != null) {
                                filledData(result.datas);

                            }
                        } else {
                            showWarningToast(result);
                        }
                        cancelLoadingDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error dismisses the dialog first, then shows a warning built from a
                // result set to the network-error state.
                cancelLoadingDialog();
                BrandCarInitResult errorResult = new BrandCarInitResult();
                errorResult.setToNetworkError();
                showWarningToast(errorResult);
            }

        });

        sendRequest(request);
    }

    @Override
    public void onClick(View v) {

    }

}
