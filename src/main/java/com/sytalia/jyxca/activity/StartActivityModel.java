/*
 * Starts activities and sets slide animations chosen by a direction constant, acting on the
 * activity that BaseModel holds as mBaseActivity. gotoActivity starts the Intent and then
 * overrides its transition, while finishedActivity only overrides the transition and does not
 * finish the activity.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.util.Utils;

public class StartActivityModel extends BaseModel {

	public StartActivityModel(JDBBaseFragmentActivity ba) {
		super(ba);
	}

	public void gotoActivity(Intent intent) {
		// Starts with the default transition.
		gotoActivity(intent, HORIZONTAL_NONE);
	}
	
	public void gotoActivity(Intent intent, int dir) {
		
		// A null Intent does nothing, not even the animation.
		if (intent != null) {
			
			mBaseActivity.startActivity(intent);
			
			// The override applies to the transition just started, so it follows startActivity;
			// VERTICAL_BACK, both NONE values and unknown values keep the default animation.
			switch (dir) {
			case HORIZONTAL_GO:
				Utils.overridePendingTransition(mBaseActivity, R.anim.push_right_in, R.anim.push_left_out);
				break;
			case HORIZONTAL_BACK:
				Utils.overridePendingTransition(mBaseActivity, R.anim.push_left_in, R.anim.push_right_out);
				break;
			case VERTICAL_GO:
				Utils.overridePendingTransition(mBaseActivity, R.anim.push_down_in, R.anim.no_vertical_tanslation);
				break;
			case VERTICAL_BACK:
				break;
			case HORIZONTAL_NONE:
				break;
			case VERTICAL_NONE:
				break;
			default:
				break;
			}
		}
	}
	
	protected void finishedActivity(int dir) {
		
		// Only HORIZONTAL_BACK and VERTICAL_BACK set an exit animation; every other value keeps
		// the default.
		switch (dir) {
		case HORIZONTAL_GO:
			break;
		case HORIZONTAL_BACK:
			Utils.overridePendingTransition(mBaseActivity, R.anim.push_left_in, R.anim.push_right_out);
			break;
		case VERTICAL_GO:
			break;
		case VERTICAL_BACK:
			Utils.overridePendingTransition(mBaseActivity, R.anim.no_vertical_tanslation, R.anim.push_down_out);
			break;
		case HORIZONTAL_NONE:
			break;
		case VERTICAL_NONE:
			break;
		default:
			break;
		}
	}
	
	protected void finishedActivity() {
		// -1 matches no case, so no animation is set.
		finishedActivity(-1);
	}
	
	/**
	 * Direction codes passed as dir.
	 */
	public static final int HORIZONTAL_GO = 0;
	public static final int HORIZONTAL_BACK = 1;
	public static final int VERTICAL_GO = 2;
	public static final int VERTICAL_BACK = 3;
	public static final int HORIZONTAL_NONE = 4;
	public static final int VERTICAL_NONE = 5;
	public static boolean isDestoryingMusicOperationActivity = false ;
}
