/*
 * Empty subclass of JDBBaseResult, adding no fields or behaviour.
 */
package com.sytalia.jyxca.modules;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

public class getBannerPictureResult extends JDBBaseResult {
}
