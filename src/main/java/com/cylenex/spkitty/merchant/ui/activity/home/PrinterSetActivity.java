/*
 * Printer settings screen, which only supplies its layout to BaseActivity.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;

/**
 * 类描述：打印机设置
 */

public class PrinterSetActivity extends BaseActivity{
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_printer_set;
    }
}
