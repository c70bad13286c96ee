/*
 * Lists the signed-in user's saved cars in rows that can be swiped open to reveal a delete
 * control. onCreate reads the user id from shared preferences and posts it as "token". parseData
 * maps the response into DelBlogItem rows and binds a new SlideAdapter to the list. Tapping a
 * row's delete area records that row's position in currentIndex and posts the car id to the delete
 * endpoint. On success, parseDeteleCarData removes the entry at that position. onSlide keeps at
 * most one row open, and both the navigation back button and the hardware back key go to the main
 * tab and finish this screen.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.DeleteLoveCarResult;
import com.sytalia.jyxca.activity.model.LoveCarResult;
import com.sytalia.jyxca.business.domain.LoveDetailInfo;
import com.sytalia.jyxca.business.request.DeleteLoveCarRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.LoveCarDatailRequest;
import com.sytalia.jyxca.common.lib.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.listviewswipedelete.ListViewCompat;
import com.sytalia.jyxca.listviewswipedelete.SlideView;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentLoveCarActivity extends JDBBaseFragmentActivity 
                                      implements AdapterView.OnItemClickListener,View.OnClickListener,SlideView.OnSlideListener 
{
	/**
	 * Holds the "userId" preference, or an empty string when none is stored. It is sent as the
	 * request's "token" parameter.
	 */
	private String mUserId;
	/**
	 * The list the adapter reads live. It is cleared and refilled on each successful load and
	 * shrinks by one on each successful delete.
	 */
	private List<DelBlogItem> mCarDetail = new ArrayList<DelBlogItem>();
	private DisplayImageOptions options;
	private SlideAdapter adapter;
	/**
	 * Holds the position of the row whose delete control was tapped last. The delete response uses
	 * it to know which entry to remove.
	 */
	private int currentIndex = 0;
	private ListViewCompat lvCar;
	/**
	 * Holds the row most recently reported as slid open, so it can be closed when another row
	 * starts sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_car);
		
		// Shows the same placeholder while loading, for an empty URI and on failure, and caches
		// images in both memory and disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_preview)
		.showImageForEmptyUri(R.drawable.img_preview)
		.showImageOnFail(R.drawable.img_preview)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
		initView();
		initData();
	}
	private void initData()
	{
		sendCarDataRequest();
	}
	private void sendCarDataRequest()
	{
		startLoadingDialog();
		LoveCarDatailRequest request = new LoveCarDatailRequest(Method.POST,NetworkConfig.getLoveCarDetailUrl(),
				new Response.Listener<JDBResponse>()
		{

			@Override
			public void onResponse(JDBResponse response) 
			{
				cancelLoadingDialog();
				// A null response only closes the dialog. No toast is shown and the list is
				// unchanged.
				if (response != null) 
				{
					LoveCarResult result = (LoveCarResult)response.getResult();
					if (result == null) 
					{
						result = new LoveCarResult();
						result.setToDataParsedError();
					}
					// Parsed before the toast; the screen stays open to show the list.
					parseData(result);
					
					if (result.isSuccessfulRequest()) 
					{
							showSuccessToast(result);
					} else 
					{
							showWarningToast(result);
					}
				}
			}
		}, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				cancelLoadingDialog();
				// A network failure leaves the existing list as it is.
				showToast(1, R.string.network_fail);
			}
		});
		request.addParam("token", mUserId);
		sendRequest(request);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
	}
	protected void parseData(LoveCarResult data) 
	{
		// With a null code, the method returns silently, without a toast and without touching the
		// list or adapter.
		if(data.code == null)
		{
			return;
		}
		// Any code other than "1000" only shows a short toast. The current rows and adapter stay
		// as they were.
		if(!data.code.equals("1000"))
		{
			Toast.makeText(mContext, "没有爱车信息,请你去添加爱车", Toast.LENGTH_SHORT).show();
		}
		else
		{
			List<LoveCarResult.CarDetailData> carDatas = data.datas;
			// Clearing first keeps a repeated load from duplicating rows.
			mCarDetail.clear();
			for(int i = 0; i<carDatas.size(); i++)
			{
				DelBlogItem carItem = new DelBlogItem();
				
				carItem.CarId = carDatas.get(i).id;
				carItem.CarName = carDatas.get(i).brandName;
				// Fields are mapped crosswise: cartypeName goes to CarYearStyle and caryearName
				// goes to CarStyle. getView shows them as "CarYearStyle CarStyle", joined by one
				// space.
				carItem.CarYearStyle = carDatas.get(i).cartypeName;
				carItem.CarImage = carDatas.get(i).brandPic;
				carItem.CarStyle = carDatas.get(i).caryearName;
				carItem.CarBrandId = carDatas.get(i).carBrand;
				carItem.CarModeId = carDatas.get(i).carModel;
				carItem.CarTypeId = carDatas.get(i).carType;
				
				if(carItem.CarName != null || carItem.CarYearStyle != null ||
						carItem.CarImage != null || !TextUtils.isEmpty(carItem.CarName))
				{
					mCarDetail.add(carItem);
				}
			}
			// Creates a new adapter on each successful load. The item click listener attached here
			// does nothing, because onItemClick is empty.
			adapter = new SlideAdapter();
			lvCar.setAdapter(adapter);
			lvCar.setOnItemClickListener(this);
		}
	}
	public class DelBlogItem extends LoveDetailInfo 
	{

		/**
		 * Points at whichever SlideView last bound this item in getView. Because views are
		 * recycled, that view may since show another item.
		 */
		public SlideView slideView;
	}	
	
	private void initView() 
	{
		NavigationBar navigationBar = (NavigationBar)findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.love_car_files);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON,
				new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Goes to the main tab explicitly instead of relying on the back stack, then
					// finishes this screen.
					JDBUtil.gotoActivity(mContext,MainTabFragmentActivity.class);
					finish();
				}
			});
		lvCar = (ListViewCompat)findViewById(R.id.lv_car);
		RelativeLayout rlCarDetail = (RelativeLayout)findViewById(R.id.add_car_number);
		rlCarDetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.add_car_number:
			JDBUtil.gotoActivity(mContext,LoveCarDetailActivity.class);
			break;

		}
	}
	
	@Override
	public void onSlide(View view, int status) 
	{
		// Closes the previously open row whenever a different row reports a slide, so only one
		// delete control is exposed at a time.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view)
		{
			mLastSlideViewWithStatusOn.shrink();
		}
		// The reference is updated only when a row opens. Other statuses leave it pointing at the
		// last opened row.
		if (status == SLIDE_STATUS_ON)
		{
			mLastSlideViewWithStatusOn = (SlideView) view;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled;
		// Handles the hardware back key the same way as the navigation button. Returning true
		// stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			JDBUtil.gotoActivity(mContext,MainTabFragmentActivity.class);
			finish();
			handled = true;
		}
		else
		{
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	private static class ViewHolder 
	{
		public TextView tvBrandName;
		public TextView tvBrandSrvial;
		public ViewGroup deleteHolder;
		public ImageView ivBrandCar;
		
		/**
		 * Given the SlideView rather than the inflated item. The lookups find the content view's
		 * children through it, because the item was set as the SlideView's content.
		 */
		ViewHolder(View view) 
		{
			ivBrandCar = (ImageView) view.findViewById(R.id.iv_car);
			tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
			tvBrandSrvial = (TextView) view.findViewById(R.id.tv_car_seriable);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	private class SlideAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater = getLayoutInflater();
		SlideAdapter() 
		{
		}

		@Override
		public int getCount() 
		{
			return mCarDetail.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mCarDetail.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Every row this adapter returns is a SlideView, so a recycled convertView can be cast
			// directly.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) 
			{
				View itemView = mInflater.inflate(R.layout.listview_item_car,null);

				slideView = new SlideView(MeFragmentLoveCarActivity.this);
				slideView.setContentView(itemView);

				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(MeFragmentLoveCarActivity.this);
				slideView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) slideView.getTag();
			}
			final DelBlogItem item = mCarDetail.get(position);
			item.slideView = slideView;
			// Recycled rows may still be open from their previous item, so each bind closes the
			// row first.
			item.slideView.shrink();
			
			holder.tvBrandName.setText(item.CarName);
			holder.tvBrandSrvial.setText(item.CarYearStyle + " " +item.CarStyle);
			if(item.CarImage==null || item.CarImage.equals(""))
			{
				holder.ivBrandCar.setImageResource(R.drawable.img_preview);
			}
			// The full URL is NetworkConfig.ImageHost followed by the stored path. For example, a
			// host "h/" and a path "a.png" give "h/a.png".
			ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost+item.CarImage,holder.ivBrandCar,options);
			
			holder.deleteHolder.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The captured position is stored in currentIndex, so the delete response
					// knows which list entry to remove.
					DeteleLoveCarData(item.CarId);
					currentIndex = position;
				}
				private void DeteleLoveCarData(String id)
				{
					// Starts the dialog through mContext. The response and error callbacks below
					// close it on the outer activity.
					mContext.startLoadingDialog();
					DeleteLoveCarRequest deleteRequest = new DeleteLoveCarRequest(Method.POST, NetworkConfig.getDeleteLoveCarDetailUrl(),
							new Response.Listener<JDBResponse>() 
					{
						@Override
						public void onResponse(JDBResponse response)
						{
							cancelLoadingDialog();
							if (response != null) 
							{
								DeleteLoveCarResult resust = (DeleteLoveCarResult) response.getResult();
								// A missing parsed result becomes a parse-error result. Its null
								// code sends parseDeteleCarData to the failure branch.
								if (resust == null) 
								{
									resust = new DeleteLoveCarResult();
									resust.setToDataParsedError();
								}
								parseDeteleCarData(resust);
								if (resust.isSuccessfulRequest()) 
								{
									showSuccessToast(resust);
								} else 
								{
									showWarningToast(resust);
								}
							} 
							
							
						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							cancelLoadingDialog();
							showToast(1,R.string.network_error);
						}
					});
					// The server receives only the car's id. The list position stays local in
					// currentIndex.
					deleteRequest.addParam("id", id);
					sendRequest(deleteRequest);
				}	
			}); 
			return slideView;
		}
	}
	
	/**
	 * Removes by the last recorded position, so only one delete at a time keeps the index right;
	 * a parse error leaves code null and is reported like any other failure.
	 */
	protected void parseDeteleCarData(DeleteLoveCarResult resust) 
	{
		// The constant comes first in the comparison, so a null code falls through to the failure
		// branch without throwing.
		if("1000".equals(resust.code))
		{
			mCarDetail.remove(currentIndex);
			// Redraws from mCarDetail, so the rows after the removed one move up by one position.
			adapter.notifyDataSetChanged();
			showToast(1, "成功删除数据");
			
		}
		else
		{
			showToast(1, "网络异常");
		}
	}

	
	
}
