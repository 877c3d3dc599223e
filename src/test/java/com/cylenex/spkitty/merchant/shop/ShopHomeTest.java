/*
 * Robolectric tests of the home screen's shop page and settings page. home(...) logs in, stores
 * pm_orderReceive as true and a null cached shop, starts HomeActivity into the field home and
 * returns the view of the first fragment of the requested class. Each test clicks links on that
 * view and checks the activity started, through opens(...) or by draining nextStarted(home) before
 * the action under test.
 */
package com.cylenex.spkitty.merchant.shop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.goods.GoodsListManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.LoginPhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.PrinterSetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.AboutUsActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.AccountSffetySetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.OrderSetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.ShopSetManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.BillListActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.HotelListActivity;
import com.cylenex.spkitty.merchant.ui.fragment.ShopManagerFragment;
import com.cylenex.spkitty.merchant.ui.fragment.UserSetFragment;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopHomeTest extends ShopCase {

    /**
     * Set only by home(...), so each test must call home(...) before using it.
     */
    private HomeActivity home;

    private View home(Class<?> page) {
        login();
        PreferenceHelper.saveBooleanData("pm_orderReceive", true);
        // The cached shop is null before the screen starts. settingPageShopAndMenu then waits for
        // the cached name to be filled in.
        PreferenceHelper.saveShopMessage(null);
        home = start(HomeActivity.class);
        // Returns the first attached fragment of the requested class, or null when none is
        // attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    // F1, F2: 店铺管理 page shows today's totals, reloads them each time it is shown; its four links
    @Test
    public void shopPageTotalsAndLinks() {
        View page = home(ShopManagerFragment.class);
        // Clicking the menu item shows the shop page, whose totals arrive asynchronously, so the
        // test waits for the order count.
        home.findViewById(R.id.home_menu_dpgl).performClick();
        waitUntil(() -> text(page, R.id.tvOrderNumber).length() > 0);
        assertEquals("86.00/6", text(page, R.id.tvOrderMoney) + "/" + text(page, R.id.tvOrderNumber));
        // After adding this order, leaving the page and returning reloads the totals from 86.00/6
        // to 97.00/7, one more order worth 11.00.
        server.addOrder("g1", 2);
        home.findViewById(R.id.home_menu_set).performClick();
        home.findViewById(R.id.home_menu_dpgl).performClick();
        waitUntil(() -> "97.00/7".equals(text(page, R.id.tvOrderMoney) + "/" + text(page, R.id.tvOrderNumber)));
        opens(home, page.findViewById(R.id.tvHotel), HotelListActivity.class);
        opens(home, page.findViewById(R.id.relaShop), ShopSetManagerActivity.class);
        opens(home, page.findViewById(R.id.relaGoods), GoodsListManagerActivity.class);
        opens(home, page.findViewById(R.id.relaBill), BillListActivity.class);
    }

    // U1, U2: 设置 page shows the shop from GET /merchants/{id}, caches it, and its menu opens the screens
    @Test
    public void settingPageShopAndMenu() {
        View page = home(UserSetFragment.class);
        waitUntil(() -> "喵喵便利店".equals(PreferenceHelper.getShopMessae().getName()));
        assertEquals("喵喵便利店", text(page, R.id.tvShopName));
        // The business status label is hidden for this shop.
        assertEquals(View.GONE, page.findViewById(R.id.tvShopBusinessStatus).getVisibility());
        opens(home, page.findViewById(R.id.tvShop), ShopSetManagerActivity.class);
        opens(home, page.findViewById(R.id.tvOrder), OrderSetActivity.class);
        opens(home, page.findViewById(R.id.tvPrint), PrinterSetActivity.class);
        opens(home, page.findViewById(R.id.tvAccountSafety), AccountSffetySetActivity.class);
        opens(home, page.findViewById(R.id.tvAboutUs), AboutUsActivity.class);
    }

    // U4: logout with no push id stored still clears the token and opens the login screen
    @Test
    public void logoutWithoutPushId() {
        View page = home(UserSetFragment.class);
        // An empty push id must not stop the logout from clearing the token.
        PreferenceHelper.saveStringData("pm_jpushID", "");
        page.findViewById(R.id.tvLogout).performClick();
        // Drains intents started earlier, so the next nextStarted call returns the one from the
        // confirm click.
        while (nextStarted(home) != null) {
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("", PreferenceHelper.getStringData("token"));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Logging out opens the login screen and finishes the home screen.
        assertTrue(home.isFinishing());
    }

    // U3: calling customer service asks for CALL_PHONE, confirms with the number, then dials it
    @Test
    public void callService() {
        View page = home(UserSetFragment.class);
        // Granting CALL_PHONE first lets the click go straight to the confirm dialog showing the
        // number.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.lineCallService).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("010-00000000", text(dialog.getWindow().getDecorView(), R.id.tvContent));
        // Drains earlier intents, so the intent read after the confirm click is the call.
        while (nextStarted(home) != null) {
        }
        dialog.findViewById(R.id.tvConfirm).performClick();
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number from the dialog is dialled directly through a tel: URI.
        assertEquals("tel:010-00000000", call.getDataString());
    }
}
