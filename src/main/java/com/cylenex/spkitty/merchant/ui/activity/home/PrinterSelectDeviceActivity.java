/*
 * Screen for connecting a printer by hand, which only supplies its layout to BaseActivity.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;

/**
 * 类描述：手动连接打印机
 */

public class PrinterSelectDeviceActivity extends BaseActivity{
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_printer_select_device;
    }
}
