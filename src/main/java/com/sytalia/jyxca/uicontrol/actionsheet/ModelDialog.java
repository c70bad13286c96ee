/*
 * A Dialog that will not show once its owner activity is finishing, swallows release of the search
 * key, and can place and size its window in one call.
 */
package com.sytalia.jyxca.uicontrol.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

public class ModelDialog extends Dialog {
    public ModelDialog(Context context) {
        super(context);
    }

    protected ModelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ModelDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the search key release, so the base Dialog never handles it.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Writes position and size into the window's layout params. A width or height of zero or less
     * falls back to WRAP_CONTENT, so setShowRegion(0, 100, 0, 300) wraps the width and fixes the
     * height at 300.
     */
    public void setShowRegion(int x, int y, int width, int height) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = x;
        p.y = y;
        p.width = ((width > 0) ? width : WindowManager.LayoutParams.WRAP_CONTENT);
        p.height = ((height > 0) ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(p);
    }

    public boolean checkActivityRunning() {
        Activity activity = getOwnerActivity();
        // With no owner activity set, the dialog counts as running, so show() still goes ahead.
        if (activity == null) {
            return true;
        }
        return !activity.isFinishing();
    }

    @Override
    public void show() {
        // When the owner activity is finishing the call does nothing, and no window is shown.
        if (checkActivityRunning()) {
            super.show();
        }
    }
}
