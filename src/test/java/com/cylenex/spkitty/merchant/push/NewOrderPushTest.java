/*
 * Robolectric tests of what the home screen does around push messages and new orders: it saves the
 * stored push id on the server, asks about auto-accept, creates the notification channel, polls
 * for new orders, prints receipts when the device brand is SUNMI, and removes the push id on
 * logout. Most tests log in and open HomeActivity through home(), then work the views directly.
 * They check the result in the `server` object, in PreferenceHelper, and in Robolectric shadows of
 * dialogs, alarms, notifications and started activities. Results that arrive later are awaited
 * with waitUntil. A test that changes Build.BRAND puts it back in a finally block, so later tests
 * see the real brand.
 */
package com.cylenex.spkitty.merchant.push;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemOrderListAdapter;
import com.cylenex.spkitty.merchant.jpush.PollingService;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.LoginPhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderMessageActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.OrderSetActivity;
import com.cylenex.spkitty.merchant.ui.fragment.OrderListFragment;
import com.cylenex.spkitty.merchant.ui.fragment.OrderOperationListFragment;
import com.cylenex.spkitty.merchant.ui.fragment.UserSetFragment;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.sunmi.trans.SunmiPrinterHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderPushTest extends AppTestCase {

    /**
     * Logs in before starting the activity, so the home screen opens with a stored user, and calls
     * settle() before handing the activity to the caller.
     */
    private HomeActivity home() {
        login();
        HomeActivity home = start(HomeActivity.class);
        settle();
        return home;
    }

    /**
     * Scans only the activity's top-level fragments and returns the first instance of the type.
     * Throwing AssertionError with the simple class name makes a missing page fail with a readable
     * message instead of a NullPointerException later.
     */
    private Fragment page(HomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The RecyclerView of the 新订单 ("payed") tab, laid out. */
    private RecyclerView newOrders(HomeActivity home) {
        // The new-orders list is a child fragment of OrderOperationListFragment, and its tab is
        // found by its "orderCode" argument being "payed", not by its position.
        for (Fragment f : page(home, OrderOperationListFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && "payed".equals(f.getArguments().getString("orderCode"))) {
                RecyclerView rv = ((PullRecyclerView) f.getView().findViewById(R.id.recyOrderList)).getRecyclerView();
                // Without a measure and layout, the RecyclerView creates no view holders, and
                // findViewHolderForAdapterPosition returns null. A fixed 1080x1920 exact size
                // gives callers rows they can click.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv;
            }
        }
        throw new AssertionError("payed tab");
    }

    /**
     * Returns the adapter position of the order, or -1 when it is not in the list. The polling
     * test uses -1 to show that an auto-accepted order has left the new-orders list.
     */
    private int indexOf(RecyclerView rv, String orderId) {
        ItemOrderListAdapter adapter = (ItemOrderListAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Calling equals on the argument keeps a row with a null buyOrderId from throwing.
            if (orderId.equals(adapter.getItemData(i).getBuyOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads orderStatus from the server's copy of the order, so assertions check what the server
     * stored and not what the list shows.
     */
    private String status(String orderId) {
        return server.get("orders", orderId).get("orderStatus").getAsString();
    }

    /**
     * Gives "" when nothing has been printed, so waitUntil conditions that call contains on it can
     * be polled before the first print without throwing.
     */
    private String lastReceipt() {
        List<SunmiPrinterHelper.Receipt> printed = SunmiPrinterHelper.printed();
        return printed.isEmpty() ? "" : printed.get(printed.size() - 1).text;
    }

    /**
     * Captured when the class loads, before sunmi(true) can overwrite it, so sunmi(false) can put
     * back the device's real brand.
     */
    private static final String BRAND = Build.BRAND;

    private void sunmi(boolean on) {
        // Build.BRAND is a static final field, so it is written through reflection. "SUNMI" turns
        // on the receipt-printing paths these tests check.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", on ? "SUNMI" : BRAND);
    }

    // H2
    @Test
    public void homeSavesThePushRelationOfTheStoredPushId() {
        String pushId = PreferenceHelper.getStringData("pm_jpushID");
        assertFalse(pushId.isEmpty());
        home();
        // The push relation is saved asynchronously after the home screen starts, so the test
        // waits for it before checking which user it maps to.
        waitUntil(() -> server.pushRelations().containsKey(pushId));
        assertEquals("u1001", server.pushRelations().get(pushId));
    }

    // H5, O1 (and the switch starting from the stored value)
    @Test
    public void homeAsksForAutoAcceptWhichOrderSetTurnsOnAndOff() {
        HomeActivity home = home();
        // The first home start shows the auto-accept question, because "pm_orderReceive" is not
        // yet set.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否开启自动接单功能？", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Confirming the question opens OrderSetActivity, and the same Intent is used to start
        // that screen.
        Intent intent = nextStarted(home);
        assertEquals(OrderSetActivity.class.getName(), intent.getComponent().getClassName());
        ImageView select = start(OrderSetActivity.class, intent).findViewById(R.id.imgSelect);
        // The switch starts unselected because the stored value is still off. One tap sets both
        // the view state and the preference.
        assertFalse(select.isSelected());
        select.performClick();
        assertTrue(select.isSelected());
        assertTrue(PreferenceHelper.isBooleanData("pm_orderReceive"));

        // auto-accept on: no question; the switch shows on and one tap turns it off
        int shown = ShadowDialog.getShownDialogs().size();
        start(HomeActivity.class);
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        select = start(OrderSetActivity.class).findViewById(R.id.imgSelect);
        assertTrue(select.isSelected());
        select.performClick();
        assertFalse(select.isSelected());
        assertFalse(PreferenceHelper.isBooleanData("pm_orderReceive"));
    }

    // H6
    @Test
    public void homeCreatesTheOrderChannelAndPushSettings() {
        home();
        // The channel is read back from the system NotificationManager under the id "order" that
        // the polling notifications use below.
        NotificationChannel channel = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getNotificationChannel("order");
        assertNotNull(channel);
        assertEquals("订单推送", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // Checks the silence time and the notification builder 0 icon as JPushInterface reports
        // them after the home screen configured push.
        assertArrayEquals(new int[]{1, 1, 23, 59}, JPushInterface.getSilenceTime());
        assertEquals(R.mipmap.ic_launcher, JPushInterface.getPushNotificationBuilder(0).statusBarDrawable);
    }

    // H3, OL5
    @Test
    public void polledNewOrderRefreshesNewOrdersOrIsAcceptedAndPrinted() {
        HomeActivity home = home();
        RecyclerView list = newOrders(home);
        int count = list.getAdapter().getItemCount();
        assertTrue(count > 0);
        // The poller is the first scheduled alarm, repeating every 60000 ms. Its PendingIntent's
        // saved Intent (action "polling") is used to build PollingService directly, instead of
        // waiting for the alarm to fire.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(home.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0);
        assertEquals(60000, alarm.getIntervalMs());
        Intent polling = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("polling", polling.getAction());
        ServiceController<PollingService> poller = Robolectric.buildService(PollingService.class, polling).create();
        NotificationManager notifications = home.getSystemService(NotificationManager.class);

        // The first poll only records the orders already there. The unchanged count and zero
        // notifications are the baseline for the later polls.
        poller.startCommand(0, 1);    // the orders already there are taken as seen
        settle();
        assertEquals(count, list.getAdapter().getItemCount());
        assertEquals(0, shadowOf(notifications).size());

        // With auto-accept off, a new order appears in the list, raises a notification on the
        // "order" channel, and stays in status "payed" on the server.
        String first = server.addOrder("g1", 1);
        poller.startCommand(0, 2);
        // newOrders is called again on each check so the list is laid out anew before the new row
        // is looked for.
        waitUntil(() -> indexOf(newOrders(home), first) >= 0);
        assertEquals(count + 1, list.getAdapter().getItemCount());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("order", notification.getChannelId());
        assertEquals("payed", status(first));

        // With auto-accept on and the brand set to SUNMI, the next new order is printed and moved
        // to "dispatched". It must not remain in the new-orders list, which goes back to count +
        // 1, holding only the first order.
        PreferenceHelper.saveBooleanData("pm_orderReceive", true);
        sunmi(true);
        try {
            String second = server.addOrder("g5", 2);
            poller.startCommand(0, 3);
            waitUntil(() -> lastReceipt().contains("订单号：" + second) && "dispatched".equals(status(second)));
            waitUntil(() -> newOrders(home).getAdapter().getItemCount() == count + 1 && indexOf(newOrders(home), second) < 0);
            // Both polled orders raise a notification, including the one that was accepted
            // automatically.
            assertEquals(2, shadowOf(notifications).size());
        } finally {
            sunmi(false);
        }
    }

    // IA5, OL4, OM4
    @Test
    public void onASunmiDeviceTheListAndDetailPrintTheReceipt() {
        // Every step that needs the SUNMI brand runs inside try, so the finally block restores the
        // brand even when an assertion fails.
        sunmi(true);
        try {
            RecyclerView list = newOrders(home());
            // The print button is shown only on the row's own view, so the list is laid out by
            // newOrders before the row for order 10001 is fetched.
            View row = list.findViewHolderForAdapterPosition(indexOf(list, "10001")).itemView;
            View print = row.findViewById(R.id.tvPrintOrder);
            assertEquals(View.VISIBLE, print.getVisibility());
            print.performClick();
            waitUntil(() -> lastReceipt().contains("订单号：10001"));
            String receipt = lastReceipt();
            // Each expected receipt line is matched as a substring. For the two time labels, only
            // the first characters of the value are compared.
            for (String line : Arrays.asList("酒店：北京市东城区王府井大街1号", "房间：如家酒店(王府井店) 8203房", "可口可乐 x2  3.50",
                    "红烧牛肉面 x1  5.00", "餐盒费：2.00", "配送费：3.00", "优惠：1.00", "实付：16.00", "下单时间：20", "支付时间：20")) {
                assertTrue(line + " in\n" + receipt, receipt.contains(line));
            }

            // The detail screen loads its order asynchronously, and the order number appearing is
            // the signal that the data has arrived.
            OrderMessageActivity detail = start(OrderMessageActivity.class, new Intent().putExtra("buyOrderId", "10004"));
            waitUntil(() -> ((TextView) detail.findViewById(R.id.tvOrderNumber)).getText().toString().contains("10004"));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tvPrintOrder).getVisibility());
            detail.findViewById(R.id.tvPrintOrder).performClick();
            assertTrue(lastReceipt().contains("订单号：10004"));
            assertTrue(lastReceipt().contains("可口可乐 x3  3.50"));    // the price paid, not the original 4.00
        } finally {
            sunmi(false);
        }
        // After the brand is restored, a new home screen and a new detail screen hide the print
        // button on both the list row and the detail.
        HomeActivity plain = start(HomeActivity.class);
        settle();
        assertEquals(View.GONE, newOrders(plain).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPrintOrder).getVisibility());
        OrderMessageActivity detail = start(OrderMessageActivity.class, new Intent().putExtra("buyOrderId", "10002"));
        assertEquals(View.GONE, detail.findViewById(R.id.tvPrintOrder).getVisibility());
    }

    // U4
    @Test
    public void logoutDeletesThePushRelationAndClearsTheToken() {
        HomeActivity home = home();
        String pushId = PreferenceHelper.getStringData("pm_jpushID");
        // Waiting for the relation to exist first makes its later absence show that logout deleted
        // it.
        waitUntil(() -> server.pushRelations().containsKey(pushId));
        ((BottomNavigationView) home.findViewById(R.id.bottomnaview_home)).setSelectedItemId(R.id.home_menu_set);
        // The bottom navigation is switched to the settings item just before this, so
        // UserSetFragment's view exists and holds the logout button.
        page(home, UserSetFragment.class).getView().findViewById(R.id.tvLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出么", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The token is cleared once the logout call completes, so the checks that follow run only
        // after that.
        waitUntil(() -> PreferenceHelper.getStringData("token").isEmpty());
        assertFalse(server.pushRelations().containsKey(pushId));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
