/*
 * Checks the home screen after a login. Its pager must hold four attached fragments of fixed
 * classes, with page 0 and the ddcl item selected at the start. Each bottom-navigation tap must
 * then move the pager to the matching page, select that item, and show or hide the status view for
 * that page.
 */
package com.cylenex.spkitty.merchant.home;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.fragment.OrderOperationListFragment;
import com.cylenex.spkitty.merchant.ui.fragment.OrderSeeListFragment;
import com.cylenex.spkitty.merchant.ui.fragment.ShopManagerFragment;
import com.cylenex.spkitty.merchant.ui.fragment.UserSetFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    /** H1: four pages, page 0 and its nav item first; each nav item shows its page. */
    @Test
    public void bottomNavigationSwitchesFourPages() {
        login();
        HomeActivity activity = start(HomeActivity.class);
        settle();
        ViewPager pageHome = activity.findViewById(R.id.pageHome);
        BottomNavigationView nav = activity.findViewById(R.id.bottomnaview_home);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pageHome.getAdapter();
        // Expected fragment class for each adapter position, so index i is compared with
        // getItem(i) and the order here must match the adapter's order.
        Class<?>[] pages = {OrderOperationListFragment.class, OrderSeeListFragment.class, ShopManagerFragment.class, UserSetFragment.class};
        assertEquals(4, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
            // Every page is already attached after the start settles, not only the one on screen.
            assertTrue(adapter.getItem(i).isAdded());
        }
        assertEquals(0, pageHome.getCurrentItem());
        assertEquals(R.id.home_menu_ddcl, nav.getSelectedItemId());

        // Items and expected pages are parallel arrays. The clicks visit pages 2, 1, 3 and then 0,
        // so each page is reached from a different one and the last click returns to the start
        // page.
        int[] items = {R.id.home_menu_dpgl, R.id.home_menu_ddcx, R.id.home_menu_set, R.id.home_menu_ddcl};
        int[] expected = {2, 1, 3, 0};
        for (int i = 0; i < items.length; i++) {
            nav.findViewById(items[i]).performClick();
            settle();
            assertEquals(expected[i], pageHome.getCurrentItem());
            assertEquals(items[i], nav.getSelectedItemId());
            // The status view shows only on pages 0 and 1. For example, expected page 3 fails the
            // expected[i] < 2 test and gives GONE.
            assertEquals(expected[i] < 2 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.view_status).getVisibility());
        }
    }
}
