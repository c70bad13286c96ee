/*
 * Shows the user's page: a header picture, the logged-in phone number and a set of entries that
 * open other screens. createView binds every clickable view to onClick and starts loading the
 * header picture. It loads first from a file path stored in preferences, then from a server
 * request on a background thread whose Bitmap is handed to the view through handler. Most entries
 * need the stored loginState; when it is false, a dialog starts the login screen with a request
 * code that onActivityResult maps back to the same entry. updateMeData refreshes the picture,
 * network flag and phone text, and runs on each resume and on every refresh broadcast.
 */
package com.sytalia.jyxca.modules.me;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.ArgumentActivity;
import com.sytalia.jyxca.activity.EarnBagActivity;
import com.sytalia.jyxca.activity.LoginsActivity;
import com.sytalia.jyxca.activity.MeFragmentLoveCarActivity;
import com.sytalia.jyxca.activity.NotifyMessageActivity;
import com.sytalia.jyxca.activity.PersonalInfomationActivity;
import com.sytalia.jyxca.activity.ServerCarActivity;
import com.sytalia.jyxca.activity.SettingActivity;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.core.JDBBaseFragment;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MeFragment extends JDBBaseFragment implements View.OnClickListener {
    NavigationBar view_navigation_bar;
    /**
     * Re-read from preferences just before each check rather than trusted from an earlier read.
     */
    private boolean mLoginState;
    private TextView tvPhone;
    /**
     * Set only by updateMeData; until it first runs the field is false, so onClick shows the
     * network toast for every tap.
     */
    private boolean netWorkState;

    /**
     * The leading slash lets it be appended straight to a directory path in initImagePath.
     */
    private static final String FILE_NAME = "/share_picture.png";
    /**
     * Static and public, so one share picture path is held for every instance; it is null after a
     * failed write.
     */
    public static String TEST_IMAGE ;

    /**
     * Message.what value that marks a message carrying a fetched header Bitmap.
     */
    private static final int SUCESS_SEND = 1;
    private ImageView setting_peopole;
    /**
     * Read in createView and again at the start of each fetch, so a user id changed meanwhile
     * reaches the request URL.
     */
    private String mUserId;

    public interface OnFragmentResultListener {
        void onActivityFromMessageFragment(int code);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_me_fragment, container, false);
        mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);

        view_navigation_bar = (NavigationBar) view.findViewById(R.id.view_navigation_bar);
        mUserId = SharedPreferencesManager.getInstance().getString("userId", "");

        view_navigation_bar.setTitleText(R.string.me_title);
        ImageView ivMeSetting = (ImageView) view.findViewById(R.id.iv_me_setting);
        ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_me_message);


        setting_peopole = (ImageView) view.findViewById(R.id.people_message);

        //电话
        tvPhone = (TextView) view.findViewById(R.id.tv_telphone);

        RelativeLayout rl_love_car = (RelativeLayout) view.findViewById(R.id.rl_love_car);
        RelativeLayout rl_support_car = (RelativeLayout) view.findViewById(R.id.rl_support_car);
        RelativeLayout rl_money_car = (RelativeLayout) view.findViewById(R.id.rl_money_car);
        RelativeLayout rl_activity_car = (RelativeLayout) view.findViewById(R.id.rl_activity_car);
        RelativeLayout rl_share_car = (RelativeLayout) view.findViewById(R.id.rl_share_car);
        RelativeLayout rl_argument_car = (RelativeLayout) view.findViewById(R.id.rl_argument_car);

        ivMeSetting.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        setting_peopole.setOnClickListener(this);

        rl_love_car.setOnClickListener(this);
        rl_support_car.setOnClickListener(this);
        rl_money_car.setOnClickListener(this);
        rl_activity_car.setOnClickListener(this);
        rl_share_car.setOnClickListener(this);
        rl_argument_car.setOnClickListener(this);

        // Registration happens once per created view; the picture load below also starts the
        // network fetch through getEntryInfo.
        registeBroadser();
        getHeaderImage();
        return view;

    }


    private void registeBroadser() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sample.refresh");
        intentFilter.setPriority(Integer.MAX_VALUE);
        // The receiver of this view is unregistered when the view is destroyed. It is not exported,
        // so only this app's broadcasts reach it.
        registerViewReceiver(new MyBroadCastReceiver(), intentFilter);

    }

    /**
     * Shows the locally stored picture first, then starts the server fetch, whose Bitmap replaces
     * it when it arrives. The logo drawable shows while loading and whenever the stored path
     * cannot be loaded.
     */
    private void getHeaderImage() {
        String filePath = SharedPreferencesManager.getInstance().getString("filePath", "");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage("file://" + filePath, setting_peopole, options);
        getEntryInfo();
    }

    private void getEntryInfo() {
        mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Any exception, such as a bad URL or a timeout, is caught and dropped, leaving
                // the picture from getHeaderImage in place.
                try {
                    // Example: with head image URL U and mUserId 42, the request goes to
                    // U?picId=42.
                    String path = NetworkConfig.getHeadImageUrl() + "?picId=" + mUserId;
                    URL getUrl = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read each wait up to 5000 ms, so a stalled server ends in an
                    // exception after at most that long per phase.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    // Any status other than 200 sends no message, and the view keeps the file
                    // image.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        Message message = new Message();
                        Bitmap bitmap;
                        bitmap = BitmapFactory.decodeStream(is);
                        message.obj = bitmap;
                        message.what = SUCESS_SEND;
                        // The Bitmap is posted rather than set here because views may only be
                        // changed on the thread that owns them.
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }
        };
        // Each call starts its own thread, so calls from createView, resume and onActivityResult
        // each run a separate request.
        new Thread(runnable).start();
    }

    /**
     * Built with no Looper argument, so messages run on the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SUCESS_SEND is the only message sent, by getEntryInfo.
                case SUCESS_SEND:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    setting_peopole.setImageBitmap(bitmap);
                    break;
            }
        }


    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check comes before every entry, including settings and the activity toast,
        // so with netWorkState false no screen opens.
        if (!netWorkState) {

            Toast.makeText(getActivity(), "当前网络异常", Toast.LENGTH_SHORT).show();
        } else {

            switch (id) {
                case R.id.iv_me_setting:
                    JDBUtil.gotoActivity(getActivity(), SettingActivity.class);
                    break;
                case R.id.iv_me_message:
                    // Login state is re-read on every tap, so a login finished in another screen
                    // counts at once. Each entry passes its own request code: personal info 10,
                    // message 20, love car 30, service 40, earn bag 50, share 60, argument 70.
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        JDBUtil.gotoActivity(getActivity(), NotifyMessageActivity.class);

                    } else {
                        showLoginState(20);
                    }
                    break;
                case R.id.people_message:
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        JDBUtil.gotoActivity(getActivity(), PersonalInfomationActivity.class);
                    } else {
                        showLoginState(10);
                    }
                    break;
                case R.id.rl_love_car:
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        JDBUtil.gotoActivity(getActivity(), MeFragmentLoveCarActivity.class);
                    } else {
                        showLoginState(30);
                    }
                    break;
                case R.id.rl_support_car:
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        JDBUtil.gotoActivity(getActivity(), ServerCarActivity.class);
                    } else {
                        showLoginState(40);
                    }
                    break;
                case R.id.rl_money_car:
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        JDBUtil.gotoActivity(getActivity(), EarnBagActivity.class);
                    } else {
                        showLoginState(50);
                    }
                    break;
                case R.id.rl_activity_car:
                    // This entry only shows a toast and needs no login.
                    Toast.makeText(getActivity(), "活动更新中,敬请关注。。。。", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.rl_share_car:
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        showShare();
                    } else {
                        showLoginState(60);
                    }
                    break;
                case R.id.rl_argument_car:
                    mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
                    if (mLoginState) {
                        JDBUtil.gotoActivity(getActivity(), ArgumentActivity.class);
                    } else {
                        showLoginState(70);
                    }
                    break;
            }
        }
    }

    /**
     * 当用户未登录时提示登陆信息
     */
    private void showLoginState(final int requestCode) {
        // The positive button starts the login screen for a result with requestCode, so
        // onActivityResult can resume the action the user tapped. The negative button does nothing
        // beyond closing the dialog.
        AlertDialog alertDialog =
                CompatibleUtils.getInstance().buildHoloThemeDialog(getActivity())
                        .setMessage("您尚未登录")

                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(getActivity(), LoginsActivity.class), requestCode);

                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        ShowUtil.showDialog(alertDialog, getActivity());

    }

    /**
     * 获取图片路径
     */
    private void initImagePath() {
        try {
            // External storage is used only when it is mounted and its root exists; otherwise the
            // app's private files directory is used. Example: with storage at /storage/emulated/0,
            // the path is /storage/emulated/0/share_picture.png.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
            } else {
                TEST_IMAGE = getActivity().getFilesDir().getAbsolutePath() + FILE_NAME;
            }
            File file = new File(TEST_IMAGE);
            // An existing file is reused as it is, so the no_know drawable is written only the
            // first time.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.no_know);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless and ignores the quality argument, so 100 only fills the
                // parameter.
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure, from storage access to decoding the resource, leaves TEST_IMAGE null,
            // and that null is what setImagePath then receives.
            TEST_IMAGE = null;
        }
    }


    /**
     * 描述：分享
     */
    private void showShare() {
        // The picture is written before the share sheet is built, so setImagePath gets its path
        // on the first share too.
        initImagePath();
        // The share SDK is set up on every share, before the OnekeyShare sheet is configured and
        // shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));

        oks.setText("首次分享即可领10元代金券，到店分享。以最低价格为您的爱车享受最好的服务。");

        oks.setImagePath(TEST_IMAGE);
        oks.setUrl("http://appshare.example/web/main/appSharePage");
        oks.show(getActivity());
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {
    }

    @Override
    public void setTabIndex(int index) {
    }

    /**
     * Also restarts the picture fetch through getHeaderImage, so every call issues a network
     * request.
     */
    public void updateMeData() {
        getHeaderImage();
        netWorkState = StringUtils.getNetWork();
        mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
        if (mLoginState) {
            String mLoginPhone = SharedPreferencesManager.getInstance().getString("loginTelphone", "");
            // A logged-in user with no stored phone keeps whatever text tvPhone already shows. The
            // null checks skip the update while tvPhone is not yet set.
            if (mLoginPhone != null && !mLoginPhone.equals("") && tvPhone != null) {
                tvPhone.setText(mLoginPhone);
            }
        } else if (tvPhone != null) {

            tvPhone.setText("未知号码");
        }
    }

    @Override
    protected void resume() {
        super.resume();
        updateMeData();
        // When isUpLoadImage is true, one more fetch runs beyond the one updateMeData started. The
        // flag is then reset to false so the next resume skips it.
        boolean mUpLoadIamge = SharedPreferencesManager.getInstance().getBoolean("isUpLoadImage", false);
        if (mUpLoadIamge) {
            getEntryInfo();
            SharedPreferencesManager.getInstance().setBoolean("isUpLoadImage", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header picture reloads on every result, whatever its code or data.
        getHeaderImage();
        // A null data intent opens nothing, and codes outside the listed ones do nothing. Example:
        // a logged-out tap on share passes 60 to showLoginState; after login returns data, case 60
        // runs showShare.
        if (data != null) {
            switch (requestCode) {
                case 10:
                    JDBUtil.gotoActivity(getActivity(), PersonalInfomationActivity.class);
                    break;
                case 20:
                    JDBUtil.gotoActivity(getActivity(), NotifyMessageActivity.class);
                    break;
                case 30:
                    JDBUtil.gotoActivity(getActivity(), MeFragmentLoveCarActivity.class);
                    break;
                case 40:
                    JDBUtil.gotoActivity(getActivity(), ServerCarActivity.class);
                    break;
                case 50:
                    JDBUtil.gotoActivity(getActivity(), EarnBagActivity.class);
                    break;
                case 60:
                    showShare();
                    break;
                case 70:
                    JDBUtil.gotoActivity(getActivity(), ArgumentActivity.class);
                    break;

            }

        }
    }

    /**
     * Inner rather than static, so onReceive can call updateMeData on this fragment instance.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action leads to updateMeData; any other action is ignored.
            if (intent.getAction().equals("com.sample.refresh")) {
                updateMeData();
            }
        }
    }
}
