/*
 * Wraps android.graphics.Movie. read decodes the stream and records either its size or a format
 * error. A frame is produced by setting the movie time to frame × 100 ms and drawing into one
 * reused bitmap. Asking again for the last frame index returns that bitmap without redrawing, and
 * stopDecode makes later getFrame calls return null.
 */
package com.sytalia.jyxca.crop.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;

import java.io.InputStream;

/**
 * GIF解码：交给android.graphics.Movie，按固定间隔取帧，只缓存当前一帧
 */
@SuppressWarnings("deprecation")
public class GifImageDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	/** 每帧的间隔(ms) */
	private static final int FRAME_DELAY = 100;

	public int width;
	public int height;

	private Movie mMovie;
	private int mStatus = STATUS_OK;
	private volatile boolean mStopped;
	private Bitmap mFrame;
	private int mFrameIndex = -1;

	/**
	 * @param maxUseableMem 可用内存；只缓存一帧，不需要按它限制
	 */
	public GifImageDecoder(int maxUseableMem) {
	}

	/**
	 * @return 0为成功
	 */
	public int read(InputStream is) {
		mMovie = Movie.decodeStream(is);
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			mStatus = STATUS_FORMAT_ERROR;
		} else {
			width = mMovie.width();
			height = mMovie.height();
		}
		return mStatus;
	}

	public boolean err() {
		return mStatus != STATUS_OK;
	}

	public boolean isInterrupted() {
		return mStopped;
	}

	public void stopDecode() {
		mStopped = true;
	}

	public int getFrameCount() {
		if (mMovie == null) {
			return 0;
		}
		// Example: a 250 ms movie gives 2 frames; a duration of 0 still gives 1.
		return Math.max(1, mMovie.duration() / FRAME_DELAY);
	}

	public int getDelay(int frame) {
		return FRAME_DELAY;
	}

	public synchronized Bitmap getFrame(int frame) {
		if (mMovie == null || mStopped) {
			return null;
		}
		if (frame != mFrameIndex) {
			if (mFrame == null) {
				mFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			// Cleared first so transparent areas of the new frame do not show the previous one.
			mFrame.eraseColor(Color.TRANSPARENT);
			mMovie.setTime(frame * FRAME_DELAY);
			mMovie.draw(new Canvas(mFrame), 0, 0);
			mFrameIndex = frame;
		}
		// The same Bitmap object is always returned, so its pixels change on the next getFrame
		// call with a different index.
		return mFrame;
	}
}
