/*
 * Parses an image upload response from JSON text. parserJson reads the "error" object into Error
 * and the "data" object into Data, and helper methods expose the end flag, the block index and the
 * return code. Both parts start as fresh instances, so the getters work before any parsing. A null
 * string is ignored, and malformed JSON is logged and parses neither part.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;
import com.sytalia.jyxca.common.lib.util.JDBLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadResult implements NoProguard {

	private Error error = new Error();
	private Data data = new Data();
	public static int INTER_ERROR_FILE_ERROR = -1;
	public static int INTER_ERROR_SEND_ERROR = -2;
	public static int INTER_ERROR_SEND_CALCELLED = -3;

	public static int CHUNK_ERROR = 2230203;

	public String code;

	public void parserJson(String json) {
		if (json != null) {
			try {
				JSONObject j = new JSONObject(json);
				// optJSONObject yields null for a missing key; Data.parserJson skips a null object
				// and keeps its current values.
				error.parseJson(j.optJSONObject("error"));
				data.parserJson(j.optJSONObject("data"));
			} catch (JSONException e) {
				JDBLog.detailException(e);
			}
		}
	}

	public class Data implements NoProguard {
		/**
		 * Parsed from the "data" object: url, sourceId, blockId, isEnd.
		 */
		private String url;

		private String sourceId;

		private String blockId;

		private boolean isEnd;

		public void parserJson(JSONObject j) {
			if (j != null) {
				// Absent keys give isEnd false and, through org.json optString, empty strings for
				// blockId, url and sourceId.
				isEnd = j.optBoolean("isEnd", false);
				blockId = j.optString("blockId");
				url = j.optString("url");
				sourceId = j.optString("sourceId");
			}
		}

		public void setIsEnd(boolean b) {
			isEnd = b;
		}

		public boolean getIsEnd() {
			return isEnd;
		}

		public void setBlockId(String bid) {
			blockId = bid;
		}

		public String getBlockId() {
			return blockId;
		}

		/**
		 * Passes -1 as the helper's fallback for a blockId that cannot be converted to an int,
		 * such as the empty string left by a missing key.
		 */
		public int getBlockIdInt() {
			return JavaTypesHelper.toInt(blockId, -1);
		}

		public void setUrl(String u) {
			url = u;
		}

		public String getUrl() {
			return url;
		}

		public void setSourceId(String sid) {
			sourceId = sid;
		}

		public String getSourceId() {
			return sourceId;
		}

	}

	public Data getData() {
		return data;
	}

	public Error getError() {
		return error;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public boolean isEnd() {
		// Requires data to be non-null; unlike getReturnCodeInt, there is no null check here.
		return data.getIsEnd();
	}

	public int getBlockIndex() {
		return data.getBlockIdInt();
	}

	public int getReturnCodeInt() {
		// Returns -1 when error has been set to null; otherwise the value comes from Error.
		int result = -1;
		if (error != null) {
			result = error.getReturnCodeInt();
		}
		return result;
	}

}
