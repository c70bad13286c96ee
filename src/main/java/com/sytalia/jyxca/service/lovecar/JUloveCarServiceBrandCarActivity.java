/*
 * Shows a brand picker. SourceDateList is first set from a local string array, then a POST request
 * fetches the brands. A "1000" reply is turned into sort models, ordered by pinyin and shown
 * through a fresh SortAdapter. The side bar jumps the list to the first item under a touched
 * letter. Tapping an item opens JuYouLoveCarBrandCarandTypeActivity with the brand id and the
 * style index taken from this screen's "index" extra.
 */
package com.sytalia.jyxca.service.lovecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.brandcar.CharacterParser;
import com.sytalia.jyxca.brandcar.PinyinComparator;
import com.sytalia.jyxca.brandcar.SideBar;
import com.sytalia.jyxca.brandcar.SideBar.OnTouchingLetterChangedListener;
import com.sytalia.jyxca.brandcar.SortAdapter;
import com.sytalia.jyxca.brandcar.SortModel;
import com.sytalia.jyxca.business.request.BrandCarInitRequest;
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
import java.util.Collections;
import java.util.List;

/**
 * 选择品牌
 */
public class JUloveCarServiceBrandCarActivity extends JDBBaseFragmentActivity implements
        OnClickListener {
    /**
     * Turns a brand name into its pinyin spelling, whose first letter becomes the entry's index
     * letter.
     */
    private CharacterParser characterParser;
    /**
     * Entries backing the list; replaced as a whole on each "1000" reply and sorted with
     * pinyinComparator right after.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortListView;
    /**
     * Style index from the "index" extra, default 0; passed on unchanged as "styleIndex" when a
     * brand is tapped.
     */
    private int indexStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_car_activity);
        // initViews must run before the request, because it creates characterParser,
        // pinyinComparator and sortListView, which the reply handler uses.
        initViews();
        sendBrandCarInitRequest();
        // Only the item click handler reads this value, so it is in place before any tap, even
        // though it is read after the request is queued.
        indexStyle = getIntent().getIntExtra("index", 0);

    }

    /**
     * 为ListView填充数据
     * 
     * @param result
     *            品牌数据结果
     */
    private void processData(BrandCarInitResult result) {

        // Only code "1000" rebuilds the list; any other code leaves the current adapter in place
        // and shows a toast.
        if (result.code.equals("1000")) {
            SourceDateList = filledData(result.datas);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            // A new adapter is built over the sorted list instead of updating the old one. The
            // side bar listener reads the adapter field, so its lookups go through this instance
            // from now on.
            adapter = new SortAdapter(this, SourceDateList);
            sortListView.setAdapter(adapter);
        } else {
            showToast(1, "出现异常");
        }
    }

    private void initViews() {
        final NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mNavigationBar.setTitleText("选择品牌");
        mNavigationBar.addSystemImageButton(ControlAlign.HORIZONTAL_LEFT, ControlType.BACK_BUTTON);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no match, and the list is left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                SortModel model = (SortModel) adapter.getItem(position);
                // The brand's id and the style index go to the car-type screen, which reads them
                // back as "brandId" and "styleIndex".
                Intent intent = new Intent(getApplicationContext(),
                        JuYouLoveCarBrandCarandTypeActivity.class);
                intent.putExtra("styleIndex", indexStyle);
                intent.putExtra("brandId", model.ID);
                startActivity(intent);
            }
        });

        // 传递假数据
        SourceDateList = filledData1(getResources().getStringArray(R.array.date));
    }

    /**
     * 为ListView填充数据
     * 
     * @param date
     *            品牌数据集合
     * @return
     */
    private List<SortModel> filledData1(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // Only the first character of the spelling counts: a spelling starting with "b" gives
            // "B". An empty spelling would make substring(0, 1) throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            }

            // The entry is added even when it got no sort letter, for example when its spelling
            // starts with a digit; where it lands is left to PinyinComparator.
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 为ListView填充数据
     * 
     * @param brand
     *            品牌数据集合
     * @return
     */
    private List<SortModel> filledData(List<BrandCarInitResult.BrandCar> brand) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < brand.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(brand.get(i).brandName);
            // The id and the image name (from param1) are copied alongside the name, so a tapped
            // item can pass its brand id on.
            sortModel.ID = brand.get(i).id;
            sortModel.IamgeName = brand.get(i).param1;
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(brand.get(i).brandName);
            // Same letter rule as filledData1: the first character of the spelling, upper-cased,
            // is kept only if it is A to Z.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /*
     * ===============================================================================
     * BrandCarInit
     * ===============================================================================
     */
    private void sendBrandCarInitRequest() {
        // The dialog is dismissed at the end of both the success listener and the error listener.
        startLoadingDialog();
        BrandCarInitRequest request = new BrandCarInitRequest(Request.Method.POST,
                NetworkConfig.getBrandCarUrl(), new Listener<JDBResponse>() {

                    @Override
                    public void onResponse(JDBResponse response) {
                        BrandCarInitResult result = (BrandCarInitResult) response.getResult();

                        // A reply that did not parse is replaced by a parse-error result, so
                        // processData and the success check below always get an object.
                        if (null == result) {
                            result = new BrandCarInitResult();
                            result.setToDataParsedError();
                        }
                        processData(result);

                        // isSuccessfulRequest decides only whether the warning toast appears; the
                        // list was already rebuilt, or not, by processData from the code.
                        if (result.isSuccessfulRequest()) {
                            if (null != result.datas) {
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
                        cancelLoadingDialog();
                        // A network failure builds a network-error result only to drive the
                        // warning toast; the list is not touched.
                        BrandCarInitResult result = new BrandCarInitResult();
                        result.setToNetworkError();

                        showWarningToast(result);
                    }
                });

        // The base activity sends the request; the listeners above run when the reply or the error
        // arrives.
        sendRequest(request);
    }

    @Override
    public void onClick(View v) {

    }
}
