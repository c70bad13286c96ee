/*
 * Shows one image that can be zoomed and panned, or plays an animated GIF in the same view. For
 * still bitmaps, an image matrix scales the bitmap by mCurrentScale and centers it when it is
 * smaller than the view. Panning uses the view's own scroll offset, which onScroll, adjustPos, the
 * fling animation and resizeBitmap each clamp against the scaled size. The scale is the top of the
 * mScale stack, or mCurrentScale itself while mMode is ZOOM. reInitBitmap, called from onLayout
 * and the setters, recomputes the fit scale. GIF bytes are decoded on a background thread started
 * by play(), and onDraw then advances frames by their delays and keeps invalidating itself while
 * mPlayFlag is set.
 */
package com.sytalia.jyxca.crop.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.BitmapHelper;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.util.UtilHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ScalableImageView extends ImageView {
    /**
     * Touch mode held in mMode. A down sets NORMAL, a move or pointer-up sets DRAG, and a second
     * pointer at least 10px away sets ZOOM. ZOOM also makes resizeBitmap keep mCurrentScale as set
     * instead of reading it from the mScale stack.
     */
    static final int DRAG = 1;

    static final int NORMAL = 0;
    static final int ZOOM = 2;
    public static final int HEAD_MODE = 1; // 头像模式，即要求图片要占满方框，不能露白
    public static final int DEFAULT_MODE = 0;// 默认模式，即要求图片整张要放入方框内，但不留黑边
    public static final int IMAGE_TYPE_STATIC = 0;// 静态图片
    /**
     * Dynamic and default types turn off every zoom path. Pinch, double tap, zoomInBitmap,
     * zoomOutBitmap and restoreSize do nothing for them, and canZoomIn and canZoomOut return
     * false.
     */
    public static final int IMAGE_TYPE_DYNAMIC = 1;// 动态图片
    public static final int IMAGE_TYPE_DEFAULT = 2;// 默认图片

    /**
     * initData squares this to get a pixel-count floor of 1,690,000 for mMaxZoomInSize.
     */
    private static final int MAX_IMAGE_SIZE = 1300;// 绘制最长边不能超过该像素
    /**
     * Each zoomInBitmap step multiplies the top scale by this. canZoomIn checks the area against
     * it squared, which is 1.5625.
     */
    private static final float ZOOM_IN_MULTIPLE = 1.25f;// 每次放大的倍数
    /**
     * 放大缩小后位图的宽高
     */
    private float mResizedWidth;
    /**
     * Set in resizeBitmap to the bitmap size times mCurrentScale. This is the content extent used
     * by the scroll clamps and by the scroll-range overrides.
     */
    private float mResizedHeight;

    private float mCurrentScale;// 当前的缩放倍数，为Matrix的压缩倍数
    /**
     * Scale before the latest pinch step. resizeBitmap uses it to shift the scroll by half the
     * growth, so the zoom stays centered.
     */
    private float mOldScale;
    /**
     * Stack of step scales, whose top is the scale used outside ZOOM mode. reInitBitmap and
     * restoreSize reset it to just mInitScale, and zoomOutBitmap never pops that bottom entry.
     */
    private ArrayList<Float> mScale;// 放大缩小位图时的数据
    /**
     * Upper bound for pinch zoom: sqrt(mMaxZoomInSize / bitmap pixel count), capped at 10. A
     * 1000x1000 bitmap with a budget of 1,690,000 gives sqrt(1.69) = 1.3.
     */
    private float mMaxScale;
    /**
     * Fit scale from reInitBitmap. actionUp snaps back to it, and pinch cannot go below a quarter
     * of it.
     */
    private float mInitScale;// 画面初始化比例调整
    /**
     * Image matrix for still bitmaps. onDraw also overwrites it with the downscale for a large
     * GIF.
     */
    private Matrix mMatrix = new Matrix();
    private GestureDetector mGestureDetector;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * True between a down and an up. DecelerateAnimation ends as soon as it sees this set.
     */
    private boolean mIsTouched = false;
    private byte[] mImageData = null; // gif图片数据
    /**
     * Passed to each new GifImageDecoder when decode starts.
     */
    private int mGifMaxUseableMem = 0;
    /**
     * Pixel budget for zooming: twice the screen area, but never below 1300 squared.
     */
    private int mMaxZoomInSize = MAX_IMAGE_SIZE;
    private int mImageMode = DEFAULT_MODE;
    private OnSizeChangedListener mListener = null;
    private OnClickListener mClick = null;
    private OnLongClickListener mOnLongClickListener = null;
    private OnGifSetListener mOnGifSetListener = null;
    /**
     * Finger spacing at the last accepted pinch step; each scale factor is newDist divided by
     * this.
     */
    private float mOldDist = 1f;
    private int mImageType = IMAGE_TYPE_STATIC;
    private int mMode = NORMAL;
    /**
     * Set by any scroll or pinch in the current gesture. It suppresses the click and long-click
     * callbacks for that gesture.
     */
    private boolean mHaveMove = false;
    /**
     * True during a pinch until the finger lifts. It blocks scrolling in DEFAULT_MODE and makes
     * onLeftSide and onRightSide return false.
     */
    private boolean mHaveZoom = false;
    private DecelerateAnimation mAnimation;

    public volatile int mDecodeStatus = DECODE_STATUS_UNDECODE; // 多线程访问

    public static final int DECODE_STATUS_UNDECODE = 0;// 未解码
    public static final int DECODE_STATUS_DECODING = 1;// 解码中
    public static final int DECODE_STATUS_DECODED = 2;// 解码完成
    public static final int GIF_STATIC = 0; // 静态图片
    public static final int GIF_DYNAMIC = 1; // 动态图片
    /**
     * Set by the decode thread. GIF_DYNAMIC only when the decoder reported a non-zero width and
     * height.
     */
    private int mGifType = GIF_STATIC; // 默认为静态图片
    private volatile GifImageDecoder mGifDecoder = null; // 多线程解析使用原子操作
    /**
     * Still frame drawn for a GIF whenever frames are not being played.
     */
    private Bitmap mGifCache = null;// gif显示缓存
    private int mGifIndex = 0;// gif的index
    /**
     * Start time of the frame currently shown. onDraw advances it by each frame's delay.
     */
    private volatile long time = 0; // 多线程使用原子操作
    private Paint mPaint = new Paint(Color.BLACK);
    /**
     * onDraw steps frames only while this is set together with a decoded dynamic GIF.
     */
    private boolean mPlayFlag = false;

    /**
     * Top and bottom margins from setOffset. They widen the vertical scroll range and, in
     * HEAD_MODE, shrink the height used for the fit scale.
     */
    private int mTop = 0;
    private int mBottom = 0;
    /**
     * Computed in resizeBitmap from mTop and the vertical centering gap. They give how far above
     * zero and past the bottom the content may scroll.
     */
    private int mTopOffset = 0;
    private int mBottomOffset = 0;

    /**
     * Non-zero only after setDefaultBitmap. onDraw then paints this color behind the placeholder.
     */
    private int mBackgroundColorId = 0;

    private Interpolator mDecelerateInterpolater = AnimationUtils.loadInterpolator(
            getContext(), android.R.anim.decelerate_interpolator);

    /**
     * Every constructor ends in initData, which sets up scales, scroll behavior and the gesture
     * detector.
     */
    public ScalableImageView(Context context) {
        super(context);
        initData();
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageMode(int mode) {
        mImageMode = mode;
    }

    /**
     * Only top and bottom are kept. They take effect at the next reInitBitmap or resizeBitmap.
     */
    public void setOffset(int left, int top, int right, int bottom) {
        mTop = top;
        mBottom = bottom;
    }

    public void setGifMaxUseableMem(int mem) {
        mGifMaxUseableMem = mem;
    }

    /**
     * Ends a gesture: clears the touch flags, clamps the scroll with adjustPos, and restores the
     * scale if a pinch left it below the fit.
     */
    public void actionUp() {
        mHaveZoom = false;
        mIsTouched = false;
        mMode = NORMAL;

        adjustPos();
        // mMode is already NORMAL here, so resizeBitmap reads its scale from the top of mScale.
        if (mCurrentScale < mInitScale) {
            mCurrentScale = mInitScale;
            resizeBitmap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        int action = event.getAction();
        // Masking strips the pointer index, so pointer-down and pointer-up can be compared below.
        action &= CompatibleUtils.getActionMask();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMode = NORMAL;
                mIsTouched = true;
                mHaveMove = false;
                mHaveZoom = false;
                break;
            case MotionEvent.ACTION_UP:
                actionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == NORMAL) {
                    mMode = DRAG;
                }
                break;
        }

        if (action == CompatibleUtils.getInstance().getActionPointerUp()) {
            mMode = DRAG;
        }
        else if (action == CompatibleUtils.getInstance().getActionPointerDown()) {
            // A second finger under 10px from the first is ignored and does not start a pinch.
            mOldDist = spacing(event);
            if (mOldDist > 10f) {
                mMode = ZOOM;
            }
        }

        // In ZOOM the short-circuit skips the gesture detector, so no scroll or fling happens
        // while pinching. Otherwise only events the detector does not consume reach the pinch code
        // and super.
        if (mMode == ZOOM || !mGestureDetector.onTouchEvent(event)) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if (mMode == ZOOM) {
                        mHaveMove = true;
                        mHaveZoom = true;
                        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
                            break;
                        }
                        float newDist = spacing(event);
                        // Spacing changes under 10px are treated as jitter. Jumps over 100px only
                        // resync mOldDist without scaling.
                        if ((newDist < 0) || (Math.abs(mOldDist - newDist) < 10f)) {
                            break;
                        }
                        else if (Math.abs(mOldDist - newDist) > 100f) {
                            mOldDist = newDist;
                            break;
                        }
                        // Example: mOldDist 200 and newDist 250 give a factor of 1.25, turning
                        // scale 0.8 into 1.0, then clamped to the range from mInitScale/4 to
                        // mMaxScale.
                        float scaleFactor = newDist / mOldDist;
                        mOldDist = newDist;
                        mOldScale = mCurrentScale;
                        mCurrentScale *= scaleFactor;
                        if (mCurrentScale > mMaxScale) {
                            mCurrentScale = mMaxScale;
                        }
                        if (mCurrentScale < mInitScale / 4) {
                            mCurrentScale = mInitScale / 4;
                        }
                        resizeBitmap();
                    }
                    break;
            }
            // super handles press and click state, since initData makes the view clickable.
            result = super.onTouchEvent(event);
        }

        return result;
    }

    public float spacing(MotionEvent event) {
        return CompatibleUtils.getInstance().getSpacing(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // The fit scale depends on the view size, so it is recomputed only when the bounds
            // change.
            mViewWidth = right - left;
            mViewHeight = bottom - top;
            reInitBitmap();
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Exact float comparison: true only while the scale is still the untouched fit value.
     */
    public boolean pagerCantScroll() {
        return mInitScale == mCurrentScale;
    }

    /**
     * With no usable bitmap every scale resets to 1. Otherwise it computes the fit scale, resets
     * the zoom stack and applies the matrix.
     */
    private void reInitBitmap() {
        Bitmap bitmap = getImageBitmap();
        if ((bitmap == null) || bitmap.isRecycled() || (bitmap.getWidth() <= 0) || (bitmap.getHeight() <= 0)) {
            mResizedWidth = 0;
            mResizedHeight = 0;
            mInitScale = 1;
            mMaxScale = 1;
            mCurrentScale = 1;
            mOldScale = mCurrentScale;
            mScale.clear();
            return;
        }

        // DEFAULT_MODE takes the smaller ratio so the whole image fits. HEAD_MODE takes the larger
        // ratio so the image fills the width and the height between the margins. Example: view
        // 1080x1920, bitmap 2000x1000, no margins: sx 0.54, sy 1.92, giving 0.54 by default and
        // 1.92 in HEAD_MODE.
        if (mImageMode == DEFAULT_MODE) {
            float sx = mViewWidth / (float) bitmap.getWidth();
            float sy = mViewHeight / (float) bitmap.getHeight();
            if (mImageType == IMAGE_TYPE_DEFAULT) {
                // The placeholder is always shown at 2.5 times its size, matching the background
                // box onDraw paints around it.
                mInitScale = 2.5f;
            }
            else {
                mInitScale = (sx > sy) ? sy : sx;
            }
        }
        else {
            float sx = mViewWidth / (float) bitmap.getWidth();
            float sy = (mViewHeight - mTop - mBottom) / (float) bitmap.getHeight();
            mInitScale = (sx > sy) ? sx : sy;
        }
        mMaxScale = mMaxZoomInSize / (float) (bitmap.getWidth() * bitmap.getHeight());
        mMaxScale = FloatMath.sqrt(mMaxScale);
        if (mMaxScale > 10) {
            mMaxScale = 10;
        }

        mScale.clear();
        mScale.add(mInitScale);
        mCurrentScale = mInitScale;
        mOldScale = mCurrentScale;
        resizeBitmap();

        // Listeners are told after the reset, so their zoom buttons reflect the new bitmap.
        callChangeListener();
    }

    /**
     * Returns null for any drawable that is not a BitmapDrawable. The scaling and zoom checks then
     * do nothing.
     */
    public Bitmap getImageBitmap() {
        Bitmap bitmap = null;
        Drawable dr = getDrawable();
        if ((dr != null) && (dr instanceof BitmapDrawable)) {
            bitmap = ((BitmapDrawable) dr).getBitmap();
        }
        return bitmap;
    }

    private void callChangeListener() {
        if (mListener != null) {
            mListener.sizeChenged(this, canZoomIn(), canZoomOut());
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    /**
     * 停止解码
     */
    public void stopDecode() {
        // Clearing the field lets a later decode start from scratch. mPlayFlag is cleared too, so
        // callers that want playback must set it afterwards.
        if (mGifDecoder != null) {
            mGifDecoder.stopDecode();
            mGifDecoder = null;
        }
        mPlayFlag = false;
    }

    /**
     * 解码开始, 解码有可能失败，原因有可能出现数组越界，空指针，数据错误，初始化tab失败，OutOfMemory
     */
    public void decode() {
        // Stops any earlier decoder and rewinds to frame 0. With no data it returns before
        // touching mDecodeStatus.
        stopDecode();
        mGifIndex = 0;
        if (mImageData == null) {
            return;
        }
        mDecodeStatus = DECODE_STATUS_DECODING;
        // Status becomes DECODING before the thread starts, so play() will not launch a second
        // decode meanwhile.
        invalidate();

        new Thread() {

            @Override
            public void run() {

                try {
                    // The decoder goes into the volatile field inside the thread, so stopDecode on
                    // the UI thread can reach it while it reads.
                    mGifDecoder = new GifImageDecoder(mGifMaxUseableMem);
                    try {
                        int status = mGifDecoder.read(new ByteArrayInputStream(mImageData));
                        if (status != GifImageDecoder.STATUS_OK) {
                            return; // 非0为读取失败
                        }
                    }
                    catch (OutOfMemoryError e) {
                        stopDecode();
                        return;
                    }
                    catch (Exception e) {
                        stopDecode();
                        return;
                    }

                    // A zero width or height is shown as the static cache instead of animating.
                    if ((mGifDecoder.width == 0) || (mGifDecoder.height == 0)) { // 宽或高为0，说明解析失败，作为静态图片显示
                        mGifType = GIF_STATIC;
                    }
                    else {
                        mGifType = GIF_DYNAMIC;
                    }
                    if (!mGifDecoder.err()) {
                        postInvalidate();
                    }

                    // Frame timing starts when decoding finishes, so the first frame gets its full
                    // delay.
                    time = System.currentTimeMillis();
                    mDecodeStatus = DECODE_STATUS_DECODED;

                    // Posts one redraw to start onDraw's self-invalidating frame loop if play()
                    // was called meanwhile.
                    if (mPlayFlag && !mGifDecoder.isInterrupted()) {
                        postInvalidate();
                    }
                }
                catch (Exception e) {
                    // Resetting to UNDECODE lets a later play() try decoding again.
                    mDecodeStatus = DECODE_STATUS_UNDECODE;
                }
            }
        }.start();
    }

    public byte[] getImageData() {
        return mImageData;
    }

    public void setImageData(byte[] data) {
        mImageData = data;
    }

    public Bitmap getGifCache() {
        return mGifCache;
    }

    public void setGifCache(Bitmap cache) {
        mGifCache = cache;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The placeholder background is skipped while a fling runs.
        if ((mImageType == IMAGE_TYPE_DEFAULT) && (mBackgroundColorId != 0)
                && !mAnimation.getIsAnimationInProgress()) {
            int width = getWidth();
            int height = getHeight();
            float rate = 0.3f;

            Drawable drawable = getDrawable();
            float left = 0;
            // Without a drawable the box is the middle 40% band of the view height. With one, it
            // is centered and reaches 2.5 times the drawable's bound width and height on each side
            // of the center.
            float top = height * rate;
            float right = width;
            float bottom = height * (1 - rate);

            if (drawable != null) {
                Rect rect = drawable.getBounds();
                int drawWidth = rect.right - rect.left;
                int drawHeight = rect.bottom - rect.top;
                left = width / 2 - drawWidth * 2.5f;
                top = height / 2 - drawHeight * 2.5f;
                right = width / 2 + drawWidth * 2.5f;
                bottom = height / 2 + drawHeight * 2.5f;
            }
            mPaint.setColor(getResources().getColor(mBackgroundColorId));
            canvas.drawRect(left, top, right, bottom, mPaint);
            mPaint.setColor(Color.BLACK);
        }

        // super draws the still bitmap through the image matrix set in resizeBitmap.
        super.onDraw(canvas);

        if ((mImageType == IMAGE_TYPE_DYNAMIC) && (mGifCache != null) && !mGifCache.isRecycled()) {
            int bw = mGifCache.getWidth();
            int bh = mGifCache.getHeight();
            int wi = getWidth();
            int he = getHeight();

            // GIFs are centered without scroll. If the cache is larger than the view on either
            // axis, it is scaled down by the smaller ratio. Example: view 1080x1920, cache
            // 2160x1000: x is -540, scale is 0.5, drawn 1080x500 at y 710.
            int x = (wi - bw) >> 1;
            int y = (he - bh) >> 1;

            int sw = bw;
            int sh = bh;
            boolean unscaled = false;
            if ((x < 0) || (y < 0)) {
                float scale = Math.min((float) wi / bw, (float) he / bh);
                mMatrix.setScale(scale, scale);

                x = (int) ((wi - scale * bw) / 2);
                y = (int) ((he - scale * bh) / 2);

                mMatrix.postTranslate(x, y);

                sw = (int) (scale * bw);
                sh = (int) (scale * bh);
            }
            else {
                unscaled = true;
            }

            // Clips to the image area and fills it white, so transparent GIF pixels show white.
            // Frames reuse the cache's placement.
            canvas.clipRect(x, y, x + sw, y + sh);
            canvas.drawColor(Color.WHITE);

            if ((mDecodeStatus == DECODE_STATUS_DECODED) && (mGifType == GIF_DYNAMIC) && mPlayFlag
                    && (mGifDecoder != null)) {

                long now = System.currentTimeMillis();
                // At most one frame is advanced per draw. Adding the delay to time, instead of
                // resetting it to now, keeps the cadence. Example: time 1000, delay 100, now 1150
                // gives time 1100 and the next frame.
                if ((time + mGifDecoder.getDelay(mGifIndex)) < now) {
                    time += mGifDecoder.getDelay(mGifIndex);
                    incrementFrameIndex();
                }

                Bitmap bitmap = mGifDecoder.getFrame(mGifIndex);
                if (bitmap != null) {
                    if (unscaled) {
                        canvas.drawBitmap(bitmap, x, y, null);
                    }
                    else {
                        canvas.drawBitmap(bitmap, mMatrix, mPaint);
                    }
                }
                // Self-invalidation keeps redrawing for as long as playback conditions hold.
                invalidate();
            }
            else {
                if (unscaled) {// 无缩放
                    canvas.drawBitmap(mGifCache, x, y, null);
                }
                else {
                    canvas.drawBitmap(mGifCache, mMatrix, mPaint);
                }
            }
        }
    }

    /*
     * 增加图片帧数
     */
    private void incrementFrameIndex() {
        if (mGifDecoder != null) {
            mGifIndex++;
            // Wraps past the last frame back to 0.
            if (mGifIndex >= mGifDecoder.getFrameCount()) {
                mGifIndex = 0;
            }
        }
    }

    /*
     * 减少图片帧数
     */
    private void decrementFrameIndex() {
        if (mGifDecoder != null) {
            mGifIndex--;
            if (mGifIndex < 0) {
                // Wraps below 0 to the last frame.
                mGifIndex = mGifDecoder.getFrameCount() - 1;
            }
        }
    }

    public void play() {

        if (mImageType == IMAGE_TYPE_DYNAMIC) {
            // If a decode already ran or is running, only the frame clock restarts. Otherwise
            // decoding begins.
            if (mDecodeStatus != DECODE_STATUS_UNDECODE) {
                time = System.currentTimeMillis();
                invalidate();
            }
            else {
                decode();
            }
            // Set after decode(), because decode's stopDecode clears mPlayFlag.
            mPlayFlag = true;
        }
    }

    public void pause() {
        if (mImageType == IMAGE_TYPE_DYNAMIC) {
            // The decoder and frame index are kept, so play() resumes from the same frame.
            mPlayFlag = false;
            invalidate();
        }
    }

    public void stop() {
        if (mImageType == IMAGE_TYPE_DYNAMIC) {
            // Drops the decoder and rewinds. mImageData and mGifCache stay, so play() can decode
            // again.
            super.setImageDrawable(null);
            mPlayFlag = false;
            stopDecode();
            mDecodeStatus = DECODE_STATUS_UNDECODE;
            mGifIndex = 0;
            invalidate();
        }
    }

    public void nextFrame() {
        // Manual stepping works only after decoding finished and does not depend on mPlayFlag.
        if (mDecodeStatus == DECODE_STATUS_DECODED) {
            incrementFrameIndex();
            invalidate();
        }
    }

    public void prevFrame() {
        if (mDecodeStatus == DECODE_STATUS_DECODED) {
            decrementFrameIndex();
            invalidate();
        }
    }

    private void initData() {
        // Example: a 1080x1920 screen gives 4,147,200 pixels, above the 1,690,000 floor.
        mMaxZoomInSize = UtilHelper.getEquipmentHeight() * UtilHelper.getEquipmentWidth() * 2;
        if (mMaxZoomInSize < MAX_IMAGE_SIZE * MAX_IMAGE_SIZE) {
            mMaxZoomInSize = MAX_IMAGE_SIZE * MAX_IMAGE_SIZE;
        }

        mResizedWidth = 0;
        mResizedHeight = 0;
        mScale = new ArrayList<Float>();
        mInitScale = 1;
        mMaxScale = 1;
        mCurrentScale = 1;
        mOldScale = mCurrentScale;

        setClickable(true);
        // MATRIX scale type makes setImageMatrix alone decide how the bitmap is drawn.
        setScaleType(ScaleType.MATRIX);

        mAnimation = new DecelerateAnimation();
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Needed for onDraw to run, since it paints the GIF and the placeholder background.
        setWillNotDraw(false);

        scrollTo(0, 0);

        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {

                        // Only flings faster than 200px/s on either axis start the deceleration
                        // scroll.
                        if (Math.abs(velocityX) > 200 || Math.abs(velocityY) > 200) {
                            mAnimation.prepareAnimation(velocityX, velocityY);
                            startAnimation(mAnimation);
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
                            return false;
                        }
                        // Toggles between the fit scale and twice the fit scale. ZOOM mode makes
                        // resizeBitmap use mCurrentScale directly, not the mScale stack, until the
                        // finger lifts.
                        mMode = ZOOM;
                        if (mCurrentScale > mInitScale) {
                            mCurrentScale = mInitScale;
                            mOldScale = mCurrentScale;
                            resizeBitmap();
                            callChangeListener();
                        }
                        else {
                            mCurrentScale = mInitScale * 2;
                            resizeBitmap(true, (int) e.getX(), (int) e.getY());
                            callChangeListener();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A tap after any scroll or pinch in the same gesture is not reported as a
                        // click.
                        if ((mClick != null) && !mHaveMove) {
                            mClick.onClick(ScalableImageView.this);
                        }
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
                        boolean flag = true;
                        mHaveMove = true;

                        // After a pinch, DEFAULT_MODE returns false, which sends the event on to
                        // the pinch code and super.
                        if ((mImageMode == DEFAULT_MODE) && mHaveZoom) {
                            flag = false;
                        }
                        else {
                            int x = getScrollX();
                            // Each axis scrolls only when the content is at least as large as the
                            // view. Clamping happens here only in DEFAULT_MODE, while HEAD_MODE is
                            // left to adjustPos on release. Vertical limits run from -mTopOffset
                            // to mResizedHeight - height + mBottom + mBottomOffset.
                            if (mResizedWidth >= getWidth()) {
                                x += distanceX;
                                if (mImageMode == DEFAULT_MODE) {
                                    if (x < 0) {
                                        x = 0;
                                    }
                                    if (getWidth() + x > mResizedWidth) {
                                        x = (int) (mResizedWidth - getWidth());
                                    }
                                }
                            }
                            int y = getScrollY();
                            if (mResizedHeight + mTop + mBottom >= getHeight()) {
                                y += distanceY;
                                if (mImageMode == DEFAULT_MODE) {
                                    if (y < -mTopOffset) {
                                        y = -mTopOffset;
                                    }
                                    if (getHeight() + y > mResizedHeight + mBottom + mBottomOffset) {
                                        y = (int) (mResizedHeight - getHeight() + mBottom
                                                + mBottomOffset);
                                    }
                                }
                            }

                            if ((x != getScrollX()) || (y != getScrollY())) {
                                scrollTo(x, y);
                                invalidate();
                            }
                        }

                        return flag;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Like click, long press is reported only when nothing moved.
                        if ((mOnLongClickListener != null) && !mHaveMove) {
                            mOnLongClickListener.onLongClick(ScalableImageView.this);
                        }
                        super.onLongPress(e);
                    }

                });
    }

    /**
     * Same limits as onScroll but applied in every mode. It also resets y to 0 when the content
     * plus margins is shorter than the view.
     */
    private void adjustPos() {
        int x = getScrollX();
        if (mResizedWidth >= getWidth()) {
            if (x < 0) {
                x = 0;
            }
            if (getWidth() + x > mResizedWidth) {
                x = (int) (mResizedWidth - getWidth());
            }
        }
        int y = getScrollY();
        if (mResizedHeight + mTop + mBottom >= getHeight()) {
            if (y < -mTopOffset) {
                y = -mTopOffset;
            }
            if (getHeight() + y > mResizedHeight + mBottom + mBottomOffset) {
                y = (int) (mResizedHeight - getHeight() + mBottom + mBottomOffset);
            }
        }
        else {
            y = 0;
        }
        if ((x != getScrollX()) || (y != getScrollY())) {
            scrollTo(x, y);
            invalidate();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Reports the scaled bitmap size as the scroll range.
        return (int) mResizedWidth;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return (int) mResizedHeight;
    }

    /**
     * 是否处于右边
     * @return
     */
    public boolean onRightSide() {
        // Non-zoomable types always count as at an edge. During a pinch this returns false.
        // Example: content 2000 wide in a 1080 view counts as at the right edge from x 919.
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return true;
        }
        boolean flag = false;
        if (!mHaveZoom) {
            int x = getScrollX();
            if (x >= (int) (mResizedWidth - getWidth()) - 1) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 是否处于左边
     * @return
     */
    public boolean onLeftSide() {
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return true;
        }
        boolean flag = false;
        if (!mHaveZoom) {
            int x = getScrollX();
            if (x <= 0) {
                flag = true;
            }
        }

        return flag;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // stopAnimation only sets a flag, so the running fling ends at its next frame.
        if (mAnimation.getIsAnimationInProgress()) {
            mAnimation.stopAnimation();
        }
        // Clearing the color stops the placeholder background from being painted behind a real
        // image.
        mBackgroundColorId = 0;

        super.setImageBitmap(bm);
        // The type is set before reInitBitmap so a bitmap that replaces the placeholder is fitted
        // and can zoom.
        mImageType = IMAGE_TYPE_STATIC;
        reInitBitmap();
    }

    public void replaceImageBitmap(Bitmap bm) {
        Bitmap oldBitmap = getImageBitmap();
        if ((bm == null) || bm.isRecycled()) {
            return;
        }
        // Replacing with a same-sized bitmap keeps the current matrix and scroll. Any other size,
        // or no bitmap yet, takes the full reset path.
        if ((oldBitmap != null)
                && ((oldBitmap.getWidth() == bm.getWidth()) && (oldBitmap.getHeight() == bm.getHeight()))) {
            if (mAnimation.getIsAnimationInProgress()) {
                mAnimation.stopAnimation();
            }

            // The scroll is read before the swap and restored after it, so the view does not jump.
            int x = getScrollX();
            int y = getScrollY();

            super.setImageBitmap(bm);
            super.setImageMatrix(mMatrix);
            scrollTo(x, y);

            mImageType = IMAGE_TYPE_STATIC;
        }
        else {
            setImageBitmap(bm);
        }
    }

    public void setGifData(byte[] data, Bitmap cache) {
        if (mAnimation.getIsAnimationInProgress()) {
            mAnimation.stopAnimation();
        }
        // No drawable remains, so reInitBitmap resets all scales to 1 and empties the zoom stack
        // before the type becomes dynamic. Decoding waits for play().
        super.setImageDrawable(null);
        stopDecode();
        reInitBitmap();
        mImageType = IMAGE_TYPE_DYNAMIC;
        mDecodeStatus = DECODE_STATUS_UNDECODE;

        mGifCache = cache;
        mImageData = data;

        if (mOnGifSetListener != null) {
            mOnGifSetListener.gifSet(this);
        }
    }

    public void onDestroy() {
        if (mAnimation.getIsAnimationInProgress()) {
            mAnimation.stopAnimation();
        }
        super.setImageDrawable(null);
        // Unlike release, this also drops mImageData, so play() has nothing to decode afterwards.
        stopDecode();
        mImageData = null;
        mDecodeStatus = DECODE_STATUS_UNDECODE;
        mGifCache = null;
        mPlayFlag = false;
    }

    public void release() {
        if (mAnimation.getIsAnimationInProgress()) {
            mAnimation.stopAnimation();
        }
        super.setImageDrawable(null);
        // Keeps mImageData, so a later play() can decode the same GIF again.
        stopDecode();
        mDecodeStatus = DECODE_STATUS_UNDECODE;
        mGifCache = null;
        mPlayFlag = false;
    }

    public void setDefaultBitmap() {
        if (mAnimation.getIsAnimationInProgress()) {
            mAnimation.stopAnimation();
        }
        mBackgroundColorId = R.color.cp_cont_e;

        super.setImageBitmap(BitmapHelper.getInstance().getCashBitmap(R.drawable.img_preview));

        // The type is set before reInitBitmap so the fit scale becomes the fixed 2.5.
        mImageType = IMAGE_TYPE_DEFAULT;
        reInitBitmap();
    }

    public void zoomInBitmap() {
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return;
        }
        // Pushes top times 1.25, or mInitScale if the stack is empty. Example: [0.54] becomes
        // [0.54, 0.675]. It does not check canZoomIn itself.
        int size = mScale.size();
        if (size > 0) {
            float scale = mScale.get(size - 1) * ZOOM_IN_MULTIPLE;
            mScale.add(scale);
        }
        else {
            mScale.add(mInitScale);
        }
        resizeBitmap();
        callChangeListener();
    }

    public void zoomOutBitmap() {
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return;
        }
        int size = mScale.size();
        // The bottom entry is never removed, so zooming out stops at the fit scale.
        if (size > 1) {
            mScale.remove(size - 1);
        }
        resizeBitmap();
        callChangeListener();
    }

    public void restoreSize() {
        // The listener is notified before the early returns, so it fires even when nothing
        // changes.
        callChangeListener();
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return;
        }
        if (mCurrentScale == mInitScale) {
            return;
        }
        mScale.clear();
        mScale.add(mInitScale);

        mCurrentScale = mInitScale;
        mOldScale = mCurrentScale;
        resizeBitmap();
    }

    public boolean canZoomIn() {
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return false;
        }
        int size = mScale.size();
        Bitmap bitmap = getImageBitmap();
        boolean flag = false;
        // Allows another step while the next step's area stays within mMaxZoomInSize and the top
        // scale is at most 5. Example: 1000x1000 at scale 1 gives 1,562,500, which is within
        // 1,690,000, so true.
        if ((bitmap != null) && !bitmap.isRecycled() && (size > 0)) {
            float scale = mScale.get(size - 1);
            int current_size = (int) (bitmap.getWidth() * bitmap.getHeight() * scale * scale);
            int max_size = mMaxZoomInSize;
            if ((current_size * ZOOM_IN_MULTIPLE * ZOOM_IN_MULTIPLE <= max_size) && (scale <= 5)) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean canZoomOut() {
        if ((mImageType == IMAGE_TYPE_DYNAMIC) || (mImageType == IMAGE_TYPE_DEFAULT)) {
            return false;
        }
        boolean flag = false;
        int size = mScale.size();
        Bitmap bitmap = getImageBitmap();
        if ((bitmap != null) && !bitmap.isRecycled()) {
            // Zooming out is possible only while a step sits above the fit entry.
            flag = size > 1;
        }
        return flag;
    }

    private void resizeBitmap() {
        resizeBitmap(false, -1, -1);
    }

    private void resizeBitmap(boolean isDoubleClick, int x, int y) {
        Bitmap bitmap = getImageBitmap();
        if ((bitmap == null) || bitmap.isRecycled()) {
            return;
        }
        try {
            // Outside ZOOM mode the scale always comes from the top of mScale.
            if (mMode != ZOOM) {
                int size = mScale.size();

                if (size > 0) {
                    mCurrentScale = mScale.get(size - 1);
                }
                else {
                    mCurrentScale = mInitScale;
                }
            }

            mMatrix.setScale(mCurrentScale, mCurrentScale);

            mResizedWidth = bitmap.getWidth() * mCurrentScale;
            mResizedHeight = bitmap.getHeight() * mCurrentScale;

            float old_width = bitmap.getWidth() * mOldScale;
            float old_height = bitmap.getHeight() * mOldScale;

            float sx = 0;
            float sy = 0;
            mTopOffset = mTop;
            mBottomOffset = 0;
            // Content smaller than the view is centered through the matrix translate, not through
            // scrolling.
            if (mResizedWidth < mViewWidth) {
                sx = (int) ((mViewWidth - mResizedWidth) / 2);
            }

            if (mResizedHeight < mViewHeight) {
                sy = (int) ((mViewHeight - mResizedHeight) / 2);
                // HEAD_MODE caps the top gap at mTop. mTopOffset becomes mTop - sy and
                // mBottomOffset becomes sy. Example: view 1000, content 600, mTop 100: sy 200 is
                // capped to 100, giving offsets 0 and 100.
                if ((mImageMode == HEAD_MODE) && (sy > mTop)) {
                    sy = mTop;
                }
                mTopOffset = (int) (mTop - sy);
                mBottomOffset = mTop - mTopOffset;
            }
            mMatrix.postTranslate(sx, sy);

            int mx = getScrollX();
            int my = getScrollY();

            // For a double tap, x is capped to the view width and the scroll depends on how wide
            // the zoomed image is against the screen. Example: screen 1080, width 1500: mx is x -
            // 375. At 2160 or more, mx is x.
            if (isDoubleClick) {
                int screenWidth = getScreenWidth();
                if (x > getWidth()) {
                    x = getWidth();
                }
                // 放大后不超过屏幕宽度时不横向滚动
                if (mResizedWidth <= screenWidth) {
                    mx = 0;
                }
                else if ((mResizedWidth > screenWidth) && (mResizedWidth / 2 < screenWidth)) {
                    // 以点击位置为基准，向左偏移缩放后宽度的1/4
                    mx = (int) (x - (mResizedWidth / 4));
                }
                else {
                    mx = x;
                }
            }
            else {
                // A pinch shifts the scroll by half the size change, so the view center stays
                // roughly fixed.
                if (mMode == ZOOM) {
                    mx += (int) ((mResizedWidth - old_width) / 2);
                }

                if (mResizedWidth > getWidth()) {
                    if ((getWidth() + mx) > mResizedWidth) {
                        mx = (int) (mResizedWidth - getWidth());
                    }
                }
                else {
                    mx = 0;
                }
            }

            if (mMode == ZOOM) {
                my += (int) ((mResizedHeight - old_height) / 2);
            }
            if (mResizedHeight > getHeight()) {
                if ((getHeight() + my) > mResizedHeight) {
                    my = (int) (mResizedHeight - getHeight());
                }
            }
            else {
                my = 0;
            }

            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
            // Scroll is never left negative here, whatever the margin offsets allow elsewhere.
            if (mx < 0) {
                mx = 0;
            }
            if (my < 0) {
                my = 0;
            }
            scrollTo(mx, my);
            setImageMatrix(mMatrix);
        }
        catch (Exception e) {
            JDBLog.detailException(e);
        }

    }

    public void setImageOnClickListener(OnClickListener click) {
        mClick = click;
    }

    public void setImageOnLongClickListener(OnLongClickListener longClick) {
        mOnLongClickListener = longClick;
    }

    public void setGifSetListener(OnGifSetListener listener) {
        mOnGifSetListener = listener;
    }

    /**
     * Renders the visible area into a view-sized RGB_565 bitmap, moving the matrix by the negative
     * scroll so it matches the screen.
     */
    public Bitmap getVisableBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        int x = getScrollX();
        int y = getScrollY();
        Matrix m = new Matrix(mMatrix);
        m.postTranslate(-x, -y);
        canvas.drawBitmap(getImageBitmap(), m, null);

        return bitmap;
    }

    /**
     * The cast requires the view's context to be an Activity.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Fling scroll with constant deceleration, where each frame computes the scroll position from
     * elapsed time and clamps it like adjustPos.
     */
    private class DecelerateAnimation extends Animation {
        private long velocityx;
        private long velocityy;
        /**
         * Pixels per second squared.
         */
        static final long decelerate = 2500; // Constant deceleration
        private int mStartX;
        private int mStartY;
        private long mTimeX;
        private long mTimeY;

        private boolean mIsAnimationInProgress = false;

        private boolean mStop = false;

        public DecelerateAnimation() {
        }

        public void prepareAnimation(float vX, float vY) {

            // Limited maximum speed to prevent image flight
            if (vX > 1500) {
                vX = 1500;
            }
            else if (vX < -1500) {
                vX = -1500;
            }
            if (vY > 1500) {
                vY = 1500;
            }
            else if (vY < -1500) {
                vY = -1500;
            }
            velocityx = (long) vX;
            velocityy = (long) vY;

            // S = (t*Vt - t*t*A/2)                S = Vt^2 / (2*A)
            mTimeX = (long) Math.abs((vX * 1000 / decelerate));
            mTimeY = (long) Math.abs((vY * 1000 / decelerate));
            long max_time = Math.max(mTimeX, mTimeY);
            setDuration(max_time);
            setInterpolator(mDecelerateInterpolater);

            // Positions are computed from the scroll at fling start, not accumulated per frame.
            mStartX = getScrollX();
            mStartY = getScrollY();
            mIsAnimationInProgress = true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if (interpolatedTime > 1) {
                interpolatedTime = 1;
            }
            long time = 0;
            // Elapsed time follows the longer axis, and each axis freezes once its own stop time
            // passes. Scroll moves opposite to the velocity sign. Example: v 1500 at t 0.6s gives
            // (1500 - 750) × 0.6 = 450, so x is start minus 450.
            if (mTimeX > mTimeY) {
                time = (long) (mTimeX * interpolatedTime);
            }
            else {
                time = (long) (mTimeY * interpolatedTime);
            }
            float tx = time > mTimeX ? mTimeX : time;
            tx = tx / 1000;

            int x = 0;

            // S = Vt*t - A * t * t/2
            if (velocityx > 0) {

                x = mStartX - (int) (((velocityx - (decelerate * tx) / 2)) * tx);
            }
            else {
                x = mStartX - (int) (((velocityx + (decelerate * tx) / 2)) * tx);
            }

            float ty = time > mTimeY ? mTimeY : time;
            ty = ty / 1000;

            int y = 0;
            if (velocityy > 0) {
                y = mStartY - (int) (((velocityy - (decelerate * ty) / 2)) * ty);
            }
            else {
                y = mStartY - (int) (((velocityy + (decelerate * ty) / 2)) * ty);
            }

            if (mResizedHeight + mTop + mBottom > getHeight()) {
                if (y < -mTopOffset) {
                    y = -mTopOffset;
                }
                if (getHeight() + y > mResizedHeight + mBottom + mBottomOffset) {
                    y = (int) (mResizedHeight - getHeight() + mBottom + mBottomOffset);
                }
            }
            else {
                y = 0;
            }

            if (mResizedWidth > getWidth()) {
                if ((getWidth() + x) > mResizedWidth) {
                    x = (int) (mResizedWidth - getWidth());
                }
                if (x < 0) {
                    x = 0;
                }
            }
            else {
                x = 0;
            }

            scrollTo(x, y);
            invalidate();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {

            boolean flag = false;
            // A stop request or a new touch ends the animation by returning false before any
            // transformation runs.
            if (mStop) {
                mStop = false;
                mIsAnimationInProgress = false;
            }
            else if (mIsTouched) {
                mIsAnimationInProgress = false;
            }
            else {
                try {
                    flag = super.getTransformation(currentTime, outTransformation);
                    if (!flag) {
                        mIsAnimationInProgress = false;
                    }
                }
                catch (Exception e) {
                    // Any exception from the base class also ends the animation, not just normal
                    // completion.
                    mIsAnimationInProgress = false;
                }
            }
            return flag;
        }

        public boolean getIsAnimationInProgress() {
            return mIsAnimationInProgress;
        }

        public void stopAnimation() {
            // Consumed by the next getTransformation call, which also clears the in-progress flag.
            mStop = true;
        }

    }

    /**
     * Receives whether further zoom-in and zoom-out steps are currently allowed.
     */
    public interface OnSizeChangedListener {
        public void sizeChenged(ScalableImageView view, boolean canZoomIn, boolean canZoomOut);
    }

    /**
     * Called from setGifData after the new data and cache are stored.
     */
    public interface OnGifSetListener {
        public void gifSet(ScalableImageView view);
    }

}
