/*
 * Lets the user crop an image and returns the saved crop to the caller. The caller launches it
 * through startActivityForResult with a title and a source file path. LoadImageTask then decodes
 * that file off the main thread, scaled to the screen size, and shows it in the crop view. The
 * finish button stays disabled until that task ends. Tapping it runs SaveFileTask, which writes
 * the cropped area as a JPEG and returns its path under CROP_IMAGE_FILE_PATH with RESULT_OK. The
 * back button and back key return RESULT_CANCELED, and onDestroy cancels the load and recycles the
 * held bitmap.
 */
package com.sytalia.jyxca.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.BitmapHelper;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.util.UtilHelper;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.crop.image.CropImageView;

public class CropImageActivity extends JDBBaseFragmentActivity {
    public final static String TITLE = "TITLE";
    public final static String IMAGE_FILE_PATH = "IMAGE_FILE_PATH";
    public final static String CROP_IMAGE_FILE_PATH = "CROP_IMAGE_FILE_PATH";

    private NavigationBar view_navigation_bar;
    private CropImageView mImage = null;
    private Bitmap mBitmap = null;
    private TextView mDone = null;

    private String title;
    private String sourceImageFile;

    /**
     * Puts the title and source path into the intent under TITLE and IMAGE_FILE_PATH, the same
     * keys initParams and saveParams use, and delivers the result to the caller's onActivityResult
     * with the given request code.
     */
    public static void startActivityForResult(Activity activity, int code, String title, String sourceImageFile) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(IMAGE_FILE_PATH, sourceImageFile);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);

        // initUI must run before initData, because LoadImageTask.onPreExecute touches mDone on the
        // main thread as soon as the task is executed.
        initUI();

        initData();

    }

    @Override
    protected void initParams(Bundle inState) {
        // Reads the two values under the same keys saveParams writes, so title and source path
        // survive a recreated activity.
        title = inState.getString(TITLE);
        sourceImageFile = inState.getString(IMAGE_FILE_PATH);
    }

    @Override
    protected void saveParams(Bundle outState) {
        outState.putString(TITLE, title);
        outState.putString(IMAGE_FILE_PATH, sourceImageFile);
    }

    @Override
    public void releaseResouce() {
        if (mTask != null) {
            mTask.cancel(true);
        }
        // Clearing the drawable detaches the bitmap from the view, so the later recycle in
        // onDestroy does not leave the view drawing a recycled bitmap.
        mImage.setImageDrawable(null);
    }

    private void initData() {
        // Cancels any earlier load first, so mTask only ever refers to one running load.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new LoadImageTask();
        mTask.execute();
    }

    @Override
    protected void onDestroy() {
        releaseResouce();
        super.onDestroy();

        mImage.onDestroy();

        // The bitmap is recycled only after releaseResouce has removed it from the view, and the
        // field is nulled so it cannot be used again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }

        // releaseResouce already cancelled the task; this also drops the reference.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }

    }

    private void initUI() {
        view_navigation_bar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mImage = (CropImageView) findViewById(R.id.image);
        // mBitmap is only assigned in LoadImageTask.onPostExecute, so on a fresh instance this is
        // null and the image is set later by the task.
        if (mBitmap != null) {
            mImage.setImageBitmap(mBitmap);
        }

        view_navigation_bar.setTitleText(title);
        view_navigation_bar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

        mDone = view_navigation_bar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, getString(R.string.button_finish),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaveFileTask task = new SaveFileTask();
                        task.execute();
                    }
                });
        // Kept disabled until LoadImageTask finishes or is cancelled, so a crop cannot be saved
        // before an image is shown.
        mDone.setEnabled(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // 用户点击返回键，关闭加载框并以取消结果关闭页面
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeSimpleLoadingDialog();
            this.setResult(RESULT_CANCELED);
            this.closeActivity();
        } else
            handled = super.onKeyUp(keyCode, event);
        return handled;
    }

    private LoadImageTask mTask;

    private class LoadImageTask extends AsyncTask<Object, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(Object... params) {
            // Catching Throwable also covers errors such as running out of memory while decoding;
            // any failure is logged and yields a null bitmap.
            Bitmap bitmap = null;
            try {
                bitmap = BitmapHelper.getInstance().loadResizedBitmap(sourceImageFile, UtilHelper.getEquipmentWidth(),
                        UtilHelper.getEquipmentHeight());
            } catch (Throwable e) {
                JDBLog.detailException(e);
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            showSimpleLoadingDialog("处理中……");
            mDone.setClickable(false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            closeSimpleLoadingDialog();
            // Whether cancelled or finished, the task clears mTask and re-enables the button, so
            // the user is not left with a dead finish button.
            mTask = null;
            mDone.setClickable(true);
            mDone.setEnabled(true);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            closeSimpleLoadingDialog();
            mTask = null;
            mBitmap = result;

            mDone.setClickable(true);
            mDone.setEnabled(true);

            // A missing or recycled bitmap leaves the view empty, but the button has already been
            // re-enabled above.
            if (result == null || result.isRecycled()) {
                mImage.setImageDrawable(null);
                return;
            }

            if (result != null) {
                mImage.setImageBitmap(result);
            }
        }
    }

    class SaveFileTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String filePath = null;
            // The name is the current time in milliseconds plus "_crop.jpg", so each save gets a
            // new file name.
            String fileName = System.currentTimeMillis() + "_crop.jpg";
            Bitmap bitmap = mImage.getHeadBitmap(false);
            // A null crop skips saving and returns a null path, which onPostExecute reports as a
            // failure.
            if (bitmap == null) {
                filePath = null;
            } else {
                filePath = BitmapHelper.getInstance().saveFile(fileName, bitmap, 80);
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);

            // On failure the activity stays open so the user can try again; on success the path
            // goes back in the result intent and the activity closes.
            if (filePath == null) {
                showToast(1, "裁剪失败！");
            } else {
                Intent data = new Intent();
                data.putExtra(CROP_IMAGE_FILE_PATH, filePath);

                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
