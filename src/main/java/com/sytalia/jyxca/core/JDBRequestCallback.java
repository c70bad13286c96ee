/*
 * One-method callback that receives a string tag and a typed JDBBaseResult.
 */
package com.sytalia.jyxca.core;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

public interface JDBRequestCallback<T extends JDBBaseResult> {

    void onJDBResonsedMessage(String tag, T jdbBaseResult);

}
