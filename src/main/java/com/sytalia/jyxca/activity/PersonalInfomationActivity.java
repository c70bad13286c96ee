/*
 * Shows and edits the signed-in user's profile: the masked phone, the nickname, the sex and the
 * avatar, all first read from SharedPreferencesManager in onCreate. Nickname and sex edits both
 * POST to the save-user-name endpoint and differ only in the field-name parameter; a reply with
 * code "1000" writes the new value back to preferences. An avatar change runs from the popup
 * picker to CropImageActivity (request 12006), then onActivityResult, onCroppedFileSelected,
 * CompressTask and sendImgAvator, with mPathList holding the path waiting for upload. The avatar
 * is first drawn from the cached local file, and a background thread then fetches the server copy
 * and hands it to the main-thread handler.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.SaveUsernameResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.RequestKeyTable;
import com.sytalia.jyxca.business.request.SendSaveUserNameRequest;
import com.sytalia.jyxca.common.lib.safe.InflaterService;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.network.imageuploader.IUploadTaskInterface;
import com.sytalia.jyxca.network.imageuploader.UploadTask;
import com.sytalia.jyxca.network.imageuploader.UploadTaskManager;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.Utils;
import com.sytalia.jyxca.widget.SelectImagePopupWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人信息页面
 */

public class PersonalInfomationActivity extends JDBBaseFragmentActivity implements
        View.OnClickListener, IUploadTaskInterface {
    // 发送指定头像
    private static final int SUCESS_SEND = 0x00;
    /**
     * Label for the current sex; the dialog's OK button replaces its text before the server has
     * answered.
     */
    private TextView choiceSex;
    /**
     * Nickname from "loginUserNickname". onActivityResult replaces it with the value returned from
     * ChangeUserNameActivity, and parseUserData persists this field rather than its argument.
     */
    private String userName;
    // 当前选中的性别下标
    private int currentIndex;
    // 记录对话框中临时选中的项
    private int tempIndex;
    /**
     * Sex text from preferences, "保密" when none is stored; it is used only for the first label.
     */
    private String sexChoice;
    /**
     * Stored login phone, masked in initView before display.
     */
    private String mLoginTelephone;
    private RelativeLayout mRlCahngeUserName;
    private TextView tvName;
    /**
     * User id, sent as the "token" parameter of both save requests and as picId when downloading
     * the avatar.
     */
    private String mUserId;
    /**
     * Dialog choices, built in showChangeSex; parseSexData indexes it with currentIndex, so it is
     * filled only after the dialog has been opened once.
     */
    private String[] items;
    /** 拍照组件 */
    private SelectImagePopupWindow selectImagePopupWindow;
    /** 图片上传任务管理器 */
    private UploadTaskManager uploadTaskManager;
    /** 父容器 */
    private View parentView;
    /** 默认可以选取的图片的最大个数 */
    private int photoMaxCount = 20;
    /** 每个选取的图片item的宽度 */
    private int imageItemLength;
    /** 临时保存新的头像文件 */
    private String tempNewPortraitFile;
    /** 用户头像布局 */
    private ImageView ivFrameImage;
    /** 待上传的头像路径 */
    private List<String> mPathList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = InflaterService.getInstance().inflate(this,
                R.layout.personal_infomation_activity, null);
        setContentView(parentView);

        // These reads must come before initView, which shows the phone and nickname at once and,
        // through getHeaderImage and getEntryInfo, builds the avatar URL from mUserId.
        mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
        userName = SharedPreferencesManager.getInstance().getString("loginUserNickname", "");
        sexChoice = SharedPreferencesManager.getInstance().getString("loginUserSex", "保密");
        mLoginTelephone = SharedPreferencesManager.getInstance()
                .getString("loginTelphone", "");
        // Pixel width of one picker item; upLoadImage passes it on to the popup each time it is
        // shown.
        imageItemLength = getResources().getDimensionPixelSize(R.dimen.photo_wall_item_length);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 获取服务器上的头像
    private void getEntryInfo() {
        // The download runs on a new thread because Android rejects network calls on the main
        // thread. The decoded Bitmap goes through handler so that only the main thread touches
        // ivFrameImage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as a timeout or a bad URL, is swallowed. The locally cached
                // avatar set by getHeaderImage then simply stays in place.
                try {

                    // The user id is passed as the picId query parameter of the head-image URL.
                    String path = NetworkConfig.getHeadImageUrl() + "?picId=" + mUserId;
                    URL getUrl = new URL(path);
                    // 根据URL打开连接
                    HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
                    // 提交方式
                    connection.setRequestMethod("GET");
                    // 设置一个请求的超时时长
                    connection.setReadTimeout(5000);
                    System.out.println(connection.getResponseCode() + "=====");
                    // Only an HTTP 200 reply is decoded. decodeStream returns null for data it
                    // cannot decode, and that null is posted to the handler as is.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        // 利用Handler给主线程发送消息
                        Message message = new Message();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        message.obj = bitmap;
                        message.what = SUCESS_SEND;
                        handler.sendMessage(message);
                    }
                    // 接收服务器返回的数据
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream(), "utf-8"));
                    System.out.println(bufferedReader);
                    bufferedReader.close();
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }).start();
    };

    private void initView() {
        NavigationBar navigation = (NavigationBar) findViewById(R.id.view_navigation_bar);
        navigation.setTitleText(R.string.fragment_me_personal_infomation);
        navigation.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
                NavigationBar.ControlType.BACK_BUTTON);
        mRlCahngeUserName = (RelativeLayout) findViewById(R.id.jdb_account_name);
        tvName = (TextView) findViewById(R.id.jdb_user_name);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Surrounding whitespace is trimmed first, so the length check and the substring offsets
        // count only the digits.
        String mTrimePhone = mLoginTelephone.trim();
        // Masks the middle four digits of the stored login phone, e.g. "13812345678" shows as
        // "138****5678". A phone shorter than 7 characters (or none) is shown as it is.
        tv_phone.setText(mTrimePhone.length() < 7 ? mTrimePhone
                : mTrimePhone.substring(0, 3) + "****" + mTrimePhone.substring(7));
        mRlCahngeUserName.setOnClickListener(this);
        // An empty or missing nickname shows the prompt "填写用户名" instead of a blank row.
        if (userName != null && !userName.equals("")) {
            tvName.setText(userName);
        } else {
            tvName.setText("填写用户名");
        }

        // 修改密码
        RelativeLayout rl_modify_password = (RelativeLayout) findViewById(R.id.rl_modify_password);
        rl_modify_password.setOnClickListener(this);
        // 选择性别
        choiceSex = (TextView) findViewById(R.id.entrySex);
        choiceSex.setText(sexChoice);
        // 给点击事件添加监听器
        choiceSex.setOnClickListener(this);

        // 头像
        ivFrameImage = (ImageView) findViewById(R.id.layout_frame);
        LinearLayout rl_image = (LinearLayout) findViewById(R.id.rl_image);
        rl_image.setOnClickListener(this);
        // This must follow the ivFrameImage lookup, since both the local load and the later
        // handler message draw into that view.
        getHeaderImage();
    }

    // 获取头像布局的方法
    private void getHeaderImage() {
        // "filePath" is written by CompressTask after a successful crop, so this shows the last
        // avatar cropped on this device. getEntryInfo may replace it once the server copy arrives.
        String filePath = SharedPreferencesManager.getInstance()
                .getString("filePath", "");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.logo) // 指定该图片在加载图片的时候显示在ImagaView中
                .showImageForEmptyUri(R.drawable.logo) // 指定该图片在url位空时显示在ImagaView中
                .showImageOnFail(R.drawable.logo) // 指定该图片在图片加载失败时显示在ImagaView中
                .cacheInMemory(true) // 设置下载的图片缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片缓存在SD卡中
                .build(); // 创建一个DisplayImageOptions对象
        ImageLoader.getInstance().displayImage("file://" + filePath, ivFrameImage, options);
        getEntryInfo();
    }

    /**
     * 保存性别信息
     * 
     * @param sexChoice 选择的性别
     */
    public void saveSex(String sexChoice) {
        // The loading dialog opened here is cancelled in both the success and the error listener.
        startLoadingDialog();

        SendSaveUserNameRequest saveUserNameRequest = new SendSaveUserNameRequest(Request.Method.POST, // 发送类型
                NetworkConfig.getSaveUserNameUrl(), // 接口地址
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();

                        SaveUsernameResult result = null;
                        // A null response only dismisses the dialog and shows nothing. A response
                        // with no parsed result is replaced by a result flagged as a parse error,
                        // so the same checks and toasts still run.
                        if (response != null) {
                            result = (SaveUsernameResult) response.getResult(); // 解析完成的结果
                            if (result == null) {
                                result = new SaveUsernameResult();
                                result.setToDataParsedError(); // 数据解析错误
                            }

                            // parseSexData stores items[currentIndex], not the sexChoice argument.
                            // The two match because the dialog's OK button passes
                            // items[currentIndex] here.
                            parseSexData(result);
                            if (result.isSuccessfulRequest()) {
                                showSuccessToast(result); // 成功
                                closeActivity();
                            } else {
                                showWarningToast(result); // 不成功
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelLoadingDialog();
                        showToast(1, R.string.network_error); // 请求出错
                    }
                });
        // token carries the user id, the name parameter selects which profile field to change, and
        // the value parameter carries the new text. saveUserName sends the same three with
        // "userNickname".
        saveUserNameRequest.addParam("token", mUserId);
        saveUserNameRequest.addParam(RequestKeyTable.PARAMETER_NAME, "userSex");
        saveUserNameRequest.addParam(RequestKeyTable.PARAMETER_VALUE, sexChoice);
        sendRequest(saveUserNameRequest); // 发送请求.
    }

    protected void parseSexData(SaveUsernameResult saveUsernameResult) {
        // "1000" is the only code treated as success. The choice is stored under "loginUserSex",
        // the key onCreate reads for the label and showChangeSex reads to preselect.
        if (saveUsernameResult.code.equals("1000")) {
            SharedPreferencesManager.getInstance().setString(
                    "loginUserSex", items[currentIndex]);
            showToast(1, "保存数据成功");
        } else {
            showToast(1, "出现异常");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_image: // 头像页面
            this.upLoadImage(); // 开启头像设置页面
            break;
        case R.id.jdb_account_name:
            // 打开修改用户名页面，结果在onActivityResult中处理
            Intent intent = new Intent(mContext, ChangeUserNameActivity.class);
            // Request code 10 must match the check in onActivityResult, which reads the new
            // nickname from the returned Intent.
            startActivityForResult(intent, 10);
            break;
        case R.id.entrySex:
            showChangeSex();

            break;
        case R.id.rl_modify_password: // 修改密码
            JDBUtil.gotoActivity(this, ModifyLoginPasswordActivity.class);
            break;
        }
    }

    protected void onCroppedFileSelected(String filePath) {
        boolean isSuccess = filePath != null;
        boolean isUploadTaskAdded = false;
        // The file picked before cropping is deleted whether or not the crop succeeded. Only the
        // cropped output is kept for display and upload.
        if (tempNewPortraitFile != null) {
            // 删除旧头像数据
            File file = new File(tempNewPortraitFile);
            if (file.exists()) {
                file.delete();
            }
        }
        if (isSuccess) {
            isUploadTaskAdded = checkAndAddPath(filePath);
        }
        // Compression, display and upload happen only when the cropped path was queued; a null
        // path stops here.
        if (isUploadTaskAdded) {
            CompressTask cmCompressTask = new CompressTask(filePath);
            cmCompressTask.execute(new Void[0]);

        }
    }

    /**
     * For any non-null path, returns true and leaves mPathList holding just that path; for null it
     * returns false with the list emptied. sendImgAvator later uploads from this list.
     */
    private boolean checkAndAddPath(String path) {
        boolean isAdded = false;
        mPathList.clear(); // 最多上传一张图片
        if (path != null) {
            for (int i = 0; i < mPathList.size(); i++) {
                // 如果已经有相同的图片路径存在，则不再添加，直接返回
                if (path.equals(mPathList.get(i))) {
                    return isAdded;
                }
            }
            // 给用户数据增加任务
            mPathList.add(path);
            isAdded = true;
        }
        return isAdded;
    }

    /**
     * 
     * 照片选取成功，马上对照片进行截取
     * 
     * @param filePath
     *            用户选取的图片的完整路径 <br>
     *            更改用户的头像
     */
    protected void onImageFileSelected(String filePath) {
        // Remembered so that onCroppedFileSelected can delete this uncropped file once the crop
        // returns.
        tempNewPortraitFile = filePath;
        // 12006 must match the crop branch in onActivityResult.
        CropImageActivity.startActivityForResult(this, 12006,
                "选取头像区域", filePath);
    }

    /**
     * 结束头像选取界面
     */
    public void finishWindow() {
        // Does nothing when the popup has never been created.
        if (selectImagePopupWindow != null) {
            ShowUtil.dismissPopupWindow(selectImagePopupWindow);
        }
    }

    /**
     * 弹出添加图片popupwindow
     */
    private void upLoadImage() {

        // The popup is created lazily on first use and then reused. onActivityResult and onKeyUp
        // test it for null before using it.
        if (null == selectImagePopupWindow) {
            selectImagePopupWindow = new SelectImagePopupWindow(this,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        // The callback drops a null path, so a cancelled pick never starts the crop step.
        selectImagePopupWindow.showPopUpWindow(parentView, photoMaxCount, imageItemLength,
                new SelectImagePopupWindow.ImageSelectedCallback() {

                    @Override
                    public void onImageFileSelected(String fullPath) {
                        if (fullPath != null) {
                            PersonalInfomationActivity.this.onImageFileSelected(fullPath);
                        }
                    }
                });
    }

    /**
     * 上传头像
     */
    private void sendImgAvator() {
        if (mPathList != null && mPathList.size() > 0) {
            // One manager is created per activity, keyed by getUniqueId, and reused for later
            // uploads.
            if (uploadTaskManager == null) {
                uploadTaskManager = new UploadTaskManager(getUniqueId());
            }
            for (int i = 0; i < mPathList.size(); i++) {
                // 最多进行1个任务
                if (i < 1) {
                    String path = mPathList.get(i);
                    UploadTask task = new UploadTask(path, this);
                    uploadTaskManager.addImageTask(task);
                } else {
                    break;
                }
            }
            // The dialog stays up until onUploadSuccess or onUploadError cancels it.
            startLoadingDialog();
            uploadTaskManager.prepareAndStartUploadTasks();
        }

    }

    @Override
    public void onUploadSuccess(UploadTask task) {
        cancelLoadingDialog();
        showToast(1, R.string.pic_upload_sucess);
        // The "isUpLoadImage" flag records in preferences that an avatar upload has succeeded.
        SharedPreferencesManager.getInstance().setBoolean("isUpLoadImage", true);
        if (mPathList != null && task != null) {
            if (mPathList.size() > 0) {
                // The uploaded path is removed so that a later sendImgAvator call does not send it
                // again.
                mPathList.remove(task.getFilePath());
            }
        }
    }

    @Override
    public void onUploadError(UploadTask task) {
        cancelLoadingDialog();
        showToast(1, R.string.pic_upload_error);
        if (mPathList != null && mPathList.size() > 0) {
            mPathList.remove(task.getFilePath());
        }
        if (uploadTaskManager != null) {
            // After an error, every task still held by the manager is cancelled, not just the
            // failed one.
            uploadTaskManager.cancelAll();
        }
    }

    private void showChangeSex() {
        // 创建AlertDialog的建造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框内的标题
        builder.setTitle("选择性别");
        // 获取这一个数组
        items = new String[] {
                "男", "女", "保密"
        };
        // 对话框打开时选中已保存的性别
        currentIndex = tempIndex = Arrays.asList(items).indexOf(
                SharedPreferencesManager.getInstance().getString("loginUserSex", "保密"));
        // 设置单选事件
        builder.setSingleChoiceItems(items, currentIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // 获取下标
                tempIndex = which;
            }
        });
        // 设置确认按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 保存记忆这个数值
                currentIndex = tempIndex;
                // tempIndex starts at the stored sex, so confirming before any tap keeps it.
                choiceSex.setText(items[currentIndex]);
                // 记录
                SharedPreferencesManager.getInstance().setString("indexSexChoice",
                        items[currentIndex]);
                saveSex(items[currentIndex]);
            }
        });

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The popup gets the first chance to handle the result; this code handles it only when
        // there is no popup or the popup returns false.
        if (selectImagePopupWindow == null
                || !selectImagePopupWindow.onActivityResult(requestCode, resultCode, data)) {
            if (resultCode == RESULT_OK) {
                // when crop image return ok, return the crop image file
                // path
                if (requestCode == 12006) {
                    String cropFilePath = data
                            .getStringExtra("CROP_IMAGE_FILE_PATH");
                    // A crop that reports OK but carries no path is shown as a storage error and
                    // treated as a failed crop, so the picked file is still deleted.
                    if (cropFilePath == null) {
                        showToast(1, R.string.error_sd_error);
                        onCroppedFileSelected(null);
                    } else {
                        onCroppedFileSelected(cropFilePath);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // return null when canceled
                if (requestCode == 12006) {
                    onCroppedFileSelected(null);
                }
            }
            // The nickname result is taken whatever the resultCode, as long as an Intent came
            // back. The field is set before saveUserName, because parseUserData persists the
            // field.
            if (requestCode == 10) {
                if (data != null) {
                    userName = data.getStringExtra("Usernaem");
                    tvName.setText(userName);
                    saveUserName(userName);
                }

            }
        }
    }

    protected void saveUserName(final String userName) {
        // This follows the same request-and-reply flow as saveSex but targets the "userNickname"
        // field and ends in parseUserData.
        startLoadingDialog();

        SendSaveUserNameRequest saveUserNameRequest = new SendSaveUserNameRequest(Request.Method.POST, // 发送类型
                NetworkConfig.getSaveUserNameUrl(), // 接口地址
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();

                        SaveUsernameResult result = null;
                        if (response != null) {
                            result = (SaveUsernameResult) response.getResult(); // 解析完成的结果
                            if (result == null) {
                                result = new SaveUsernameResult();
                                result.setToDataParsedError(); // 数据解析错误
                            }

                            parseUserData(result);
                            if (result.isSuccessfulRequest()) {
                                showSuccessToast(result); // 成功
                                closeActivity();
                            } else {
                                showWarningToast(result); // 不成功
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelLoadingDialog();
                        showToast(1, R.string.network_error); // 请求出错
                    }
                });
        saveUserNameRequest.addParam("token", mUserId);
        saveUserNameRequest.addParam(RequestKeyTable.PARAMETER_NAME, "userNickname");
        saveUserNameRequest.addParam(RequestKeyTable.PARAMETER_VALUE, userName);
        sendRequest(saveUserNameRequest); // 发送请求.
    }

    protected void parseUserData(SaveUsernameResult saveUsernameResult) {
        if (saveUsernameResult.code.equals("1000")) {
            // This stores the userName field rather than the argument of saveUserName;
            // onActivityResult sets them to the same value just before the request.
            SharedPreferencesManager.getInstance().setString(
                    "loginUserNickname", userName);
            showToast(1, "用户名已经保存");
        } else {
            showToast(1, "出现异常");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes an open picker popup and only otherwise finishes the activity. false
        // is returned for every key.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (selectImagePopupWindow != null && selectImagePopupWindow.isShowing()) {
                selectImagePopupWindow.dismiss();
            } else {
                finish();
            }
            break;
        }
        return false;
    }

    /**
     * Compresses the cropped image off the main thread. A null result ends the avatar flow, so
     * nothing is shown, stored or uploaded.
     */
    class CompressTask extends AsyncTask<Void, Void, Bitmap> {
        private final String filePath;

        public CompressTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return Utils.compressImage(filePath, 50, 50);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.logo) // 指定该图片在加载图片的时候显示在ImagaView中
                        .showImageForEmptyUri(R.drawable.logo) // 指定该图片在url位空时显示在ImagaView中
                        .showImageOnFail(R.drawable.logo) // 指定该图片在图片加载失败时显示在ImagaView中
                        .cacheInMemory(true) // 设置下载的图片缓存在内存中
                        .cacheOnDisc(true) // 设置下载的图片缓存在SD卡中
                        .build(); // 创建一个DisplayImageOptions对象
                // The cropped file is displayed by its path rather than through the returned
                // bitmap. Its path is saved as "filePath" for getHeaderImage on the next visit,
                // and then the upload starts.
                ImageLoader.getInstance().displayImage("file://" + filePath, ivFrameImage, options);
                SharedPreferencesManager.getInstance()
                        .setString("filePath", filePath);
                sendImgAvator();
            }
        }

    }

    /**
     * 利用一个Handler处理更新UI的消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created during field initialisation on the main thread, so this runs
            // there. Only SUCESS_SEND is handled, and any other code is ignored.
            switch (msg.what) {
            case SUCESS_SEND:
                Bitmap bitmap = (Bitmap) msg.obj;
                ivFrameImage.setImageBitmap(bitmap);
                break;
            }
        }
    };
}
