/*
 * Holds one image upload job: the source path, an upload id computed once from the path and the
 * creation time, and the compressed copy split into fixed-size blocks. UploadTaskManager calls
 * getItemList to build the blocks, then removes and sends them one by one, and finally calls
 * uploadFinish or uploadError. Both of those notify the optional listener and then delete the
 * compressed copy. The finished flag and the URL are only stored here, for callers to set and
 * read.
 */
package com.sytalia.jyxca.network.imageuploader;

import com.sytalia.jyxca.util.MD5;
import com.sytalia.jyxca.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UploadTask {
	
	/**
	 * Block size in bytes, 51200; UploadTaskItem also uses it to compute each block's start
	 * offset.
	 */
	public final static long ITEM_SIZE = 50 * 1024;
	
	private String mPath;
	private String mSourceId;
	
	private ArrayList<UploadTaskItem> mItems = new ArrayList<UploadTaskItem>();
	
	private boolean mCompressed = false;
	
	private boolean mFinished = false;
	
	private String mUrl;
	
	private String tTmpPath;
	
	private IUploadTaskInterface listener;
	
	
	public UploadTask(String filepath) {
		mPath = filepath;
		
		SimpleDateFormat tFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
		String time = tFormatter.format(new Date());
		// The time is formatted only to the second, so two tasks for the same path created within
		// one second get the same id.
		mSourceId = 	MD5.toMD5(mPath + time);
	}
	
	public UploadTask(String filepath, IUploadTaskInterface l) {
		mPath = filepath;
		
		SimpleDateFormat tFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
		String time = tFormatter.format(new Date());
		mSourceId = 	MD5.toMD5(mPath + time);
		listener = l;
	}
	
	public String getFilePath() {
		return mPath;
	}
	
	public void setUrl(String url) {
		mUrl = url;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public ArrayList<UploadTaskItem> getItemList() {
		// Compression runs at most once because of mCompressed. If the list is later emptied, the
		// next call rebuilds the blocks from the same compressed file.
		if (mItems.size() == 0) {
			if (!mCompressed) {
				mCompressed     = true;
				tTmpPath = Utils.compressBitmapFile(mPath, true);
			}
			
			if (tTmpPath != null) {
				// split the compressed file into ITEM_SIZE blocks, the last one holding the remainder
				File file = new File(tTmpPath);
				long size = file.length();
				// Example: 122880 bytes gives a remainder of 20480 and 3 blocks of 51200, 51200
				// and 20480 bytes; 102400 bytes gives remainder 0 and 2 full blocks; an empty file
				// gives no blocks.
				long lastItemSize = size % UploadTask.ITEM_SIZE;
				int partCount = (int)(size / UploadTask.ITEM_SIZE + ((lastItemSize != 0) ? 1 : 0));
				for (int i = 0; i < partCount; i++) {
					UploadTaskItem item = new UploadTaskItem();
					item.setTotalSize(size);
					item.setBlockIndex(i);
					item.setItemSize((i == (partCount-1) && lastItemSize != 0) ? lastItemSize : UploadTask.ITEM_SIZE);
					item.setIsEnd(i == (partCount-1));
					item.setResourceId(mSourceId);
					item.setPath(tTmpPath);
					
					mItems.add(item);
				}
			}
		}
		
		return mItems;
	}
	
	private void removeTempFile() {
		if (tTmpPath != null) {
			File file = new File(tTmpPath);
			if (file.exists()) 
				file.delete();
		}
	}
	
	public void setFinish(boolean finished) {
		mFinished = finished;
	}
	
	public boolean isFinished() {
		return mFinished;
	}
	
	public void  uploadFinish() {
		if (listener != null)
			listener.onUploadSuccess(this);
		removeTempFile();
	}
	
	public void uploadError() {
		if (listener != null) 
			listener.onUploadError(this);
		removeTempFile();
	}
}
