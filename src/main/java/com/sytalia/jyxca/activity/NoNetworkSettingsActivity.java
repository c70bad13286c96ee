/*
 * Shows a guide screen for a device with no network. Each of two guide strings gets one run of
 * characters tinted with a colour resource, and a button opens the system settings and then closes
 * this screen.
 */
package com.sytalia.jyxca.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;

public class NoNetworkSettingsActivity extends JDBBaseFragmentActivity {




    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the caller may pass any Context, and starting an
     * activity from a non-Activity context requires that flag.
     */
    public static void startActivity(Context activity){
        Intent intent = new Intent(activity,NoNetworkSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    protected void initUI(){
        setContentView(R.layout.no_network_settings);
        NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
                NavigationBar.ControlType.BACK_BUTTON);
        mNavigationBar.setTitleText(R.string.no_network);
        TextView more1 = (TextView) findViewById(R.id.more_item1);
        String guid_content1 = getString(R.string.no_network_guide_content1);
        SpannableString ss = new SpannableString(guid_content1);
        ForegroundColorSpan what = new ForegroundColorSpan(getResources().getColor(R.color.no_network_text_color));
        // The colour covers characters 4 through 14, since the end index 15 is exclusive (11
        // characters). The string resource must be at least 15 characters long, or setSpan throws.
        ss.setSpan(what,4,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        more1.setText(ss);
        TextView more2 = (TextView) findViewById(R.id.more_item2);
        String guid_content2 = getString(R.string.no_network_guide_content2);
        SpannableString ss1 = new SpannableString(guid_content2);
        ForegroundColorSpan what1 = new ForegroundColorSpan(getResources().getColor(R.color.no_network_text_color));
        // Same 4 to 15 range as the first item, so this string has the same length requirement.
        ss1.setSpan(what1,4,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        more2.setText(ss1);

        Button setting = (Button) findViewById(R.id.network_setting_btn);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action string opens the main system settings screen, not a Wi-Fi page, and
                // closeActivity runs right after the launch.
                Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                startActivity(wifiSettingsIntent);
                closeActivity();
            }
        });

    }
}
