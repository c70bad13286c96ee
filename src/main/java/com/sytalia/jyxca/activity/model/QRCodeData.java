/*
 * QR code payload split into a type string and a content string.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class QRCodeData implements NoProguard {

    public String type;
    public String content;
}
