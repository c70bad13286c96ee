/*
 * Describes one block of the compressed file: its index, its byte count, whether it is the final
 * block, the shared upload id and the file path, with the start offset computed from the index.
 */
package com.sytalia.jyxca.network.imageuploader;

public class UploadTaskItem {
	private long blockId;
	private boolean isEnd;
	private String resourceId;
	private String mPath;
	private long mTotalSize;
	private long mItemSize;
	
	public void setResourceId(String id) {
		resourceId = id;
	}
	
	public String getResourceId() {
		return resourceId;
	}
	
	public void setBlockIndex(long index) {
		blockId = index;
	}

	public long getBlockIndex() {
		return blockId;
	}
	
	public void setIsEnd(boolean end) {
		isEnd = end;
	}
	
	/**
	 * This string form is what gets sent as the isFinish request field.
	 */
	public String getIsEndString() {
		return isEnd ? "true" : "false";
	}
	
	public boolean getIsEnd() {
		return isEnd;
	}
	
	public void setPath(String path) {
		mPath = path;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public void setTotalSize(long totalSize) {
		mTotalSize = totalSize;
	}
	
	public long getTotalSize() {
		return mTotalSize;
	}
	
	public void setItemSize(long itemSize) {
		mItemSize = itemSize;
	}
	
	public long getItemSize() {
		return mItemSize;
	}
	
	/**
	 * The offset is the index times 51200, so block 2 starts at byte 102400; a negative index
	 * yields 0.
	 */
	public long getDataStartPosition() {
		long p = blockId * UploadTask.ITEM_SIZE;
		if ( p < 0 )
			p = 0;
		return p;
	}
	
	@Override
	public String toString() {
		return mTotalSize +
				" " + blockId + " " + mItemSize + " " + getDataStartPosition() + " ";
	}
}
