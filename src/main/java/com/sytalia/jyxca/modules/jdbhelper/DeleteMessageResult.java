/*
 * Result of the helper-message delete call, with no fields beyond JDBBaseResult.
 */
package com.sytalia.jyxca.modules.jdbhelper;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

public class DeleteMessageResult extends JDBBaseResult {
}
