package com.sytalia.jyxca.activity;

/**
 * 首页“分享领券”：活动优惠券网页
 */
public class JuYouShareCompounActivity extends JuYouH5GamesWebBrandStartActivity {
}
