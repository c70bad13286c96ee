/*
 * Builds Universal Image Loader display options and wraps its displayImage call. The ImageView's
 * tag records the URL last requested for that view. A repeat request for the same URL returns
 * early, and the tag is cleared when a load fails or is cancelled, so the next call retries.
 */
package com.sytalia.jyxca;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderUtil {

	/**
	 * 创建一个基础的显示选项
	 * @return
	 */
	public static DisplayImageOptions.Builder getBaseImageOption() {
		
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
		// memory at the cost of alpha.
		return new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565);
	}
	
	/**
	 * 创建一个加载图片的选项
	 * @return
	 */
	public static DisplayImageOptions.Builder getDownloadImageOption() {

		// Same as the base options, but loaded bitmaps stay out of the memory cache and are kept
		// only in the disk cache.
		return getBaseImageOption().cacheInMemory(false);
	}
	
	/**
	 * 新建一个Builder
	 * @param imageRes
	 * @return
	 */
	public static DisplayImageOptions.Builder getImageOptionsBuilder(int imageRes){
		return getBaseImageOption()
			.showImageForEmptyUri(imageRes)
			.showImageOnLoading(imageRes)
			.showImageOnFail(imageRes);
	}
	
    public static void displayImage(final ImageView imageView, String url, DisplayImageOptions options) {
    	// A null, empty or literal "null" URL shows the options' empty-URI image when one is
    	// configured, and loads nothing.
    	if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
    		if (options != null && options.shouldShowImageForEmptyUri()) {
    			imageView.setImageDrawable(options.getImageForEmptyUri(JDBApplication.getContext().getResources()));
    		}
    		return;
    	} 
    	
    	// The tag comparison ignores case, so "A.png" and "a.png" count as the same request.
    	if (imageView.getTag() != null && String.valueOf(imageView.getTag()).equalsIgnoreCase(url)) {
    		return;
    	}
    	
    	ImageLoader imageLoader = ImageLoader.getInstance();
    	String lastLoadingUrl = imageLoader.getLoadingUriForView(imageView);
    	String memoryKey = "";
    	if (!TextUtils.isEmpty(lastLoadingUrl) && !lastLoadingUrl.equalsIgnoreCase(memoryKey)) {
    		// Cancelling the earlier task stops an older image from landing in this view after a
    		// new one has been requested.
    		imageLoader.cancelDisplayTask(imageView);
    	}
    	
    	imageView.setTag(url);
    	
    	Bitmap bitmap = imageLoader.getMemoryCache().get(memoryKey);
    	if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
    		return;
    	}
    	
    	imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (view != null) {
	    			view.setTag(null);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (view != null) {
	    			view.setTag(null);
				}
			}
		});
    }
}
