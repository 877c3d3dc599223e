/*
 * Robolectric tests of the merchant app's shop editing screens. Each test calls login(), starts
 * one screen and drives its views by id. It then checks the toast, whether the screen finished and
 * what was saved, both in the record read back with shop(...) and in the shop cached through
 * PreferenceHelper. A finishing screen is the sign of a save that went through. A refused save is
 * forced by swapping the stored token for "expired", and the real token must be put back before
 * the next save that is meant to succeed. The starting values asserted here, such as phone
 * 010-66668888 or prices 20.00/3.00, are what each screen shows right after login().
 */
package com.cylenex.spkitty.merchant.shop;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.set.ShopSetManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopAddressActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopBusinessActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopBusinessClassActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopLogoActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopMessageManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopPhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopPhotoManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopSendManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopSetBusinessTimeActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopSetIntroMessageActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopEditTest extends ShopCase {

    // S1, M1, M2: shop settings menu; the information screen from the cached shop and its editors
    @Test
    public void shopMenuAndInformation() {
        login();
        ShopMessageManagerActivity info = start(ShopMessageManagerActivity.class);
        assertEquals("喵喵便利店", text(info, R.id.tvShopName));
        assertEquals("010-66668888", text(info, R.id.tvShopPhone));
        assertEquals("北京市北京市东城区王府井大街88号", text(info, R.id.tvShopAddress));
        assertEquals("零食,饮料", text(info, R.id.tvShopClass));
        opens(info, R.id.lineShopLogo, ShopLogoActivity.class);
        opens(info, R.id.lineShopPhone, ShopPhoneActivity.class);
        opens(info, R.id.lineShopClass, ShopBusinessClassActivity.class);
        opens(info, R.id.lineShopPhoto, ShopPhotoManagerActivity.class);
        // The coarse location permission is not yet granted here, so the click asks for it.
        // deny(info) returns the permission asked for and refuses it, which must produce the
        // failure toast rather than opening the address screen.
        click(info, R.id.lineShopAddress);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, deny(info));
        assertEquals("获取权限失败", toast());
        // Once the permission is granted, the same row opens ShopAddressActivity, as the next line
        // checks.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        opens(info, R.id.lineShopAddress, ShopAddressActivity.class);
        ShopSetManagerActivity menu = start(ShopSetManagerActivity.class);
        opens(menu, R.id.tvShopMessage, ShopMessageManagerActivity.class);
        opens(menu, R.id.tvShopBusiness, ShopBusinessActivity.class);
        opens(menu, R.id.tvShopSend, ShopSendManagerActivity.class);
    }

    // P1: shop phone, refused unless a mobile or landline number; a refused save keeps the screen and the cached shop
    @Test
    public void shopPhone() {
        login();
        ShopPhoneActivity a = start(ShopPhoneActivity.class);
        EditText edt = a.findViewById(R.id.edtMessage);
        assertEquals("010-66668888", edt.getText().toString());
        click(a, R.id.imgDelete);
        // "1381234" has seven digits and fits neither a mobile nor a landline number, so the save
        // stops at the format check with the toast below.
        edt.setText("1381234");
        click(a, R.id.tv_title_right);
        assertEquals("手机号或固话格式不正确", toast());
        String token = PreferenceHelper.getStringData("token");
        // An expired token makes the server refuse a well-formed number. The toast is the server's
        // message behind the prefix 错误信息, which is why the wait keys on that prefix.
        PreferenceHelper.saveStringData("token", "expired");
        edt.setText("0755-1234567");
        click(a, R.id.tv_title_right);
        waitUntil(() -> toast().startsWith("错误信息"));
        assertEquals("错误信息登录已失效，请重新登录", toast());
        // A refused save must leave the screen open and the cached phone at its old value.
        assertFalse(a.isFinishing());
        assertEquals("010-66668888", PreferenceHelper.getShopMessae().getMerchantsPhone());
        // Put the real token back first, or the valid save below would be refused again.
        PreferenceHelper.saveStringData("token", token);
        // The surrounding spaces must be trimmed, since both the saved value and the cached value
        // are compared against the bare 13912345678.
        edt.setText(" 13912345678 ");
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        assertEquals("13912345678", shop("merchantsPhone"));
        assertEquals("13912345678", PreferenceHelper.getShopMessae().getMerchantsPhone());
    }

    // A1: region picker, street address from the device's position, map position; incomplete data refused
    @Test
    public void shopAddress() {
        login();
        // Both location permissions are granted before the screen starts, so it can ask for a
        // position at once instead of prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShopAddressActivity a = start(ShopAddressActivity.class);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "北京市东城区东长安街1号");
        // Any reverse lookup on this geocoder now returns one address whose line is 北京市东城区东长安街1号.
        // The edit text expected below is that line without its leading 北京市.
        shadowOf(GeoCoder.androidGeocoder()).setFromLocation(Collections.singletonList(place));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        // Feeds the GPS fix at 39.9087, 116.3975 to the screen's LocationManager; the geocoder
        // result above is what turns it into street text.
        shadowOf((LocationManager) a.getSystemService(LocationManager.class)).simulateLocation(here);
        advance(1000);
        EditText edt = a.findViewById(R.id.edtAddress);
        waitUntil(() -> edt.getText().toString().equals("东城区东长安街1号"));
        click(a, R.id.tvAddress);
        ViewGroup popup = (ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // In the picker's content view, child 1's first child is the province list, and child 0's
        // third child is the view clicked next to close the picker.
        ListView provinces = (ListView) ((ViewGroup) popup.getChildAt(1)).getChildAt(0);
        int sh = 0;
        // The province's position is found by its text rather than by a fixed index, so the test
        // does not depend on the order of the list.
        while (!"上海市".equals(provinces.getAdapter().getItem(sh))) {
            sh++;
        }
        provinces.performItemClick(null, sh, sh);
        ((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
        // Only the province was clicked, yet the label gains a city and a district, 市辖区 and 黄浦区,
        // joined by spaces.
        assertEquals("上海市 市辖区 黄浦区", text(a, R.id.tvAddress));
        ((MapView) a.findViewById(R.id.mapview)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.23041234, 121.4737), 18));
        edt.setText("");
        click(a, R.id.tv_title_right);
        // An empty street is refused locally with this toast; the screen stays open.
        assertEquals("请先填写数据", toast());
        edt.setText("南京东路100号");
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        // The expected string is the seven fields asked for, joined with slashes in that order.
        assertEquals("310000/310100/310101/31.230412/121.4737/南京东路100号/上海市 市辖区 黄浦区",
                shop("province", "city", "district", "lat", "lng", "address", "region"));
    }

    // A1: the change-address text opens the region picker too
    @Test
    public void changeAddressOpensRegionPicker() {
        login();
        ShopAddressActivity a = start(ShopAddressActivity.class);
        click(a, R.id.tvChangeAddress);
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Clicks the name view of each listed row in turn; on the class screen each click picks that
     * row.
     */
    private static void pick(RecyclerView list, int... positions) {
        for (int p : positions) {
            row(list, p).findViewById(R.id.tvName).performClick();
        }
    }

    // C1: business classes, at most 4, labels remove, none refused, saved as classes with their picked children
    @Test
    public void businessClasses() {
        login();
        ShopBusinessClassActivity a = start(ShopBusinessClassActivity.class);
        RecyclerView first = a.findViewById(R.id.recyFirstClassList), second = a.findViewById(R.id.recySecondClassList);
        ViewGroup labels = a.findViewById(R.id.labels);
        // The first-level classes arrive asynchronously, so wait until all 3 are in the list
        // before clicking.
        waitUntil(() -> first.getAdapter().getItemCount() == 3);
        // Each click on the first label removes it. The shop starts with two labels (零食,饮料), so
        // two clicks leave none and the save below is refused.
        labels.getChildAt(0).performClick();
        labels.getChildAt(0).performClick();
        click(a, R.id.tv_title_right);
        assertEquals("请先选择经营分类", toast());
        // Worked count: picking rows 1 and 2 gives 2 labels. After switching to the second class,
        // rows 0 and 1 make 3 and 4, and row 2 is refused with the limit toast. Removing label 3
        // then leaves 3.
        pick(second, 1, 2);
        pick(first, 1);
        pick(second, 0, 1, 2);
        assertEquals("最多添加4个分类", toast());
        labels.getChildAt(3).performClick();
        assertEquals(3, labels.getChildCount());
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        // The replaceAll drops every ,"select":<word> pair, so selection flags do not affect the
        // comparison. Double quotes become single quotes to match the expected text.
        assertEquals("[{'id':'b1','name':'便利店','child':[{'id':'b12','name':'饮料'},{'id':'b13','name':'日用品'}]},"
                + "{'id':'b2','name':'餐饮','child':[{'id':'b21','name':'快餐'}]}]",
                shop("businessClassification").replaceAll(",\"select\":\\w+", "").replace('"', '\''));
    }

    // C1: after a refused save, a child newly picked in the same class is saved with the others
    @Test
    public void businessClassesSavedAgainAfterRefusal() {
        login();
        ShopBusinessClassActivity a = start(ShopBusinessClassActivity.class);
        RecyclerView first = a.findViewById(R.id.recyFirstClassList);
        waitUntil(() -> first.getAdapter().getItemCount() == 3);
        String token = PreferenceHelper.getStringData("token");
        // The expired token makes this first save fail, leaving the screen and its picks in place
        // for the second attempt.
        PreferenceHelper.saveStringData("token", "expired");
        click(a, R.id.tv_title_right);
        waitUntil(() -> "错误信息登录已失效，请重新登录".equals(toast()));
        PreferenceHelper.saveStringData("token", token);
        pick(a.findViewById(R.id.recySecondClassList), 2);
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        // The saved class keeps its starting children b11 and b12 and adds b13, picked after the
        // refusal.
        assertEquals("[{'id':'b1','name':'便利店','child':[{'id':'b11','name':'零食'},{'id':'b12','name':'饮料'},{'id':'b13','name':'日用品'}]}]",
                shop("businessClassification").replaceAll(",\"select\":\\w+", "").replace('"', '\''));
    }

    // C1: a class that comes without a child list: the screen fills, a label removes, the save goes out
    @Test
    public void businessClassWithoutChildList() throws IOException {
        login();
        // The reply body lists class b9 with a null child list ahead of b1. Single quotes become
        // double quotes to make valid JSON.
        answerAll("{'code':200,'message':'ok','data':[{'id':'b9','name':'其他','child':null},{'id':'b1','name':'便利店','child':[{'id':'b11','name':'零食'}]}]}".replace('\'', '"'));
        ShopBusinessClassActivity a = start(ShopBusinessClassActivity.class);
        RecyclerView first = a.findViewById(R.id.recyFirstClassList);
        waitUntil(() -> first.getAdapter().getItemCount() == 2);
        ((ViewGroup) a.findViewById(R.id.labels)).getChildAt(1).performClick();
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        // This reads the cached shop rather than shop(...), so it checks that the cache was
        // updated after the save.
        assertEquals("[{'id':'b1','name':'便利店','child':[{'id':'b11','name':'零食'}]}]",
                new Gson().toJson(PreferenceHelper.getShopMessae().getBusinessClassification()).replaceAll(",\"select\":\\w+", "").replace('"', '\''));
    }

    // B1, B2, I1: business info shows intro and hours, opens the editors; the intro (empty refused, 100 characters)
    @Test
    public void businessInfoAndIntro() {
        login();
        // Built through a controller so the screen can be paused and resumed at the end to show
        // the new intro.
        ActivityController<ShopBusinessActivity> info = Robolectric.buildActivity(ShopBusinessActivity.class).setup();
        ShopBusinessActivity b = info.get();
        assertEquals("24小时为酒店住客送货上门", text(b, R.id.tvBusinessIntro));
        assertEquals("08:00~12:00,14:00~22:00", text(b, R.id.tvBusinessTime));
        opens(b, R.id.tvBusinessTime, ShopSetBusinessTimeActivity.class);
        opens(b, R.id.tvBusinessIntro, ShopSetIntroMessageActivity.class);
        ShopSetIntroMessageActivity a = start(ShopSetIntroMessageActivity.class);
        EditText edt = a.findViewById(R.id.edtMessage);
        // The current intro 24小时为酒店住客送货上门 has 13 characters, hence 13/100.
        assertEquals("13/100", text(a, R.id.tvNumber));
        // Spaces alone count as an empty intro and are refused with the toast below.
        edt.setText("   ");
        click(a, R.id.tv_title_right);
        assertEquals("请先输入简介", toast());
        edt.setText(String.join("", Collections.nCopies(120, "好")));
        // 120 characters were typed but the counter reads 100/100, so input stops at 100.
        assertEquals("100/100", text(a, R.id.tvNumber));
        edt.setText(" 新鲜水果每日到店 ");
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        // The surrounding spaces are trimmed before saving.
        assertEquals("新鲜水果每日到店", shop("info"));
        // Pausing and resuming makes the info screen show the intro again, now the saved one.
        info.pause().resume();
        assertEquals("新鲜水果每日到店", text(b, R.id.tvBusinessIntro));
    }

    /**
     * Clicks the start or end view in the given row, takes the latest dialog as a
     * TimePickerDialog, sets the hour with minute 0 and confirms. It relies on the click opening
     * that picker as the latest dialog.
     */
    private void pickTime(ShopSetBusinessTimeActivity a, int position, int view, int hour) {
        row(a.findViewById(R.id.recyIntroTime), position).findViewById(view).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // T1: opening hours edited and saved
    @Test
    public void openingHours() {
        login();
        ShopSetBusinessTimeActivity a = start(ShopSetBusinessTimeActivity.class);
        // Row 1 starts as 14:00~22:00 and becomes 13:00~23:00. The saved value adds seconds, as in
        // 13:00:00, while row 0 stays 08:00~12:00.
        pickTime(a, 1, R.id.tvStartTime, 13);
        pickTime(a, 1, R.id.tvEndTime, 23);
        assertEquals("13:00", text(row(a.findViewById(R.id.recyIntroTime), 1), R.id.tvStartTime));
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        assertEquals("[{\"startTime\":\"08:00:00\",\"endTime\":\"12:00:00\"},{\"startTime\":\"13:00:00\",\"endTime\":\"23:00:00\"}]",
                shop("openingTime"));
    }

    // T1 rules: up to 4 ranges, at least 1, start after end refused, overlapping ranges refused, 24-hour mode saves none
    @Test
    public void openingHoursRules() {
        login();
        ShopSetBusinessTimeActivity a = start(ShopSetBusinessTimeActivity.class);
        RecyclerView list = a.findViewById(R.id.recyIntroTime);
        // Row 0 is 08:00~12:00, so a 13:00 start would follow its end and is refused. Likewise, a
        // 9:00 end in row 1 falls before its 14:00 start.
        pickTime(a, 0, R.id.tvStartTime, 13);
        assertEquals("开始时间不能比结束时间晚", toast());
        pickTime(a, 1, R.id.tvEndTime, 9);
        assertEquals("开始时间不能比结束时间晚", toast());
        // Two rows plus three adds: the first two reach 4 rows and the third is refused with the
        // limit toast.
        click(a, R.id.tvAddTime);
        click(a, R.id.tvAddTime);
        click(a, R.id.tvAddTime);
        assertEquals("最多添加4个营业时间段", toast());
        // With four rows the save is refused for overlapping ranges.
        click(a, R.id.tv_title_right);
        assertEquals("时间段有交叉，请进行修改", toast());
        // Four deletes on row 0: three remove a row and the fourth is refused, leaving 1.
        for (int i = 0; i < 4; i++) {
            row(list, 0).findViewById(R.id.imgDeleteTime).performClick();
        }
        assertEquals("最少要设置一个时间段", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        // The 24-hour switch, once selected, saves an empty list of ranges, as the "[]" below
        // shows.
        click(a, R.id.imgSelectTime);
        assertTrue(a.findViewById(R.id.imgSelectTime).isSelected());
        click(a, R.id.tv_title_right);
        waitUntil(a::isFinishing);
        assertEquals("[]", shop("openingTime"));
    }

    // D1: minimum order amount and delivery fee, 2 decimals, empty refused, save prompt on back
    @Test
    public void deliveryPrices() {
        login();
        ShopSendManagerActivity a = start(ShopSendManagerActivity.class);
        EditText start = a.findViewById(R.id.edtMoneyStart), send = a.findViewById(R.id.tvMoneySend);
        // Both prices are shown with two decimals.
        assertEquals("20.00/3.00", start.getText() + "/" + send.getText());
        start.setText("25.5");
        // 25.5 plus "5" gives 25.55. The appended "9" would be a third decimal and is dropped, as
        // the saved 25.55 shows.
        start.getText().append("5");
        start.getText().append("9");
        send.setText("");
        click(a, R.id.tv_title_right);
        assertEquals("请先输入金额", toast());
        send.setText("4");
        // Back with unsaved edits brings up a save prompt instead of leaving. Confirming it saves
        // and finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否保存本次修改", text(dialog.getWindow().getDecorView(), R.id.tvContent));
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitUntil(a::isFinishing);
        // The delivery fee is saved as typed, 4, without the two-decimal form used for display.
        assertEquals("25.55/4", shop("sendStartPrice", "sendPrice"));
    }
}
