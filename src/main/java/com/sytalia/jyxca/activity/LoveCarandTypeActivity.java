/*
 * Shows the car types of one brand as an expandable list and forwards the tapped type to the next
 * screen. onCreate must call initViews first, because the response handler needs carTypeListView.
 * It must then call getIntentParams, because the request posts mParentId. The response goes
 * through processData, which fills baseBrandList, one group per brand, and carTypes, whose row i
 * holds the children of group i. UpdateUI then binds BrandCarTypeAdapter to both. On a child tap,
 * the group and child positions index the same two structures to build a MaintainCarInfo, which is
 * sent on to LoveCarSeriableActivity.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.BrandCarListResult;
import com.sytalia.jyxca.activity.model.CarTypeInfo;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.business.request.BrandCarListRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.ArrayList;
import java.util.List;

public class LoveCarandTypeActivity extends JDBBaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Holds one row per group. It must have at least as many rows as baseBrandList has entries,
	 * because the adapter and the click handler index it by group position with no bounds check.
	 */
	private BrandCarListResult.CarType[][] carTypes;
	
	private ExpandableListView carTypeListView;
	
	/**
	 * Stays null until a response with a non-null code arrives. After that, each such response
	 * replaces it.
	 */
	private List<CarTypeInfo> baseBrandList;
	
	private String mParentId;
	
	/**
	 * Read from the "styleIndex" extra, defaulting to 0. It is copied unchanged into every
	 * MaintainCarInfo this screen sends on.
	 */
	private int indexStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_car_type_activity);
		
		initViews();
		getIntentParams();
		sendBrandCarTypeRequest();
	}
	
    private void sendBrandCarTypeRequest() 
    {
        startLoadingDialog();

        // The loading dialog is closed first, so it closes even when parsing or UI building below
        // throws.
        BrandCarListRequest request = new BrandCarListRequest(Method.POST, NetworkConfig.getProductList(), new Response.Listener<JDBResponse>() {

            @Override
            public void onResponse(JDBResponse response) {
                cancelLoadingDialog();
                BrandCarListResult result = (BrandCarListResult)response.getResult();
                // A missing parsed result is replaced by one marked as a parse error, so
                // processData and the warning toast still run on a non-null object.
                if (result == null) 
                {
                    result = new BrandCarListResult();
                    result.setToDataParsedError();
                }

                processData(result);

                // The warning comes after processData, so any list that was built is already on
                // screen when the toast appears.
                if (!result.isSuccessfulRequest()) {
                	showWarningToast(result);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the list untouched. A fresh result object is marked as
                // a network error only to drive the shared toast helper.
                BrandCarInitResult result = new BrandCarInitResult();
                result.setToNetworkError();
                
                showWarningToast(result);
                cancelLoadingDialog();
            }
        });

        // Comes from the launching intent's "brandId" extra, so getIntentParams must run before
        // this.
        request.addParam("brandId", mParentId);

        sendRequest(request);
    }

	protected void processData(BrandCarListResult response) 
	{
	
		// With a null code, nothing changes and UpdateUI is not called.
		if(response.code == null)
		{
			return;
		}
		
		baseBrandList = new ArrayList<CarTypeInfo>();
		  
		// Any code other than "1000" leaves an empty group list and sets no adapter, so the screen
		// shows no rows.
		if(!response.code.equals("1000"))
	    {
			return;
	    }
	   else
	   {
		    List<BrandCarListResult.Brand> brand = response.datas.brand;
		    
		    
		    // Each brand becomes one group, keeping its id and name. For example, three brands
		    // give groups 0, 1 and 2, in that order.
		    for(int i = 0;i<brand.size();i++)
		    {
		    	CarTypeInfo cTypeInfo = new CarTypeInfo();
		    	
		    	if(brand.get(i)==null){
		    		return;
		    	}
		    	cTypeInfo.CarTypeId = brand.get(i).id;
		    	cTypeInfo.CarName = brand.get(i).brandName;
		    	baseBrandList.add(cTypeInfo);
		    }


		  // Assigned after the groups are built. UpdateUI reads both, so this must happen before
		  // the call below.
		  carTypes = response.datas.carType;
		   
              UpdateUI();
	   }
	}

	/**
	 * Creates a new adapter on every successful response, then expands every group, so all car
	 * types are visible without tapping a header.
	 */
	private void UpdateUI()
	{
		BrandCarTypeAdapter adapter = new BrandCarTypeAdapter();
		
        carTypeListView.setAdapter(adapter);
        
        for(int i = 0; i < baseBrandList.size(); i++)
       	{
       		carTypeListView.expandGroup(i);
       	}
        carTypeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
			
				// Uses the same position pair as getChild, so the tapped row and the forwarded id
				// always match.
				String CarId = carTypes[groupPosition][childPosition].id;
				
				MaintainCarInfo maintainCar = new MaintainCarInfo();
			    maintainCar.CarMaintStyle = indexStyle;
				maintainCar.CARTYPEID =  CarId;
			    maintainCar.BRANDID =  baseBrandList.get(groupPosition).CarTypeId;
			    maintainCar.CARBRAND = baseBrandList.get(groupPosition).CarName;
			    maintainCar.CARSERIABLE =  carTypes[groupPosition][childPosition].cartypeName;
				
			    Intent mIntent = new Intent(getApplicationContext(),LoveCarSeriableActivity.class);
			    Bundle  bundle = new Bundle();
			    // The receiver has to unwrap two levels: the "CarInfo" bundle extra, then the
			    // "CarDetail" serializable inside it.
			    bundle.putSerializable("CarDetail", maintainCar);
			    mIntent.putExtra("CarInfo", bundle);
				startActivity(mIntent);
				
				// Returns false, so the click is not reported as consumed.
				return false;
			}
		});
	}
	
	 private void getIntentParams() 
	 {
	        Intent intent = getIntent();

	        mParentId = intent.getStringExtra("brandId");
	        indexStyle = intent.getIntExtra("styleIndex",0);
	   	
    }
	
    private void initViews() {
        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.view_navigation_bar);
        navigationBar.setTitleText(R.string.car_seriable);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        
        carTypeListView = (ExpandableListView) findViewById(R.id.lv_brand_car_type);
        // Removes the expand/collapse arrow. The groups are expanded programmatically in UpdateUI
        // instead.
        carTypeListView.setGroupIndicator(null);
    }

    
      /**
       * Reads the activity's fields on every call, so it must only be attached after both
       * baseBrandList and carTypes are set.
       */
      class BrandCarTypeAdapter extends BaseExpandableListAdapter 
	  {

          @Override
          public int getGroupCount() 
          {
          	return baseBrandList.size();
          }

          @Override
          public int getChildrenCount(int groupPosition) 
          {
              return carTypes[groupPosition].length;
          }

          @Override
          public BrandCarListResult.CarType getChild(int groupPosition, int childPosition) 
          {
          	return carTypes[groupPosition][childPosition];
          }

          @Override
          public CarTypeInfo getGroup(int groupPosition)
          {
              return baseBrandList.get(groupPosition);
          }

          @Override
          public long getGroupId(int groupPosition) 
          {
              // Ids are plain positions. This matches hasStableIds only while the data set is not
              // reordered, which holds here because each response creates a new adapter.
              return groupPosition;
          }

          @Override
          public long getChildId(int groupPosition, int childPosition) 
          {
              return childPosition;
          }

          @Override
          public boolean hasStableIds() 
          {
              return true;
          }

          @Override
          public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                  View convertView, ViewGroup parent) 
          {
              // Reuses the holder stored in the view's tag when the list recycles a row, so
              // findViewById runs only when a row is first inflated.
              final ChildViewHolder holder;
              if (convertView == null)
              {
                  holder = new ChildViewHolder();

                  convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_car_type_activity_item1, null);
                  holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_brandcar_title);
                  convertView.setTag(holder);
              }
              else
              {
                  holder = (ChildViewHolder) convertView.getTag();
              }

              holder.tvTitle.setText(getChild(groupPosition, childPosition).cartypeName
            		  .toString());
              return convertView;
          }

          @Override
          public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
          {
              final ChildViewHolder holder;
              if (convertView == null) 
              {
                  holder = new ChildViewHolder();

                  convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_car_type_activity_group, null);
                  holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_brandcar_catalog);
                  // Group rows reuse the child holder type. Child rows never fill ivBrandType.
                  holder.ivBrandType = (ImageView) convertView.findViewById(R.id.iv_brand_car);
                  convertView.setTag(holder);

              } else {
                  holder = (ChildViewHolder) convertView.getTag();
              }

              holder.tvTitle.setText(getGroup(groupPosition).CarName.toString());

              return convertView;
          }

          @Override
          public boolean isChildSelectable(int groupPosition, int childPosition) 
          {
              return true;
          }
      }
      
      /**
       * Shared by group and child rows. Each kind fills only the fields its layout has.
       */
      static final class ChildViewHolder {

    	  TextView tvTitle;
    	  ImageView ivBrandType;
      }
}
