/*
 * Shows a screen with a back action, a title and the app's version name, which is read from the
 * package manager and printed with a leading "V" in the data step.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;

/**
 * 描述:        关于我们
 **/
public class AboutUsActivity extends BaseActivity {
    /**
     * Filled in initViews and written in initdatas, so initViews has to run first.
     */
    private TextView tvAppCode;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("关于我们");
        tvAppCode = $(R.id.tvAppCode);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // If the version lookup fails or yields nothing, the label reads just "V".
        tvAppCode.setText("V" + getAppVersionName(mContext));
    }

    /**
     * 获取App版本号
     */
    private String getAppVersionName(Context context) {
        // Stays empty when the lookup throws, so the method never returns null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the fixed package name with flags 0, which is enough to get versionName; if
            // that package is not found, the exception is caught below.
            PackageInfo pi = pm.getPackageInfo("com.cylenex.spkitty.merchant", 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
