/*
 * Small helpers for screens: window dimming, soft keyboard control, phone number checks, random
 * strings and reading text assets. The only shared state is the cached screen size, which keeps
 * its MATCH_PARENT default until initActivityWH runs.
 */
package com.cylenex.spkitty.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class CommonUtils {
    //屏幕宽高，未调用 initActivityWH 前为 MATCH_PARENT
    private static int activityW = WindowManager.LayoutParams.MATCH_PARENT;
    /**
     * MATCH_PARENT is -1, so a caller that reads these before initActivityWH gets -1, which as a
     * LayoutParams size means fill the parent.
     */
    private static int activityH = WindowManager.LayoutParams.MATCH_PARENT;

    /**
     * 记录屏幕宽高
     */
    public static void initActivityWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Overwrites the cached size with the default display's pixel size; a later call replaces
        // it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        activityW = dm.widthPixels;
        activityH = dm.heightPixels;
    }

    public static int getActivityW() {
        return activityW;
    }

    public static int getActivityH() {
        return activityH;
    }

    /**
     * null 显示为 ""
     */
    public static String txtNullToData(Object data) {
        return data == null ? "" : data.toString();
    }

    /**
     * 弹窗显示时背景变暗
     */
    public static void show_shadow_view(Activity activity) {
        setWindowAlpha(activity, 0.5f);
    }

    public static void hide_shadow_view(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole activity window, so show_shadow_view (0.5f) and
        // hide_shadow_view (1f) have to be called in pairs.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 随机字母数字串
     */
    public static String getStringRandom(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each character is picked on its own from the 62 letters and digits; a length of 0 or
        // less returns "".
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can be closed anyway.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing needs a focused view; with no focus this does nothing.
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 固话：区号 3-4 位（0 开头）+ 7-8 位号码，如 010-12345678、0755-1234567
     */
    public static boolean checkFrimPhone(String phone) {
        // The hyphen is optional, so "01012345678" passes as well as "010-12345678"; matches
        // requires the whole string to fit.
        return phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}");
    }

    /**
     * 读取 assets 下的文本文件，失败时返回 ""
     */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
