/*
 * Robolectric tests of the shop's hotel list, the settlement (bill) list, the bill detail and the
 * week line chart. ShopCase supplies the text, click and row helpers and answerAll, which starts a
 * local HTTP server that answers every request with one fixed body. row() lays a RecyclerView out
 * before fetching a holder, and rowText joins several text fields with "|" so a whole row is
 * compared in one assertion. Chart views are checked through their private fields, read with
 * ReflectionHelpers. Asynchronous loads are awaited with waitUntil.
 */
package com.cylenex.spkitty.merchant.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.shop.BillDetailActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.BillListActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.HotelListActivity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.view.LineChartWeekView;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShopBillTest extends ShopCase {

    /**
     * Each id's text is followed by "|", the last one too, so two ids give "a|b|". Any root view
     * works, such as the decor view for fields of the whole screen.
     */
    private static String rowText(View row, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(text(row, id)).append("|");
        }
        return b.toString();
    }

    // H1: partner hotels by start of contract with their period and status; refresh; load-more ends on an empty page
    @Test
    public void hotels() {
        login();
        HotelListActivity a = start(HotelListActivity.class);
        PullRecyclerView pull = a.findViewById(R.id.recyHotelList);
        RecyclerView list = pull.getRecyclerView();
        // The four hotel rows are compared in list order, which follows the start of each
        // contract.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            rows.append(rowText(row(list, i), R.id.tvName, R.id.tvHotelStatus));
        }
        assertEquals("7天酒店(前门店)|已到期|如家酒店(王府井店)|合作中|汉庭酒店(东单店)|已暂停|全季酒店(崇文门店)|未开始|", rows.toString());
        // The period of the fourth row is built from the same DateUtils calls with offsets 10 and
        // 375, joined by " 至 ".
        assertEquals(DateUtils.getOldDateyyyyMMdd(10) + " 至 " + DateUtils.getOldDateyyyyMMdd(375), text(row(list, 3), R.id.tvTime));
        RefreshLayout refresh = pull.getRefreshLayout();
        // A refresh keeps the four rows. The following load-more gets an empty page, so the count
        // stays 4, and the false return shows that load-more is no longer started.
        refresh.autoRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        refresh.autoLoadMore();
        waitUntil(() -> !refresh.isLoading());
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
    }

    // BL1, BL2, BL3: settlements paged by load-more, summary and 7-day chart, a row opens its detail
    @Test
    public void billList() {
        login();
        // Adds 27 settlements with day offsets -10 to -36. With the server's existing ones, this
        // gives 30 rows in all.
        for (int i = 0; i < 27; i++) {
            server.addSettlement(-10 - i, "已提现");
        }
        BillListActivity a = start(BillListActivity.class);
        RecyclerView list = a.findViewById(R.id.recyBillList);
        RefreshLayout footer = a.findViewById(R.id.refreshLayout);
        // The first page holds 14 rows, and the wait also needs the summary date so the summary
        // assertion does not run too early.
        waitUntil(() -> list.getAdapter().getItemCount() == 14 && text(a, R.id.tvTime).length() > 0);
        assertEquals(DateUtils.getOldDateyyyyMMdd(-1) + "|提现中|结算金额：32.55|", rowText(row(list, 0), R.id.tvCashTime, R.id.tvCashStatus, R.id.tvCashMoney));
        assertEquals("24.05|37.30元|" + DateUtils.getOldDateyyyyMMdd(-3) + "|", rowText(a.getWindow().getDecorView(), R.id.tvmoneyAll, R.id.tvmoneyConvert, R.id.tvTime));
        List<String> week = new ArrayList<>();
        for (int i = -7; i < 0; i++) {
            week.add(DateUtils.getOldDateyyyyMMdd(i));
        }
        View chart = a.findViewById(R.id.lineCharWee);
        // The chart's private date list must equal the seven dates for offsets -7 to -1, and
        // dataMoney must hold the day totals. Both are compared through their List toString forms.
        assertEquals(week + " [0.0, 0.0, 19.1, 0.0, 18.2, 0.0, 32.55]", ReflectionHelpers.getField(chart, "date") + " " + ReflectionHelpers.getField(chart, "dataMoney"));
        // Pages of 14 give 14, 28, then 30 rows. The last page is short, after which autoLoadMore
        // returns false.
        footer.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 28 && !footer.isLoading());
        footer.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertFalse(footer.autoLoadMore());
        // Clicking a row passes its id, money and status to BillDetailActivity as string extras.
        row(list, 0).findViewById(R.id.conslBillCash).performClick();
        Intent detail = nextStarted(a);
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001 32.55 提现中", detail.getStringExtra("id") + " " + detail.getStringExtra("money") + " " + detail.getStringExtra("status"));
    }

    // BD1, BD2: a settlement's orders paged by load-more (a failed page stops the footer) and its totals chart
    @Test
    public void billDetail() {
        login();
        String[] orders = new String[30];
        for (int i = 0; i < 30; i++) {
            // Creates 30 orders, which give two full pages of 14 and the start of a third.
            orders[i] = server.addOrder("g1", 1);
        }
        String id = server.addSettlement(-1, "提现中", orders);
        // The money and status in the header come straight from these extras, as the 204.00 check
        // below shows.
        BillDetailActivity a = start(BillDetailActivity.class, new Intent().putExtra("id", id).putExtra("money", "204.00").putExtra("status", "提现中"));
        RecyclerView list = a.findViewById(R.id.recyBillDetailList);
        RefreshLayout footer = a.findViewById(R.id.refreshLayout);
        View chart = a.findViewById(R.id.barchart);
        // The wait also covers the chart's moneyAll, so the totals assertion runs only after the
        // chart data has been applied.
        waitUntil(() -> list.getAdapter().getItemCount() == 14 && (float) ReflectionHelpers.getField(chart, "moneyAll") != 200);
        assertEquals("204.00|提现中|", rowText(a.getWindow().getDecorView(), R.id.tvMoney, R.id.tvStatus));
        assertEquals(orders[0] + "|7.00|", rowText(row(list, 0), R.id.tvNumber, R.id.tvMoney));
        // The three chart totals are floats, so they print with one decimal place.
        assertEquals("120.0 90.0 6.0", ReflectionHelpers.getField(chart, "moneyAll") + " " + ReflectionHelpers.getField(chart, "moneySend")
                + " " + ReflectionHelpers.getField(chart, "moneyCost"));
        footer.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 28 && !footer.isLoading());
        // An invalid token makes the server refuse the next page. The error toast shows, the
        // footer stops loading and the list keeps its 28 rows.
        PreferenceHelper.saveStringData("token", "expired");
        footer.autoLoadMore();
        waitUntil(() -> !footer.isLoading());
        assertEquals("错误信息登录已失效，请重新登录", toast());
        assertEquals(28, list.getAdapter().getItemCount());
    }

    // BD1: a success answer without data crashes nothing (uncaught, it would end the app); the list stays empty
    @Test
    public void billDetailWithoutData() throws IOException {
        login();
        // Every response is now a 200 whose body has a message but no data field.
        answerAll("{\"code\":200,\"message\":\"暂无数据\"}");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions that reach this thread's uncaught handler are collected instead of ending the
        // run, so the test can check that there were none.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            BillDetailActivity a = start(BillDetailActivity.class, new Intent().putExtra("id", "9001"));
            waitUntil(() -> "暂无数据".equals(toast()));
            settle();
            assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyBillDetailList)).getAdapter().getItemCount());
        } finally {
            // The previous handler is put back even when an assertion fails, so later tests are
            // not affected.
            Thread.currentThread().setUncaughtExceptionHandler(was);
        }
        // Comparing against "[]" prints any collected throwables in the failure message.
        assertEquals("[]", crashes.toString());
    }

    // BL2 chart: a tap whose up is a fraction of a pixel off its down selects the point; new, shorter data still draws
    @Test
    public void weekChartTapAndShorterData() {
        // The chart is built on its own with the application context, sized 700x300 and drawn once
        // before the touch events.
        LineChartWeekView chart = new LineChartWeekView(RuntimeEnvironment.getApplication());
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The up event is 0.4 px and 0.3 px away from the down at (650, 100), and it must still
        // select point index 6.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 650f, 100f, 0));
        chart.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 650.4f, 100.3f, 0));
        assertEquals(6, (int) ReflectionHelpers.getField(chart, "position"));
        // Data with only two points, then a second draw. The test passes when drawing does not
        // throw.
        chart.setData(Arrays.asList("05-07", "05-08"), Arrays.asList(1.0, 2.0));
        chart.draw(canvas);
    }
}
