package com.wx.sdk.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base dialog of the SDK's own pages (see PTools.getThisDialog).
 */
public class PBaseDialog extends Dialog {

    /**
     * themeResId goes straight to Dialog; 0 selects the context's default dialog theme.
     */
    public PBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
