/*
 * Robolectric UI tests for the merchant's goods screens, run against the server with a tall screen
 * so that whole lists fit. The static helpers accept an activity, a dialog or a row view as the
 * root. They lay a list out afresh before each lookup so that every row has a holder, and they
 * join view texts into one string so that a single assert checks a whole screen. Screens are
 * chained as the app chains them: next starts whatever the previous screen launched, and result
 * hands a finished screen's result back to its parent. Each test checks both the views and the
 * records read back with server.get.
 */
package com.cylenex.spkitty.merchant.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.adapter.ItemAddPhotoAdapter;
import com.cylenex.spkitty.merchant.adapter.ItemShopGoodsAdapter;
import com.cylenex.spkitty.merchant.entity.home.AddPhotoEntity;
import com.cylenex.spkitty.merchant.ui.activity.goods.AddGoodsNatureActivity;
import com.cylenex.spkitty.merchant.ui.activity.goods.AddShopGoodsActivity;
import com.cylenex.spkitty.merchant.ui.activity.goods.GoodsListManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.goods.SearchShopGoodsActivity;
import com.cylenex.spkitty.merchant.ui.activity.goods.SelectGoodsBusinessDateActivity;
import com.cylenex.spkitty.merchant.ui.activity.goods.SelectTxtImgActivity;
import com.cylenex.spkitty.merchant.ui.activity.goods.ShopGoodsClassSetActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static android.view.View.VISIBLE;
import static com.cylenex.spkitty.merchant.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods: the list (classes, status filter, shelf, sort mode), class settings, search, and adding and editing goods
 * with its pickers, attributes and sale window. Rows, dialogs and drags go through the real views.
 */
@Config(qualifiers = "h2000dp")
public class GoodsTest extends AppTestCase {
    /**
     * A short alias for the id of the time-slot list on the sale-window screen.
     */
    static final int TIMES = recyBusinessTimeList;

    static View v(Object o) {
        // Activities and dialogs are resolved to their decor views and anything else is cast to
        // View, so every helper can take a screen, a dialog or a row.
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
    }

    /** The list laid out at its width and full height, so every row has a holder where the window puts it. */
    static RecyclerView rv(Object root, int id) {
        RecyclerView rv = v(root).findViewById(id);
        // A list not yet laid out has width 0 and gets 1080. When its height is 0 it is measured
        // UNSPECIFIED, so it grows to the height of all its rows; for example, five rows of 150 px
        // give a measured height of 750.
        int w = rv.getWidth() > 0 ? rv.getWidth() : 1080, h = rv.getHeight();
        rv.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, h > 0 ? EXACTLY : UNSPECIFIED));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + rv.getMeasuredHeight());
        return rv;
    }

    static int count(Object root, int id) {
        return rv(root, id).getAdapter().getItemCount();
    }

    static View row(Object root, int list, int pos) {
        // This throws a NullPointerException if pos has no holder after the layout above, so pos
        // must lie between 0 and count - 1.
        return rv(root, list).findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(Object root, int id) {
        return ((TextView) v(root).findViewById(id)).getText().toString();
    }

    /** The texts of these views, joined with |. */
    static String show(Object root, int... ids) {
        // For example, show(a, tvTitle, tvGoodsClass) can give "已售罄|饮品（1）".
        return Arrays.stream(ids).mapToObj(id -> text(root, id)).collect(Collectors.joining("|"));
    }

    /** These fields of a stored record as JSON without quotes, joined with |. */
    static String fields(JsonObject o, String... keys) {
        // String.valueOf prints the element's JSON, so an array ["t1"] becomes [t1] and a missing
        // key becomes null.
        return Arrays.stream(keys).map(k -> String.valueOf(o.get(k)).replace("\"", "")).collect(Collectors.joining("|"));
    }

    /** The text of view id in every row, joined with commas. */
    static String texts(Object root, int list, int id) {
        // Each row is looked up through a fresh layout; an empty list gives the empty string.
        return IntStream.range(0, count(root, list)).mapToObj(i -> text(row(root, list, i), id)).collect(Collectors.joining(","));
    }

    static int vis(Object root, int id) {
        return v(root).findViewById(id).getVisibility();
    }

    static void click(Object root, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        v(root).findViewById(id).performClick();
    }

    /** Types into a field the way the user does: focus first, then text. */
    static void type(Object root, int id, String s) {
        EditText e = v(root).findViewById(id);
        e.requestFocus();
        e.setText(s);
    }

    static Dialog dialog() {
        // This reads the most recently shown dialog, so each call sees the newest one.
        return ShadowDialog.getLatestDialog();
    }

    static View popup() {
        // The content of the popup window the app showed last, such as the status filter opened
        // from the title.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void back(Activity a) {
        // Only a down event is sent, so whatever the screen does in onKeyDown on back, such as a
        // save or discard prompt, is what runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Long-presses row from and drags it a little past the centre of row to, where ItemTouchHelper swaps. */
    void drag(Activity a, int list, int from, int to) {
        View v = row(a, list, from), t = row(a, list, to);
        // The drag starts at the centre of the source row.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        // The target point lies 60% into the target row when moving right or down and 40% when
        // moving left or up. For example, moving from a row at top 0 to a row at top 150 with
        // height 150 gives ty = 150 + 90 = 240.
        float tx = t.getLeft() + t.getWidth() * (t.getLeft() > v.getLeft() ? 0.6f : t.getLeft() < v.getLeft() ? 0.4f : 0.5f);
        float ty = t.getTop() + t.getHeight() * (t.getTop() > v.getTop() ? 0.6f : t.getTop() < v.getTop() ? 0.4f : 0.5f);
        long down = SystemClock.uptimeMillis();
        rv(a, list).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the clock past the long-press timeout lets the press turn into a drag before any
        // movement.
        advance(ViewConfiguration.getLongPressTimeout() + 100);
        for (int i = 1; i <= 10; i++) {
            // The finger moves in ten equal steps 20 ms apart, so each step is handled as its own
            // move.
            rv(a, list).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            advance(20);
        }
        rv(a, list).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        // The extra second runs the drop animation and whatever the list does once the drag ends.
        advance(1000);
    }

    GoodsListManagerActivity openList() {
        login();
        GoodsListManagerActivity a = start(GoodsListManagerActivity.class);
        // The first load shows four classes plus the settings entry, with the one 未分类 goods item
        // selected.
        waitUntil(() -> count(a, recyClassList) == 5 && count(a, recyGoodsLits) == 1);
        return a;
    }

    void pickClass(Activity a, int pos, int goods) {
        // Class rows in order are 未分类, 热销, 零食, 饮品 and 分类设置, so pos 3 is 饮品. If the list already
        // holds goods rows, the wait can pass before the new class loads.
        click(row(a, recyClassList, pos), tvName);
        waitUntil(() -> count(a, recyGoodsLits) == goods);
    }

    /** Starts the screen that from has just started, checking its class. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = nextStarted(from);
        // The screen's own launch intent is reused, so its extras reach the new screen.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    /** Hands child's result back to parent, as Android does when child finishes. */
    static void result(Activity child, Activity parent) {
        // The parent's shadow finds the request code by matching the child's launch intent, so the
        // child must be one the parent started, for example through next.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // G1–G3, G5
    @Test
    public void listShowsClassesAndGoodsOfClassAndStatus() {
        GoodsListManagerActivity a = openList();
        assertEquals("未分类,热销,零食,饮品,分类设置", texts(a, recyClassList, tvName));
        assertEquals("牙刷", texts(a, recyGoodsLits, tvGoodsName));
        assertEquals("未分类（1）", text(a, tvGoodsClass));
        // 饮品 holds two goods.
        pickClass(a, 3, 2);
        assertEquals("可口可乐,矿泉水", texts(a, recyGoodsLits, tvGoodsName));
        assertEquals("饮品（2）", text(a, tvGoodsClass));

        // The title opens the status popup.
        click(a, lineTitle);
        assertEquals("全部商品,已售罄,已下架", texts(popup(), recyScreenList, tvStatusName));
        // Popup row 1 filters to sold-out goods; within 饮品 that leaves only 矿泉水, and both the
        // title and the class count change.
        click(row(popup(), recyScreenList, 1), tvStatusName);
        waitUntil(() -> count(a, recyGoodsLits) == 1);
        assertEquals("矿泉水", texts(a, recyGoodsLits, tvGoodsName));
        assertEquals("已售罄|饮品（1）", show(a, tvTitle, tvGoodsClass));

        click(a, lineTitle);
        // Row 2 switches the filter to the off-shelf goods.
        click(row(popup(), recyScreenList, 2), tvStatusName);
        // The list already holds one row, so wait for the goods themselves.
        click(row(a, recyClassList, 2), tvName);
        waitUntil(() -> texts(a, recyGoodsLits, tvGoodsName).equals("薯片"));
        assertEquals("薯片|零食（1）", texts(a, recyGoodsLits, tvGoodsName) + "|" + text(a, tvGoodsClass));
    }

    // G9
    @Test
    public void shelfToggleTakesOffAndPutsOn() {
        GoodsListManagerActivity a = openList();
        pickClass(a, 3, 2);
        // Row 0 of 饮品 is 可口可乐, stored as g1; its button changes from 下架 to 上架 once the server has
        // taken the goods off the shelf.
        click(row(a, recyGoodsLits, 0), tvGoodsSold);
        waitUntil(() -> text(row(a, recyGoodsLits, 0), tvGoodsSold).equals("上架"));
        assertEquals(false, server.get("goods", "g1").get("isOnShelf").getAsBoolean());
        // The row's hint also shows the off-shelf state.
        assertEquals("已下架", text(row(a, recyGoodsLits, 0), tvHintName1));
        click(row(a, recyGoodsLits, 0), tvGoodsSold);
        waitUntil(() -> text(row(a, recyGoodsLits, 0), tvGoodsSold).equals("下架"));
        assertTrue(server.get("goods", "g1").get("isOnShelf").getAsBoolean());
    }

    // G10–G12; 置顶 after a drag acts on the row where it now stands
    @Test
    public void sortModeDragPinAndSave() {
        GoodsListManagerActivity a = openList();
        pickClass(a, 1, 2);
        // Entering sort mode shows the save button and allows dragging.
        click(a, tvGoodsSort);
        assertEquals(VISIBLE, vis(a, tvSaveSort));
        // 热销 starts as 可口可乐, 红烧牛肉面, so dragging row 0 onto row 1 swaps them.
        drag(a, recyGoodsLits, 0, 1);
        assertEquals("红烧牛肉面,可口可乐", texts(a, recyGoodsLits, tvGoodsName));
        // Row 1 is now 可口可乐, so pinning it to the top puts it first again.
        click(row(a, recyGoodsLits, 1), tvGoodsStick);
        assertEquals("可口可乐,红烧牛肉面", texts(a, recyGoodsLits, tvGoodsName));
        // A second drag leaves 红烧牛肉面 first, which is the order the save must send.
        drag(a, recyGoodsLits, 0, 1);

        // Leaving sort mode through the title while unsaved brings up a save prompt.
        click(a, lineTitle);
        assertEquals("是否保存此次修改？", text(dialog(), tvContent));
        click(dialog(), tvConfirm);
        // The saved order becomes each goods item's sort value: g2 at 0 and g1 at 1.
        waitUntil(() -> server.get("goods", "g2").get("sort").getAsInt() == 0);
        assertEquals(1, server.get("goods", "g1").get("sort").getAsInt());
        assertEquals(GONE, vis(a, tvSaveSort));
        assertEquals("红烧牛肉面,可口可乐", texts(a, recyGoodsLits, tvGoodsName));

        click(a, imgBack);
        assertTrue(a.isFinishing());
    }

    ShopGoodsClassSetActivity loaded(ShopGoodsClassSetActivity s) {
        // The settings screen lists only the three named classes, without 未分类 or the settings
        // entry.
        waitUntil(() -> count(s, recyClassList) == 3);
        return s;
    }

    static String names(Activity s) {
        return texts(s, recyClassList, tvMessgae);
    }

    // G4, C1–C4; the list screen reloads its classes on return
    @Test
    public void addRenameDeleteClassesAndListReloads() {
        GoodsListManagerActivity a = openList();
        // Class row 4 is the settings entry and opens the class settings screen.
        click(row(a, recyClassList, 4), tvName);
        ShopGoodsClassSetActivity s = loaded(next(a, ShopGoodsClassSetActivity.class));
        assertEquals("热销,零食,饮品", names(s));

        // Adding appends an empty editable row at position 3; saving it empty is refused.
        click(s, tvAddClass);
        click(row(s, recyClassList, 3), tvSave);
        assertEquals("请先填写商品分类名称", toast());
        // A second add is refused while the new row is unsaved.
        click(s, tvAddClass);
        assertEquals("请先将其它的保存之后再来添加", toast());
        type(row(s, recyClassList, 3), edtMessage, "日用");
        click(row(s, recyClassList, 3), tvSave);
        waitUntil(() -> names(s).equals("热销,零食,饮品,日用"));

        // The operate button makes row 0 (热销, stored as c1) editable for a rename.
        click(row(s, recyClassList, 0), tvOPerate);
        type(row(s, recyClassList, 0), edtMessage, "爆款");
        click(row(s, recyClassList, 0), tvSave);
        waitUntil(() -> names(s).startsWith("爆款,"));
        assertEquals("爆款", server.get("classes", "c1").get("name").getAsString());

        // Row 1 is 零食, stored as c2.
        click(row(s, recyClassList, 1), tvDelete);
        assertEquals("确定删除该分类吗？", text(dialog(), tvTitle));
        click(dialog(), tvConfirm);
        waitUntil(() -> names(s).equals("爆款,饮品,日用"));
        assertNull(server.get("classes", "c2"));
        // Deleting the class also empties the class list of g4, 薯片, which belonged to it.
        assertEquals(0, server.get("goods", "g4").getAsJsonArray("classificationCollection").size());

        back(s);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        result(s, a);
        // The reloaded list drops 零食, and 未分类 now holds two goods: 牙刷 and the 薯片 freed by the
        // delete.
        waitUntil(() -> texts(a, recyClassList, tvName).equals("未分类,爆款,饮品,日用,分类设置") && count(a, recyGoodsLits) == 2);
        assertEquals("未分类（2）", text(a, tvGoodsClass));
    }

    // C5, C6
    @Test
    public void sortClassesAndPromptForUnsavedEdit() {
        login();
        ShopGoodsClassSetActivity s = loaded(start(ShopGoodsClassSetActivity.class));
        // With row 0 in edit mode, the sort button is refused.
        click(row(s, recyClassList, 0), tvOPerate);
        click(s, tv_title_right);
        assertEquals("请先完善商品分类信息", toast());
        back(s);
        assertEquals("是否保存本次修改", text(dialog(), tvContent));
        // Cancelling the save prompt closes the screen without saving the edit.
        click(dialog(), tvCancle);
        assertTrue(s.isFinishing());

        ShopGoodsClassSetActivity s2 = loaded(start(ShopGoodsClassSetActivity.class));
        // The title button toggles between 排序 and 保存; the first tap enters sort mode.
        click(s2, tv_title_right);
        assertEquals("保存", text(s2, tv_title_right));
        // Dragging 热销 from position 0 to 2 gives 零食, 饮品, 热销.
        drag(s2, recyClassList, 0, 2);
        assertEquals("零食,饮品,热销", names(s2));
        click(s2, tv_title_right);
        // The second tap saves the positions as sort values: c1 (热销) at 2 and c2 (零食) at 0.
        waitUntil(() -> server.get("classes", "c1").get("sort").getAsInt() == 2);
        assertEquals(0, server.get("classes", "c2").get("sort").getAsInt());
        assertEquals("排序", text(s2, tv_title_right));

        // Row 0 is now 零食 (c2), which is renamed and left unsaved.
        click(row(s2, recyClassList, 0), tvOPerate);
        type(row(s2, recyClassList, 0), edtMessage, "小吃");
        back(s2);
        // Confirming the prompt saves the rename before the screen closes.
        click(dialog(), tvConfirm);
        waitUntil(s2::isFinishing);
        assertEquals("小吃", server.get("classes", "c2").get("name").getAsString());
    }

    static void search(SearchShopGoodsActivity s, String name) {
        EditText e = s.findViewById(edtMessage);
        e.setText(name);
        // The search runs from the keyboard's search action, through the field's editor action
        // listener.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // G6, S1, S2, S4, S5
    @Test
    public void searchByNameShelfToggleAndEditResult() {
        GoodsListManagerActivity a = openList();
        click(a, imgSearchGoods);
        SearchShopGoodsActivity s = next(a, SearchShopGoodsActivity.class);
        // An empty keyword is refused with a toast and no request.
        search(s, "");
        assertEquals("请输入商品关键词", toast());
        search(s, "咖啡");
        waitUntil(() -> text(s, tvSearchDataHint).equals("查询结果：未找到"));
        search(s, "可乐");
        waitUntil(() -> texts(s, recyGoodsList, tvGoodsName).equals("可口可乐"));
        assertEquals("查询结果：", text(s, tvSearchDataHint));

        // The shelf toggle in the results works as it does in the list.
        click(row(s, recyGoodsList, 0), tvGoodsSold);
        waitUntil(() -> text(row(s, recyGoodsList, 0), tvGoodsSold).equals("上架"));
        assertFalse(server.get("goods", "g1").get("isOnShelf").getAsBoolean());

        // Operate opens the edit screen with the goods item's id, its category and its class as
        // extras, and the search screen closes itself.
        click(row(s, recyGoodsList, 0), tvGoodsOperate);
        Intent i = nextStarted(s);
        assertEquals(AddShopGoodsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("g1|t1|饮料|c1|热销", i.getStringExtra("id") + "|" + i.getStringExtra("goodsTypeId") + "|"
                + i.getStringExtra("goodsTypeName") + "|" + i.getStringExtra("goodsClassId") + "|" + i.getStringExtra("goodsClassName"));
        assertTrue(s.isFinishing());

        SearchShopGoodsActivity s2 = start(SearchShopGoodsActivity.class);
        // Cancel closes the search screen.
        click(s2, tvCancleSearch);
        assertTrue(s2.isFinishing());
    }

    /** Taps the title's 保存 and returns the toast it gave. */
    String save(Activity a) {
        click(a, tv_title_right);
        return toast();
    }

    /** Opens a picker, checks its title and rows, taps row pos and takes its answer. */
    void pick(AddShopGoodsActivity e, int openId, String title, String rows, int pos) {
        click(e, openId);
        SelectTxtImgActivity t = next(e, SelectTxtImgActivity.class);
        // The picker's rows load from the server, so the wait lasts until at least one row is
        // shown.
        waitUntil(() -> count(t, recyTxtList) > 0);
        assertEquals(title + ":" + rows, text(t, tv_title_name) + ":" + texts(t, recyTxtList, tvName));
        click(row(t, recyTxtList, pos), tvName);
        // Tapping a row ends the picker, and its result is then handed to the edit screen.
        assertTrue(t.isFinishing());
        result(t, e);
    }

    /** Sets the date or time in the picker just shown and confirms it. */
    static void pickDate(int y, int m, int d) {
        ((DatePickerDialog) dialog()).updateDate(y, m - 1, d);
        // The month m is one-based, and the call above passes m - 1 because DatePicker months
        // start at 0, so pickDate(2035, 1, 31) sets January 31.
        ok();
    }

    /**
     * The hour is on the 24-hour clock, so pickTime(22, 30) gives 22:30.
     */
    static void pickTime(int h, int m) {
        ((TimePickerDialog) dialog()).updateTime(h, m);
        ok();
    }

    static void ok() {
        ((AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        // Idling runs whatever the confirm posted to the looper, so the screen has updated when
        // this returns.
        shadowOf(getMainLooper()).idle();
    }

    AddShopGoodsActivity edit(GoodsListManagerActivity a, int pos, String name) {
        click(row(a, recyGoodsLits, pos), tvGoodsOperate);
        AddShopGoodsActivity e = next(a, AddShopGoodsActivity.class);
        // The name field fills only when the goods item's details arrive, so waiting on it means
        // the whole form is loaded.
        waitUntil(() -> text(e, edtGoodsName).equals(name));
        return e;
    }

    // G7, A1, A3, A4, A11, A12 (add), T1–T3: each required field refused in turn; the list reloads
    @Test
    public void addGoodsRefusesMissingFieldsPicksAndSaves() {
        GoodsListManagerActivity a = openList();
        pickClass(a, 3, 2);
        click(a, tvAddGoods);
        AddShopGoodsActivity e = next(a, AddShopGoodsActivity.class);
        // A new goods item has no delete button, and its maximum stock row is hidden.
        assertEquals(GONE, vis(e, tvGoodsDelete));
        assertEquals(GONE, vis(e, cclMaxRepertroy));

        // Each save is refused for the first required field still empty, in a fixed order, so the
        // fields are filled one at a time.
        assertEquals("商品名称为必填项，不能为空", save(e));
        type(e, edtGoodsName, "酸奶");
        assertEquals("选择类目为必填项，不能为空", save(e));
        pick(e, cclGoodsClass, "选择类目", "饮料,零食,日用品", 0);
        assertEquals("饮料", text(e, tvGoodsClass));
        assertEquals("销售单价为必填项，不能为空", save(e));
        type(e, edtGoodsSinglePrice, "4.5");
        assertEquals("库存为必填项，不能为空", save(e));
        type(e, edtGoodsRepertory, "12");
        assertEquals("包装费为必填项，不能为空", save(e));
        type(e, edtGoodsFoodPrice, "0.5");
        assertEquals("商品单位为必填项，不能为空", save(e));
        type(e, edtGoodsUnit, "盒");
        // Turning on the stock switch shows maximum stock and makes it required.
        click(e, imgSelectRepertory);
        assertEquals(VISIBLE, vis(e, cclMaxRepertroy));
        assertEquals("最大库存为必填项，不能为空", save(e));
        type(e, edtGoodsMaxRepertory, "20");
        // 饮品 is row 2 of the class picker; its id c3 is what the record stores.
        pick(e, cclGoodsSecondClass, "商品分类", "热销,零食,饮品", 2);
        assertEquals("饮品", text(e, tvGoodsSecondClass));

        click(e, tv_title_right);
        waitUntil(e::isFinishing);
        result(e, a);
        waitUntil(() -> count(a, recyGoodsLits) == 3);
        // The new goods item is the third row of 饮品, and its id from the adapter is used to look
        // up the server record.
        JsonObject g = server.get("goods", ((ItemShopGoodsAdapter) rv(a, recyGoodsLits).getAdapter()).getItemData(2).getId());
        assertEquals("酸奶|[t1]|[c3]|4.5|12|0.5|盒|20|true|true", fields(g, "name", "categoryCollection", "classificationCollection",
                "price", "quantity", "packingCharge", "unit", "maxInventory", "restInventory", "isOnShelf"));
    }

    // G8, A2, A5 with N1–N5, A6 with D1, D3, D5, D6, A12 (update); loaded dates keep their 10 characters
    @Test
    public void editGoodsAttributesSaleWindowAndUpdate() throws Exception {
        GoodsListManagerActivity a = openList();
        pickClass(a, 1, 2);
        // Row 1 of 热销 is 红烧牛肉面, stored as g2.
        AddShopGoodsActivity e = edit(a, 1, "红烧牛肉面");
        assertEquals("零食|热销|5.00|30", show(e, tvGoodsClass, tvGoodsSecondClass, edtGoodsSinglePrice, edtGoodsRepertory));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject g2 = server.get("goods", "g2");
        // The expected dates come from the stored millisecond values, formatted the same way as
        // the screen formats them.
        String start = day.format(g2.get("sellingStartDate").getAsLong()), end = day.format(g2.get("sellingEndDate").getAsLong());
        assertEquals(start + "至" + end + "|06:00~23:00", show(e, tvBusinessDate, tvBusinessTime));
        assertEquals(VISIBLE, vis(e, tvGoodsDelete));

        click(e, lineAddNature);
        AddGoodsNatureActivity n = next(e, AddGoodsNatureActivity.class);
        // Two empty attribute rows are added so that saving with blanks is refused.
        click(n, tvAddNature);
        click(n, tvAddNature);
        assertEquals("请先将数据填写完整", save(n));
        type(row(n, recyNatureList, 0), edtName, "口味");
        type(row(n, recyNatureList, 0), edtMessage, "香辣");
        // Deleting the empty row 1 leaves one complete attribute.
        click(row(n, recyNatureList, 1), tvDelete);
        click(n, tv_title_right);
        result(n, e);
        LinearLayout natures = e.findViewById(lineGoodsNature);
        assertEquals("1:口味|香辣", natures.getChildCount() + ":" + show(natures, tvNatureName, tvNatureMessage));

        click(e, lineAddBusinessTime);
        SelectGoodsBusinessDateActivity d = next(e, SelectGoodsBusinessDateActivity.class);
        // The sale-window screen starts from the dates and first time slot the edit screen holds.
        assertEquals(start + "|" + end + "|06:00", show(d, tvDateStart, tvDateEnd) + "|" + text(row(d, TIMES, 0), tvStartTime));
        click(d, cclDateEnd);
        // The end date is picked first, then the start date.
        pickDate(2035, 1, 31);
        click(d, cclDateStart);
        pickDate(2035, 1, 10);
        click(row(d, TIMES, 0), tvEndTime);
        pickTime(22, 30);
        click(d, tv_title_right);
        result(d, e);
        assertEquals("2035-01-10至2035-01-31|06:00~22:30", show(e, tvBusinessDate, tvBusinessTime));

        type(e, edtGoodsSinglePrice, "5.50");
        click(e, tv_title_right);
        waitUntil(e::isFinishing);
        result(e, a);
        waitUntil(() -> text(row(a, recyGoodsLits, 1), tvGoodsMoney).equals("5.50"));
        JsonObject g = server.get("goods", "g2");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The server stores the start date at 00:00:00 and the end date at 23:59:59 of the chosen
        // days, and time slots gain seconds, so 22:30 becomes 22:30:00.
        assertEquals(f.parse("2035-01-10 00:00:00").getTime(), g.get("sellingStartDate").getAsLong());
        assertEquals(f.parse("2035-01-31 23:59:59").getTime(), g.get("sellingEndDate").getAsLong());
        assertEquals("[{startTime:06:00:00,endTime:22:30:00}]|[{attributeKey:口味,attributeValue:香辣}]|true",
                fields(g, "sellingTimesCollection", "goodsAttributesCollection", "isOnShelf"));
    }

    // D2–D6: the sale window's rules; an end the day before the start is refused
    @Test
    public void saleWindowRules() {
        login();
        // Started with an empty intent, the screen begins with no dates chosen.
        SelectGoodsBusinessDateActivity d = start(SelectGoodsBusinessDateActivity.class);
        // This selects the date mode; saving with no dates chosen is refused.
        click(d, cclDateSelect);
        assertEquals("请选择售卖日期", save(d));
        click(d, cclDateStart);
        pickDate(2035, 3, 10);
        click(d, cclDateEnd);
        // An end date one day before the start is refused and left unset, while an end on the same
        // day is accepted below.
        pickDate(2035, 3, 9);
        assertEquals("开始日期不得小于截止日期", toast());
        assertEquals("请选择", text(d, tvDateEnd));
        click(d, cclDateEnd);
        pickDate(2035, 3, 10);

        // This selects the time-slot mode, which needs at least one slot.
        click(d, cclTimeSelect);
        assertEquals("请添加指定时段", save(d));
        // Four taps add three slots: the fourth is refused. The slots are alike, so saving is
        // refused as duplicates.
        for (int i = 0; i < 4; i++) {
            click(d, lineAddBusinessTime);
        }
        assertEquals("最多添加3个指定时段", toast());
        assertEquals("指定时段重复，请进行修改", save(d));
        // Row 2 is deleted before row 1, so row 1 is still at position 1 when it is deleted.
        click(row(d, TIMES, 2), imgDeleteTime);
        click(row(d, TIMES, 1), imgDeleteTime);
        click(row(d, TIMES, 0), tvEndTime);
        pickTime(8, 0);
        click(row(d, TIMES, 0), tvStartTime);
        // A start of 09:00 after an end of 08:00 is refused, so the slot keeps the 00:00 start it
        // was added with.
        pickTime(9, 0);
        assertEquals("开始时间不能比结束时间晚", toast());
        assertEquals("00:00~08:00", texts(d, TIMES, tvStartTime) + "~" + texts(d, TIMES, tvEndTime));
        // Switching to the all-day mode sends an empty slot list even though one slot is still on
        // screen.
        click(d, cclTimeAll);
        click(d, tv_title_right);
        // The screen has no parent here, so its result intent is read directly.
        Intent r = shadowOf(d).getResultIntent();
        assertEquals("2035-03-10|2035-03-10|[]", r.getStringExtra("dateStart") + "|" + r.getStringExtra("dateEnd") + "|" + r.getStringExtra("times"));
    }

    // A13, A14, N6: the discard and delete prompts
    @Test
    public void discardPromptsAndDeleteGoods() {
        GoodsListManagerActivity a = openList();
        click(a, tvAddGoods);
        AddShopGoodsActivity add = next(a, AddShopGoodsActivity.class);
        // A new goods item with nothing entered closes on back without a prompt.
        back(add);
        assertTrue(add.isFinishing());

        // Row 0 of 未分类 is 牙刷, stored as g5.
        AddShopGoodsActivity e = edit(a, 0, "牙刷");
        click(e, lineAddNature);
        AddGoodsNatureActivity n = next(e, AddGoodsNatureActivity.class);
        // A new attribute row counts as an edit, so back asks before discarding.
        click(n, tvAddNature);
        back(n);
        assertEquals("确定放弃本次编辑", text(dialog(), tvContent));
        click(dialog(), tvConfirm);
        assertTrue(n.isFinishing());
        // The edit screen also asks before closing, even though the attribute change was
        // discarded.
        back(e);
        assertEquals("确定放弃本次编辑", text(dialog(), tvContent));
        click(dialog(), tvConfirm);
        assertTrue(e.isFinishing());

        AddShopGoodsActivity e2 = edit(a, 0, "牙刷");
        // The delete button exists only when editing.
        click(e2, tvGoodsDelete);
        assertEquals("确认删除该商品", text(dialog(), tvContent));
        click(dialog(), tvConfirm);
        waitUntil(e2::isFinishing);
        assertNull(server.get("goods", "g5"));
        result(e2, a);
        // The only goods item in 未分类 is gone after the reload.
        waitUntil(() -> count(a, recyGoodsLits) == 0);
    }

    // A8, A9: after a drag in the detail grid, delete removes the dragged photo
    @Test
    public void detailPhotoDragThenDeleteRemovesThatPhoto() {
        GoodsListManagerActivity a = openList();
        pickClass(a, 1, 2);
        // Row 0 of 热销 is 可口可乐, whose detail grid starts with one photo followed by the add tile.
        AddShopGoodsActivity e = edit(a, 0, "可口可乐");
        ItemAddPhotoAdapter p = (ItemAddPhotoAdapter) rv(e, recyPhotoList2).getAdapter();
        String u = server.url() + "/shopcat/";
        // two more uploads, as an upload's success leaves the grid: slot filled, add tile appended
        for (String f : new String[]{"g3.png", "g4.png"}) {
            // The last item is always the add tile: it is given a url and a new tile is appended,
            // so two rounds give photo, g3, g4 and the tile.
            p.getItemData(p.getItemCount() - 1).setUrl(u + f);
            p.getData().add(new AddPhotoEntity());
            p.notifyDataSetChanged();
        }
        // Dragging the original photo from 0 to 2 gives g3, g4, the original photo and the tile.
        drag(e, recyPhotoList2, 0, 2);
        // Deleting row 2 removes the original photo, leaving g3, g4 and the tile.
        click(row(e, recyPhotoList2, 2), imgDelete);
        assertEquals(3, p.getItemCount());
        assertEquals(u + "g3.png|" + u + "g4.png", p.getItemData(0).getUrl() + "|" + p.getItemData(1).getUrl());
    }
}
