/*
 * Tests the order detail, refund and search screens against seeded orders on the test server. The
 * detail shows an order, changes its status, and dials the customer once CALL_PHONE is granted.
 * The refund screen sets counts with steppers and select-all, keeps a selected total, and sends a
 * partial or full refund that the detail then shows. The search screen trims its input, reports
 * misses, and lets a found order be accepted and opened. After each change, server state is read
 * back to check that the change landed.
 */
package com.cylenex.spkitty.merchant.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderMessageActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderRefundActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.SearchOrderActivity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.view.View.GONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail, refund and search screens. */
public class OrderScreenTest extends OrderTestCase {
    /**
     * Logs in, then opens the detail for the order passed in the buyOrderId extra.
     */
    private OrderMessageActivity detail(String orderId) {
        login();
        return open(OrderMessageActivity.class, new Intent().putExtra("buyOrderId", orderId));
    }

    /** OM1–OM3: the detail shows the order; 接单 accepts, 退款 opens the refund screen, 完成 asks then completes. */
    @Test
    public void detailShowsOrderAndChangesItsStatus() {
        OrderMessageActivity m = detail("10001");
        // Waiting for 接单 marks that the order has loaded.
        waitUntil(() -> "接单".equals(text(m, R.id.tvFinishOrder)));
        assertEquals("订单详情", text(m, R.id.tv_title_name));
        assertEquals("如家酒店(王府井店) 8203房", text(m, R.id.tvHotelName));
        assertEquals("待接单", text(m, R.id.tvOrderStatu));
        assertEquals("少放冰", text(m, R.id.tvMessageOrderRemark));
        assertEquals("16.00", text(m, R.id.tvMoneySfje));
        assertEquals("2.00", text(m, R.id.tvMoneyBoxFee));
        assertEquals(DateUtils.format(server.get("orders", "10001").get("payCompleteTime").getAsLong()), text(m, R.id.tvTimePay));
        // The receive time stays empty until the order is accepted.
        assertEquals("", text(m, R.id.tvTimeReceive));
        assertEquals(m.getColor(R.color.tvOrderPayWX), ((TextView) m.findViewById(R.id.tvPayType)).getCurrentTextColor());
        assertEquals(2, ((LinearLayout) m.findViewById(R.id.lineOrderGoods)).getChildCount());
        // Before the order is accepted, the refund title and the refund button are both hidden.
        assertEquals(GONE, m.findViewById(R.id.tvOrderRefundTitle).getVisibility());
        assertEquals(GONE, m.findViewById(R.id.tvRefundOrder).getVisibility());

        m.findViewById(R.id.tvFinishOrder).performClick();
        waitUntil(() -> "完成".equals(text(m, R.id.tvFinishOrder)));
        assertEquals("dispatched", status("10001"));
        // Accepting fills in the receive time and brings up the refund button.
        assertNotEquals("", text(m, R.id.tvTimeReceive));
        m.findViewById(R.id.tvRefundOrder).performClick();
        assertEquals("10001", started(m, OrderRefundActivity.class).getStringExtra("buyOrderId"));

        m.findViewById(R.id.tvFinishOrder).performClick();
        // 完成 asks for confirmation first; the status changes only after the dialog is confirmed.
        confirmDialog();
        waitUntil(() -> "已完成".equals(text(m, R.id.tvOrderStatu)));
        assertEquals("success", status("10001"));
        // After completion, both action buttons hide.
        assertEquals(GONE, m.findViewById(R.id.tvFinishOrder).getVisibility());
        assertEquals(GONE, m.findViewById(R.id.tvRefundOrder).getVisibility());
    }

    /** OM5: calling asks for CALL_PHONE; once granted it confirms the number and dials it. */
    @Test
    public void callCustomerAsksConfirmsAndDials() {
        OrderMessageActivity m = detail("10002");
        waitUntil(() -> "13911110002".equals(text(m, R.id.tvUserPhone)));
        m.findViewById(R.id.imgCallPhone).performClick();
        // Without the permission, the tap only requests CALL_PHONE and shows no dialog. The
        // pending started intent, if any, is taken off the queue so that the call intent read
        // later is the next one.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        nextStarted(m);

        // Once the permission is granted, the same tap shows a confirm dialog with the number and
        // a 呼叫 button, and confirming starts ACTION_CALL to the tel: URI of that number.
        shadowOf(m.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        m.findViewById(R.id.imgCallPhone).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("13911110002", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("呼叫", ((TextView) d.findViewById(R.id.tvConfirm)).getText().toString());
        confirmDialog();
        Intent call = nextStarted(m);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110002", call.getDataString());
    }

    /**
     * Opens the refund screen and waits until its list holds the given number of goods rows.
     */
    private OrderRefundActivity refund(String orderId, int goods) {
        OrderRefundActivity r = open(OrderRefundActivity.class, new Intent().putExtra("buyOrderId", orderId));
        waitUntil(() -> count((RecyclerView) r.findViewById(R.id.recyOrderList)) == goods);
        return r;
    }

    /**
     * Tells whether tvMoneySend is drawn with the strike-through flag. The tests expect it struck
     * until every remaining item is chosen in full.
     */
    private boolean struck(OrderRefundActivity r) {
        return (((TextView) r.findViewById(R.id.tvMoneySend)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /** R1–R5, OM6: steppers and select-all set the totals, a reason is picked, the refund is sent; the detail reloads. */
    @Test
    public void refundChosenGoodsFromTheDetail() {
        OrderMessageActivity m = detail("10003");
        waitUntil(() -> "完成".equals(text(m, R.id.tvFinishOrder)));
        m.findViewById(R.id.tvRefundOrder).performClick();
        OrderRefundActivity r = open(OrderRefundActivity.class, nextStarted(m));
        RecyclerView rv = r.findViewById(R.id.recyOrderList);
        waitUntil(() -> count(rv) == 2);
        assertEquals("全选", text(r, R.id.tv_title_right));
        assertEquals("无理由退货", text(r, R.id.tvRemark));
        // Postage is ￥3.00 and struck while nothing is chosen.
        assertEquals("￥3.00", text(r, R.id.tvMoneySend));
        assertTrue(struck(r));
        // Row 0 sells at 5.00 a unit with 2 bought.
        View g2 = row(rv, 0);
        assertEquals("5.00/桶", text(g2, R.id.tvGoodsMoney));
        assertEquals("购买：2桶", text(g2, R.id.tvGoodsUnit));
        // Two adds take row 0 to 2, and the selected total to 12.00.
        click(g2, R.id.imgAdd);
        click(row(rv, 0), R.id.imgAdd);
        assertEquals("2", text(row(rv, 0), R.id.tvGoodsNumber));
        assertEquals("12.00", text(r, R.id.tvMoneySelect));
        assertEquals("￥2.00", text(r, R.id.tvMoneyBoxFee));
        assertTrue(struck(r));

        // Select-all fills row 1 to its bought count of 1 and brings the total to 23.00 with
        // postage no longer struck; one delete on row 1 goes back to 12.00 and strikes postage
        // again.
        r.findViewById(R.id.tv_title_right).performClick();
        assertEquals("1", text(row(rv, 1), R.id.tvGoodsNumber));
        assertEquals("23.00", text(r, R.id.tvMoneySelect));
        assertFalse(struck(r));
        click(row(rv, 1), R.id.imgDelete);
        assertEquals("12.00", text(r, R.id.tvMoneySelect));
        assertTrue(struck(r));

        // Picking the popup's tvPopupPhoto entry sets the reason and closes the popup.
        r.findViewById(R.id.imgShowRemark).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView(), R.id.tvPopupPhoto);
        assertFalse(pop.isShowing());
        assertEquals("临期或质量退货", text(r, R.id.tvRemark));
        // Sending finishes the screen, and the server records a partial refund with the selected
        // money and the picked reason.
        r.findViewById(R.id.tvOrderRefund).performClick();
        waitUntil(r::isFinishing);
        JsonObject o = server.get("orders", "10003");
        assertEquals("部分退款", o.get("orderPayefundType").getAsString());
        assertEquals("12.00", o.get("refundMoney").getAsString());
        assertEquals("临期或质量退货", o.get("refundReason").getAsString());
        // The detail reloads: the refunded x2 row moves to the refund list and one goods row
        // remains.
        waitUntil(() -> ((LinearLayout) m.findViewById(R.id.lineOrderGoodsRetuund)).getChildCount() == 1);
        assertEquals("x2", text(((LinearLayout) m.findViewById(R.id.lineOrderGoodsRetuund)).getChildAt(0), R.id.tvGoodNumber));
        assertEquals(1, ((LinearLayout) m.findViewById(R.id.lineOrderGoods)).getChildCount());
    }

    /** R2, R5 rules: nothing chosen is refused; the stepper stays in 0..bought; refunded goods leave the list; postage comes with the last goods. */
    @Test
    public void refundRefusesNothingClampsAndAddsPostageLast() {
        login();
        OrderRefundActivity r = refund("10004", 1);
        RecyclerView rv = r.findViewById(R.id.recyOrderList);
        // A refund with nothing chosen is refused with a toast.
        r.findViewById(R.id.tvOrderRefund).performClick();
        assertEquals("请先选择要退款的商品", toast());
        // Delete at 0 leaves the count at 0 and its button unselected, so the lower bound holds.
        click(row(rv, 0), R.id.imgDelete);
        assertEquals("0", text(row(rv, 0), R.id.tvGoodsNumber));
        assertFalse(row(rv, 0).findViewById(R.id.imgDelete).isSelected());
        // Four adds on an item bought 3 times stop at 3 with add unselected, for a total of 14.00.
        for (int i = 0; i < 4; i++) {
            click(row(rv, 0), R.id.imgAdd);
        }
        assertEquals("3", text(row(rv, 0), R.id.tvGoodsNumber));
        assertFalse(row(rv, 0).findViewById(R.id.imgAdd).isSelected());
        assertEquals("14.00", text(r, R.id.tvMoneySelect));
        // One delete brings the total to 8.00, which is sent as the first refund.
        click(row(rv, 0), R.id.imgDelete);
        assertEquals("8.00", text(r, R.id.tvMoneySelect));
        r.findViewById(R.id.tvOrderRefund).performClick();
        waitUntil(r::isFinishing);
        assertEquals("8.00", server.get("orders", "10004").get("refundMoney").getAsString());

        // The reopened screen lists only the unrefunded quantity of 1. Select-all gives 6.00, and
        // the server marks a full refund with refundMoney at 8.00 + 6.00 = 14.00.
        OrderRefundActivity again = refund("10004", 1);
        assertEquals("购买：1瓶", text(row(again.findViewById(R.id.recyOrderList), 0), R.id.tvGoodsUnit));
        again.findViewById(R.id.tv_title_right).performClick();
        assertEquals("6.00", text(again, R.id.tvMoneySelect));
        again.findViewById(R.id.tvOrderRefund).performClick();
        waitUntil(again::isFinishing);
        JsonObject o = server.get("orders", "10004");
        assertEquals("全部退款", o.get("orderPayefundType").getAsString());
        assertEquals("14.00", o.get("refundMoney").getAsString());
    }

    /** SO1–SO4: an empty number is refused, an unknown one not found; a result's status change shows in it; a row opens the detail. */
    @Test
    public void searchFindsOrderAndFollowsItsStatus() {
        login();
        SearchOrderActivity s = open(SearchOrderActivity.class, new Intent());
        EditText edit = s.findViewById(R.id.edtMessage);
        RecyclerView rv = rows(s.getWindow().getDecorView());
        // Input of spaces only is refused, so the input is trimmed before the empty check.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请先输入单号", toast());
        edit.setText("99999");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown number shows the not-found hint and leaves the list empty.
        waitUntil(() -> "查询结果：未找到匹配的订单".equals(text(s, R.id.tvSearchDataHint)));
        assertEquals(0, count(rv));
        // Spaces around a known id are trimmed, and the order is found.
        edit.setText(" 10001 ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(rv) == 1);
        assertEquals("查询结果：", text(s, R.id.tvSearchDataHint));
        assertEquals("待接单", text(row(rv, 0), R.id.tvOrderStatu));

        // Accepting from the result row updates that row in place to 已接单 and 完成.
        click(row(rv, 0), R.id.tvFinishOrder);
        waitUntil(() -> "已接单".equals(text(row(rv, 0), R.id.tvOrderStatu)));
        assertEquals("dispatched", status("10001"));
        assertEquals("完成", text(row(rv, 0), R.id.tvFinishOrder));
        // Opening the row's detail passes the order id and also finishes the search screen.
        click(row(rv, 0), R.id.sclOrderLayout);
        Intent detail = nextStarted(s);
        assertEquals(OrderMessageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("buyOrderId"));
        assertTrue(s.isFinishing());

        SearchOrderActivity other = open(SearchOrderActivity.class, new Intent());
        // Cancel closes a fresh search screen.
        other.findViewById(R.id.tvCancleSearch).performClick();
        assertTrue(other.isFinishing());
    }
}
