package com.sytalia.jyxca.modules.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.app.download.JuYouAppDownLoadUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.common.mds.MessageManager;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.fragment.JUFragment;
import com.sytalia.jyxca.fragment.MessageFragment;
import com.sytalia.jyxca.modules.me.MeFragment;
import com.sytalia.jyxca.widget.maintab.FragmentTabHost;
import com.sytalia.jyxca.widget.maintab.FragmentTabIndicator;

/**
 * 聚有app的首页（主页面），带有底部导航栏，整个应用的主界面
 */
public class MainTabFragmentActivity extends JDBBaseFragmentActivity implements ViewPager.OnPageChangeListener
{
    public static final String TAG = "MainFragmentActivity";

    public static final String TAB_TIP_KEY_HOME = "home_tip";
    public static final String TAB_TIP_KEY_MESSAGE_COUNT = "message_count_tip";
    public static final String TAB_TIP_KEY_CONTACT = "contact_tip";
    public static final String TAB_TIP_KEY_ME = "me_tip";

    public static final int MAIN_TAB_TYPE_HOME = 1;
    public static final int MAIN_TAB_TYPE_MESSAGE = 2;
    public static final int MAIN_TAB_TYPE_ME = 3;

    private final long DOUBLE_BACK_TIME = 2000;

    private View mContentView;
    private FragmentTabHost mTabHost;

    private int mCurrentIndex;

    private JUFragment mJDBFragment = null;
    private MessageFragment mMessageFragment;
    private MeFragment mMeFragment;

    private long exitTime = 0;

    /**
     * Counts calls to initTabHost so the version dialog is shown only on the first one for this
     * instance.
     */
    private int versionIndex=0;

    protected Response.Listener<String> mCallBack = new Response.Listener<String>()
    {
        @Override
        public void onResponse(String response)
        {
        }
    };

    protected Response.ErrorListener mErrorCallBack = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.main_tab_activity, null);
        setContentView(mContentView);

        initTabHost();

        // Sent before the intent is handled, so listeners hear about the return before any tab
        // changes.
        MessageManager.getInstance().dispatchResponsedMessage(new EnterMainTabMessage());

        dealIntent(getIntent());

    }

    /**
     * 显示版本对话框
     */
    private void showVersionDialog()
    {
        new JuYouAppDownLoadUtils(mContext,false)
                .showVersionDialog();
    }

    /**
     * 清除程序启动时保存的pending intent
     */
    private void dealPendingIntent(Context context)
    {
        // The saved start intent is cleared, not used, so it cannot fire again on a later resume.
        Intent srcIntent = JDBApplication.sharedInstance().getPendingIntentFromStart();
        if (srcIntent != null)
        {
            JDBApplication.sharedInstance().setPendingIntentFromStart(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        MessageManager.getInstance().dispatchResponsedMessage(new EnterMainTabMessage());

        dealIntent(intent);
    }

    private void dealIntent(Intent intent)
    {
        // Only index 0 switches tabs; the default 3 and any other value keep the current tab.
        int cur = intent.getIntExtra("index", 3);

        if (cur == 0)
        {
            mTabHost.setCurrentTab(0);
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState)
    {
        // A return from LoginsActivity always forces the first tab, even over a saved index.
        String activitySource = savedInstanceState.getString("activity_source");
        // -1 means no index was saved, and the current tab is kept.
        int savedIndex = savedInstanceState.getInt("CurrentIndex", -1);

        if (activitySource != null && activitySource.contains("LoginsActivity"))
        {
            mCurrentIndex = 0;

            // The null check covers calls made before initTabHost has set up the tab host.
            if (mTabHost != null)
            {
                mTabHost.setCurrentTab(mCurrentIndex);
            }

        } else if (savedIndex >= 0)
        {
            mCurrentIndex = savedIndex;

            if (mTabHost != null)
            {
                mTabHost.setCurrentTab(mCurrentIndex);
            }
        }
    }

    @Override
    protected void saveParams(Bundle outState)
    {

        outState.putInt("CurrentIndex", mCurrentIndex);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        dealPendingIntent(MainTabFragmentActivity.this);

    }

    //退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean result = true;
        // Back is consumed on every event, so the base class never finishes this activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                // A second press within two seconds sends the task to the background instead of
                // closing it; the first press only shows a hint.
                if ((System.currentTimeMillis() - exitTime) > DOUBLE_BACK_TIME)
                {
                    showToast(Toast.LENGTH_LONG, R.string.exit_app_tip);
                    exitTime = System.currentTimeMillis();
                } else
                {
                    // Memory is freed before the task goes to the background.
                    JDBApplication.sharedInstance().onAppMemoryLow();
                    moveTaskToBack(true);
                }
            }
        } else
        {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void initTabHost()
    {
        mTabHost = (FragmentTabHost) findViewById(R.id.tab_host);
        mTabHost.setup(getSupportFragmentManager());
        mTabHost.setShouldDrawIndicatorLine(false);
        mTabHost.setTabWidgetViewHeight(getResources().getDimensionPixelSize(R.dimen.ds110));
        mTabHost.setTabWidgetViewPadding(0, getResources().getDimensionPixelSize(R.dimen.ds2), 0, 0);
        mTabHost.setTabWidgetBackgroundRes(R.color.white);
        mTabHost.setOnPageChangeListener(this);

        // Tabs must be added before initViewPager, and the order used sets the indexes 0, 1 and 2
        // used by onPageSelected.
        createAndAddTabSpec();

        mTabHost.initViewPager(1);
        // Swiping is turned off, so pages change only when a tab is tapped or set in code.
        mTabHost.setCanScroll(false);
        mCurrentIndex = 0;
        mTabHost.setCurrentTab(mCurrentIndex);

        versionIndex++;
        if (versionIndex == 1)
        {
            showVersionDialog();
        }
    }

    private void createAndAddTabSpec()
    {
        // home界面
        FragmentTabHost.TabSpec homeTabSpec = new FragmentTabHost.TabSpec();
        mJDBFragment = new JUFragment();
        homeTabSpec.mContentFragment = mJDBFragment;
        homeTabSpec.mType = MAIN_TAB_TYPE_HOME;

        FragmentTabIndicator homeTabIndicator = new FragmentTabIndicator(this);
        homeTabSpec.mIndicatorView = homeTabIndicator;
        homeTabIndicator.setText(R.string.main_jdb);
        homeTabIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fontsize24));
        homeTabIndicator.setTextColorResId(R.color.main_tab_indicator);
        homeTabIndicator.setCompoundDrawablesTopResId(R.drawable.icon_tabbar_home);
        homeTabIndicator.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.ds1));

        // The home tip view starts hidden, so no red point shows until someone makes it visible.
        ImageView mHomeImgView = new ImageView(MainTabFragmentActivity.this);
        mHomeImgView.setVisibility(View.GONE);
        FragmentTabIndicator.FragmentTapTip homeIndicatorTip = new FragmentTabIndicator.FragmentTapTip();
        homeIndicatorTip.offsetX -= getResources().getDimensionPixelSize(R.dimen.ds6);
        homeIndicatorTip.indicator = homeTabSpec.mIndicatorView;
        homeIndicatorTip.indicator.setTipPosType(1);
        homeIndicatorTip.bgDayRes = R.drawable.red_point_xml_for_tab;
        homeIndicatorTip.view = mHomeImgView;
        homeTabSpec.mIndicatorView.addTip(TAB_TIP_KEY_HOME, homeIndicatorTip);

        mTabHost.addTabSpec(homeTabSpec);

        // 消息
        FragmentTabHost.TabSpec messageTabSpec = new FragmentTabHost.TabSpec();
        mMessageFragment = new MessageFragment();
        messageTabSpec.mContentFragment = mMessageFragment;
        messageTabSpec.mType = MAIN_TAB_TYPE_MESSAGE;
        FragmentTabIndicator messageTabIndicator = new FragmentTabIndicator(this);
        messageTabSpec.mIndicatorView = messageTabIndicator;
        messageTabIndicator.setText(R.string.main_message);
        messageTabIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fontsize24));
        messageTabIndicator.setTextColorResId(R.color.main_tab_indicator);
        messageTabIndicator.setCompoundDrawablesTopResId(R.drawable.icon_tabbar_message);
        messageTabIndicator.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.ds1));

        FragmentTabIndicator.FragmentTapTip messageIndicatorTip = new FragmentTabIndicator.FragmentTapTip();
        /** 未读消息数角标样式 */
        messageIndicatorTip.offsetX -= getResources().getDimensionPixelSize(R.dimen.ds6);
        messageIndicatorTip.indicator = messageTabSpec.mIndicatorView;
        messageIndicatorTip.indicator.setTipPosType(1);

        // This text view shows the unread count on the message tab, under the key
        // TAB_TIP_KEY_MESSAGE_COUNT.
        TextView mUnReadMsgCount = new TextView(MainTabFragmentActivity.this);
        int padding = getResources().getDimensionPixelSize(R.dimen.ds10);
        mUnReadMsgCount.setPadding(padding, 0, padding, 0);
        mUnReadMsgCount.setGravity(Gravity.CENTER);
        mUnReadMsgCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fontsize24));
        messageIndicatorTip.view = mUnReadMsgCount;
        messageIndicatorTip.indicator.setVisibility(View.VISIBLE);
        messageTabSpec.mIndicatorView.addTip(TAB_TIP_KEY_MESSAGE_COUNT, messageIndicatorTip);

        mTabHost.addTabSpec(messageTabSpec);

        // 自己
        FragmentTabHost.TabSpec meTabSpec = new FragmentTabHost.TabSpec();
        mMeFragment = new MeFragment();
        meTabSpec.mContentFragment = mMeFragment;
        meTabSpec.mType = MAIN_TAB_TYPE_ME;

        FragmentTabIndicator meTabIndicator = new FragmentTabIndicator(this);
        meTabSpec.mIndicatorView = meTabIndicator;
        meTabIndicator.setText(R.string.main_me);
        meTabIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fontsize24));
        meTabIndicator.setTextColorResId(R.color.main_tab_indicator);
        meTabIndicator.setCompoundDrawablesTopResId(R.drawable.icon_tabbar_me);
        meTabIndicator.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.ds1));

        FragmentTabIndicator.FragmentTapTip meIndicatorTip = new FragmentTabIndicator.FragmentTapTip();
        mHomeImgView.setVisibility(View.GONE);
        meIndicatorTip.offsetX -= getResources().getDimensionPixelSize(R.dimen.ds6);
        meIndicatorTip.indicator = meTabSpec.mIndicatorView;
        meIndicatorTip.indicator.setTipPosType(1);

        ImageView meImgView = new ImageView(MainTabFragmentActivity.this);
        meImgView.setVisibility(View.GONE);
        meIndicatorTip.view = meImgView;
        meTabSpec.mIndicatorView.addTip(TAB_TIP_KEY_ME, meIndicatorTip);
        mTabHost.addTabSpec(meTabSpec);
    }

    //切换界面监听函数
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Saved here so saveParams can restore the same tab.
        mCurrentIndex = position;

        switch (position)
        {
        case 0:
            mTabHost.setCurrentTab(0);
            // Each page refreshes its fragment every time it is selected, not only the first time.
            mJDBFragment.UpdateUi();
            break;
        case 1:
            mTabHost.setCurrentTab(1);
            mMessageFragment.upMessageDate();
            break;
        case 2:
            mTabHost.setCurrentTab(2);
            mMeFragment.updateMeData();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

}
