package com.sytalia.jyxca.activity.model;

/**
 * 上传通讯录结果
 */
public class ContactUserUploadResult extends JDBBaseResult {
}
