/*
 * Response model with a code, a message and a list of AdImageData entries, each holding param1,
 * content, title and url strings.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class GetAdvertiesDetailResult extends JDBBaseResult {
		public String code;
		public String message;
		public List<AdImageData> datas;
		
		
		public class AdImageData {
			public String param1;
			
			public String content;
			
			public String title;
			
			public String url;
			
		}
}
