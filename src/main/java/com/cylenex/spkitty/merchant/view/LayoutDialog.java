/*
 * Keeps the caller's theme and layout, and clicking outside the window does not close it.
 */
package com.cylenex.spkitty.merchant.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class LayoutDialog extends Dialog {
    private int layoutRes;

    public LayoutDialog(@NonNull Context context,int theme,int layoutRes) {
        super(context,theme);
        setContentView(layoutRes);
        this.layoutRes = layoutRes;
        setCanceledOnTouchOutside(false);
    }


}
