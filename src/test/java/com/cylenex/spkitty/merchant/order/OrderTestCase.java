/*
 * Shared helpers for order screen tests: they open the home screen after login, reach a page's
 * order list through the tags FragmentPagerAdapter gives its fragments, and read or click views in
 * list rows. A row can only be read once the RecyclerView is measured and laid out, so card, row
 * and drag lay the list out first. status reads an order back from the server, and
 * postAsOtherDevice sends a request with the saved login token, so a test can change orders behind
 * the screen and check that it catches up.
 */
package com.cylenex.spkitty.merchant.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemOrderListAdapter;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

/** Helpers of the order tests. */
public abstract class OrderTestCase extends AppTestCase {

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent);
    }

    /**
     * Calls login before start, so whatever login leaves behind is in place when HomeActivity is
     * created.
     */
    protected HomeActivity home() {
        login();
        return open(HomeActivity.class, new Intent());
    }

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
     * position, so this finds a page by its pageHome position; the result is null until the pager
     * has created that page.
     */
    protected Fragment page(HomeActivity a, int page) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pageHome + ":" + page);
    }

    /** The view of the order list of a home page (0 订单处理, 1 订单查询) at a tab. */
    protected View list(HomeActivity a, int page, int tab) {
        // The same tag scheme one level down: the page fragment's own pageOrderOperation pager
        // holds one fragment per tab, and that fragment's view is the list root.
        return page(a, page).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pageOrderOperation + ":" + tab).getView();
    }

    protected RecyclerView rows(View root) {
        return ((PullRecyclerView) root.findViewById(R.id.recyOrderList)).getRecyclerView();
    }

    protected int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    protected String id(RecyclerView rv, int position) {
        // Casts to ItemOrderListAdapter, so rv must be an order list.
        return ((ItemOrderListAdapter) rv.getAdapter()).getItemData(position).getBuyOrderId();
    }

    /** The card of an order, laid out and bound. */
    protected View card(RecyclerView rv, String orderId) {
        // Scans from position 0; the order must be in the list, because the loop stops only on a
        // match.
        int p = 0;
        while (!orderId.equals(id(rv, p))) {
            p++;
        }
        return row(rv, p);
    }

    protected View row(RecyclerView rv, int position) {
        // A holder exists only for positions that are laid out, so the list is made 1080 wide and
        // 50000 tall to fit its rows at once; findViewHolderForAdapterPosition gives null for any
        // row not laid out.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(50000, EXACTLY));
        rv.layout(0, 0, 1080, 50000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The intent the screen started last, checked to be for this screen class. */
    protected Intent started(Activity a, Class<?> type) {
        Intent i = nextStarted(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    protected void confirmDialog() {
        // Clicks tvConfirm in the most recently shown dialog, so call it right after the dialog
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
    }

    protected String status(String orderId) {
        return server.get("orders", orderId).get("orderStatus").getAsString();
    }

    /** A finger drags the list down (dy > 0: refresh) or up (dy < 0: load more), all rows laid out. */
    protected void drag(View list, int dy) {
        RecyclerView rv = rows(list);
        // Lays the rows out first, so the pull view holds a filled list before the touches arrive.
        row(rv, 0);
        // Touches go to the RecyclerView's parent, the pull container, which handles the drag.
        View pull = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Four events 20 ms apart at x=100: DOWN at y=700, MOVE to 700+dy/2, then MOVE and UP
            // at 700+dy; for dy=400 the y values are 700, 900, 1100 and 1100.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, 700 + (i == 0 ? 0 : i == 1 ? dy / 2 : dy), 0));
        }
    }

    /** Another device of the merchant posts to the server. */
    protected void postAsOtherDevice(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        // Sends the token saved at login, so the server treats the request as coming from the same
        // merchant.
        c.setRequestProperty("token", PreferenceHelper.getStringData("token"));
        // The request is only sent once a response is read; the status code itself is not checked.
        c.getResponseCode();
    }
}
