/*
 * Exercises the order lists on the home screen against the test server's seeded orders. Page 0
 * holds two tabs of orders to act on, and page 1 holds five tabs for a picked date. Lookups such
 * as list(a, page, tab), rows and card(rows, id) find each list, its RecyclerView and a card by
 * order id. The tests check card fields, tab styling, paging and refresh, error and offline hints,
 * folding of goods, and status changes from cards. They also check that a picked date still
 * reaches the lists after a recreate or while an earlier load is running.
 */
package com.cylenex.spkitty.merchant.order;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderMessageActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderRefundActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.SearchOrderActivity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends OrderTestCase {

    /**
     * Builds the title that page 1 shows for a date. Calendar.MONTH is 0-based, hence the +1, so
     * month index 2 prints as 3月.
     */
    private static String title(Calendar d) {
        return d.get(Calendar.YEAR) + "年" + (d.get(Calendar.MONTH) + 1) + "月" + d.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** O1, IA1: 新订单 and 进行中 list payed and dispatched orders on cards with their fields; a tab tap restyles the tabs. */
    @Test
    public void operationTabsListOrdersToActOn() {
        HomeActivity a = home();
        // The two tabs of page 0; the seed puts two orders in each.
        RecyclerView payed = rows(list(a, 0, 0)), going = rows(list(a, 0, 1));
        waitUntil(() -> count(payed) == 2 && count(going) == 2);
        View c = card(payed, "10002");
        assertEquals("订单单号：10002", text(c, R.id.tvOrderNumber));
        assertEquals("汉庭酒店(东单店) 302房", text(c, R.id.tvHotelName));
        assertEquals("10.00", text(c, R.id.tvMoneySfje));
        // The card's time is the server's payCompleteTime formatted by DateUtils, so the test
        // follows whatever time the seed used.
        assertEquals(DateUtils.format(server.get("orders", "10002").get("payCompleteTime").getAsLong()), text(c, R.id.tvOrderTime));
        assertEquals("待接单", text(c, R.id.tvOrderStatu));
        assertEquals(a.getColor(R.color.order_status_payed), ((TextView) c.findViewById(R.id.tvOrderStatu)).getCurrentTextColor());
        assertEquals("接单", text(c, R.id.tvFinishOrder));
        // The refund button is hidden on an order waiting to be accepted but shows on an accepted
        // one.
        assertEquals(GONE, c.findViewById(R.id.tvMoneyRefund).getVisibility());
        c = card(going, "10004");
        assertEquals("已接单", text(c, R.id.tvOrderStatu));
        assertEquals("完成", text(c, R.id.tvFinishOrder));
        assertEquals(VISIBLE, c.findViewById(R.id.tvMoneyRefund).getVisibility());

        View page = page(a, 0).getView();
        TabLayout tabs = page.findViewById(R.id.tabOrderOperation);
        // Selecting tab 1 moves the inner pager and restyles the tabs: the selected tab is larger
        // and black, and the other is gray.
        tabs.getTabAt(1).select();
        TextView t0 = (TextView) tabs.getTabAt(0).getCustomView(), t1 = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pageOrderOperation)).getCurrentItem());
        assertTrue(t1.getTextSize() > t0.getTextSize());
        assertEquals(a.getColor(R.color.tv_black), t1.getCurrentTextColor());
        assertEquals(a.getColor(R.color.tv_gray66), t0.getCurrentTextColor());
    }

    /** S1–S3, OL6: five tabs of today's orders by status; a picked date reloads all five; the search icon opens the search. */
    @Test
    public void seeTabsFollowThePickedDate() {
        HomeActivity a = home();
        a.findViewById(R.id.home_menu_ddcx).performClick();
        View page = page(a, 1).getView();
        Calendar day = Calendar.getInstance();
        assertEquals(title(day), text(page, R.id.tv_title_name));
        TabLayout tabs = page.findViewById(R.id.tabOrderOperation);
        String[] titles = {"全部", "进行中", "已完成", "已取消", "退款"};
        RecyclerView[] l = new RecyclerView[5];
        // Tabs and lists are matched by index, so l[i] is the list under titles[i].
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
            l[i] = rows(list(a, 1, i));
        }
        // Today's seeded counts are 7 in all, 2 in progress, 2 done, and 1 each in the cancelled
        // and refund tabs, which hold 10006 and 10007.
        waitUntil(() -> count(l[0]) == 7 && count(l[1]) == 2 && count(l[2]) == 2 && count(l[3]) == 1 && count(l[4]) == 1);
        assertEquals("10006", id(l[3], 0));
        assertEquals("10007", id(l[4], 0));

        page.findViewById(R.id.tv_title_name).performClick();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The picker is ShadowDialog's latest dialog; setting its date and pressing the positive
        // button is what a user's choice does.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> title(day).equals(text(page, R.id.tv_title_name)));
        // Yesterday has only two orders, both done, so the other status tabs are empty.
        waitUntil(() -> count(l[0]) == 2 && count(l[1]) == 0 && count(l[2]) == 2 && count(l[3]) == 0 && count(l[4]) == 0);
        // An empty list shows the loading hint with the no-data text.
        assertEquals(VISIBLE, list(a, 1, 1).findViewById(R.id.line_loading_data_hint).getVisibility());
        assertEquals("暂无数据", text(list(a, 1, 1), R.id.tv_hint_data_message));

        page.findViewById(R.id.imgSearchOrder).performClick();
        started(a, SearchOrderActivity.class);
    }

    /** OL1: ten orders a page, load-more to the end, pull-to-refresh back to page one with the newest order. */
    @Test
    public void listPagesAndRefreshes() {
        // Eleven added orders join the two seeded ones, 13 in the tab, so the first load shows ten
        // and one load-more brings the last three.
        for (int i = 0; i < 11; i++) {
            server.addOrder("g1", 1);
        }
        View list = list(home(), 0, 0);
        RecyclerView rv = rows(list);
        waitUntil(() -> count(rv) == 10);
        // Dragging up by 600 triggers load-more; a second drag at the end loads nothing and the
        // count stays 13.
        drag(list, -600);
        waitUntil(() -> count(rv) == 13);
        drag(list, -600);
        settle();
        assertEquals(13, count(rv));
        // An order added before pull-to-refresh must come first, and the refresh goes back to a
        // single page of ten.
        String added = server.addOrder("g2", 2);
        drag(list, 600);
        waitUntil(() -> count(rv) == 10 && added.equals(id(rv, 0)));
    }

    /** OL1 error path: a refused first load shows the server's message; tapping the hint loads again. */
    @Test
    public void listErrorShowsMessageAndRetries() {
        login();
        // With the refused token, the first load fails and the hint shows the server's message.
        PreferenceHelper.saveStringData("token", "expired");
        View f = list(open(HomeActivity.class, new Intent()), 0, 0), hint = f.findViewById(R.id.line_loading_data_hint);
        waitUntil(() -> hint.getVisibility() == VISIBLE);
        assertEquals("登录已失效，请重新登录", text(f, R.id.tv_hint_data_message));
        // A valid token is stored, and a tap on the hint retries the load; the hint hides once the
        // two rows arrive.
        PreferenceHelper.saveStringData("token", server.issueToken("13800138000"));
        hint.performClick();
        waitUntil(() -> count(rows(f)) == 2);
        assertEquals(GONE, hint.getVisibility());
    }

    /** OL2, OL3, IA6: a card unfolds its goods and refunded goods, folds again, and a tap opens the order's detail. */
    @Test
    public void cardUnfoldsGoodsAndOpensDetail() {
        HomeActivity a = home();
        RecyclerView all = rows(list(a, 1, 0));
        waitUntil(() -> count(all) == 7);
        // Goods are folded at first; a tap on the bottom bar unfolds them, and a second tap folds
        // them again.
        assertEquals(GONE, card(all, "10007").findViewById(R.id.lineOrderGoodsLayout).getVisibility());
        click(card(all, "10007"), R.id.relaOrderBottom);
        waitUntil(() -> card(all, "10007").findViewById(R.id.lineOrderGoodsLayout).getVisibility() == VISIBLE);
        View c = card(all, "10007");
        LinearLayout goods = c.findViewById(R.id.lineOrderGoods), back = c.findViewById(R.id.lineOrderGoodsRetuund);
        // Order 10007 has two goods rows and one refunded row, so the refund title shows.
        assertEquals(2, goods.getChildCount());
        assertEquals("可口可乐", text(goods.getChildAt(0), R.id.tvGoodName));
        assertEquals("x2", text(goods.getChildAt(1), R.id.tvGoodNumber));
        assertEquals(1, back.getChildCount());
        assertEquals(VISIBLE, c.findViewById(R.id.tvOrderRefundTitle).getVisibility());
        assertEquals("3.00", text(c, R.id.tvMoneyBoxFee));
        click(c, R.id.relaOrderBottom);
        assertEquals(GONE, card(all, "10007").findViewById(R.id.lineOrderGoodsLayout).getVisibility());

        // A tap on the card body opens the detail with the order id in buyOrderId.
        click(card(all, "10007"), R.id.sclOrderLayout);
        assertEquals("10007", started(a, OrderMessageActivity.class).getStringExtra("buyOrderId"));
    }

    /** IA3, IA4, IA6: 接单 accepts at once, 完成 asks then completes, every list reloads; 退款 opens the refund screen. */
    @Test
    public void cardAcceptsCompletesAndRefunds() {
        HomeActivity a = home();
        RecyclerView payed = rows(list(a, 0, 0)), going = rows(list(a, 0, 1)), done = rows(list(a, 1, 2));
        waitUntil(() -> count(payed) == 2 && count(going) == 2 && count(done) == 2);
        // 接单 needs no confirmation: the server status becomes dispatched and the order moves from
        // tab 0 to tab 1.
        click(card(payed, "10001"), R.id.tvFinishOrder);
        waitUntil(() -> count(payed) == 1 && count(going) == 3);
        assertEquals("dispatched", status("10001"));
        // 完成 first shows a confirm dialog, and the status stays dispatched until the dialog is
        // confirmed.
        click(card(going, "10001"), R.id.tvFinishOrder);
        assertEquals("订单已送达，确认完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        assertEquals("dispatched", status("10001"));
        confirmDialog();
        // The completed order also shows up in the done tab on page 1, so lists on both pages
        // reload.
        waitUntil(() -> count(going) == 2 && count(done) == 3);
        assertEquals("success", status("10001"));

        click(card(going, "10003"), R.id.tvMoneyRefund);
        assertEquals("10003", started(a, OrderRefundActivity.class).getStringExtra("buyOrderId"));
    }

    /** IA3, OM2 error path: a change the order's state forbids answers 400; card and detail show the message and reload. */
    @Test
    public void forbiddenStatusChangeShowsMessageAndReloads() throws Exception {
        HomeActivity a = home();
        RecyclerView payed = rows(list(a, 0, 0)), all = rows(list(a, 1, 0));
        waitUntil(() -> count(payed) == 2 && count(all) == 7);
        // The detail is opened on the same order, and then the order is changed on the server by a
        // separate request, so both the card and the detail still show 接单.
        OrderMessageActivity m = open(OrderMessageActivity.class, new Intent().putExtra("buyOrderId", "10002"));
        waitUntil(() -> "接单".equals(text(m, R.id.tvFinishOrder)));
        postAsOtherDevice("/h5/merchant/order/updateOrderStatus?buyOrderId=10002&merchantId=m2001&type=1");

        // The stale accept is refused with a toast; the lists reload, so the payed tab drops to
        // one and the card shows 已接单.
        click(card(all, "10002"), R.id.tvFinishOrder);
        waitUntil(() -> count(payed) == 1 && "已接单".equals(text(card(all, "10002"), R.id.tvOrderStatu)));
        assertEquals("订单状态已变更，请刷新后重试", toast());
        // The detail's stale tap is refused as well and reloads to show 完成 and 已接单, while the
        // server status stays dispatched.
        m.findViewById(R.id.tvFinishOrder).performClick();
        waitUntil(() -> "完成".equals(text(m, R.id.tvFinishOrder)));
        assertEquals("已接单", text(m, R.id.tvOrderStatu));
        assertEquals("dispatched", status("10002"));
    }

    /** OL6 after the home screen is rebuilt (e.g. rotation): a picked date reloads the lists shown. */
    @Test
    public void pickedDateReachesListsAfterRecreate() {
        login();
        // This test builds its own controller so it can call recreate; setup brings the activity
        // up, and the rebuilt instance is the one queried.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        HomeActivity a = c.recreate().get();
        RecyclerView all = rows(list(a, 1, 0));
        waitUntil(() -> count(all) == 7);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pick(page(a, 1).getView(), day);
        waitUntil(() -> count(all) == 2);
        // The controller built here is destroyed at the end.
        c.destroy();
    }

    /** OL6: a date picked while the lists still load the one picked before is loaded after them. */
    @Test
    public void dateChangedWhileLoadingIsLoaded() {
        HomeActivity a = home();
        RecyclerView all = rows(list(a, 1, 0));
        waitUntil(() -> count(all) == 7);
        View page = page(a, 1).getView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is picked and then, at once, today, while yesterday's load may still run. A
        // final count of 7 shows today's pick was loaded after it and not dropped.
        pick(page, day);
        pick(page, Calendar.getInstance());
        waitUntil(() -> title(Calendar.getInstance()).equals(text(page, R.id.tv_title_name)));
        settle();
        assertEquals(7, count(all));
    }

    /**
     * Opens the date picker from the title, sets the day and confirms, the same steps
     * seeTabsFollowThePickedDate takes inline.
     */
    private void pick(View page, Calendar day) {
        page.findViewById(R.id.tv_title_name).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** OL1 offline: a pull-to-refresh shows the network hint, whose tap opens the settings; a pull online hides it. */
    @Test
    public void offlineRefreshShowsNetworkHint() {
        HomeActivity a = home();
        View list = list(a, 0, 0);
        waitUntil(() -> count(rows(list)) == 2);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored later; clearing it makes the
        // device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(list, 600);
        ArrayList<View> hint = new ArrayList<>();
        // The hint is found by its text, and exactly one view carries it.
        list.findViewsWithText(hint, "当前网络不可用，点击设置网络", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        hint.get(0).performClick();
        // Tapping the hint opens the wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(a).getAction());
        shadowOf(cm).setActiveNetworkInfo(online);
        drag(list, 600);
        // Back online, a pull removes the hint view from its parent.
        waitUntil(() -> hint.get(0).getParent() == null);
    }
}
