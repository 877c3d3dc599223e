/*
 * Makes a bottom navigation bar show the label of every item at all times, instead of a label mode
 * that depends on the item count.
 */
package com.cylenex.spkitty.merchant.util;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class NavigationViewUtil {

    /**
     * 底部导航始终显示全部文字，不做位移动画
     */
    public static void disableShiftMode(BottomNavigationView navigationView) {
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
