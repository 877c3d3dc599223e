/*
 * Robolectric tests of the account settings screens: editing the name and sex from the account
 * screen, the three-step phone-number change, refusal of badly formed or taken numbers, and the
 * settings links to printer setup and the about screen. Each next screen is started with the
 * Intent the previous screen launched (nextStarted), so the extras that pass between screens are
 * checked as well. After each save, the tests check the user stored on the server and in
 * PreferenceHelper. The static helpers find a view by id and read its text, type into it as an
 * EditText, or click it.
 */
package com.cylenex.spkitty.merchant.set;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.PrinterSetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.AboutUsActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.AccountSffetySetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.SetPhoneCodeActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.SetPhonePhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.SetUserNameActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.SetUserPhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.SetUserSexActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSetTest extends AppTestCase {

    /**
     * Casts to TextView, so an id whose view is not a TextView fails with ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    // AS1, AS2, N1, X1: the account screen shows the stored fields, opens the editors and shows their saves on return
    @Test
    public void nameAndSexEditedFromAccountScreenAreStoredAndShown() {
        login();
        // Built through an ActivityController instead of start() so the test can pause and resume
        // the same instance later.
        ActivityController<AccountSffetySetActivity> account = Robolectric.buildActivity(AccountSffetySetActivity.class).setup();
        AccountSffetySetActivity a = account.get();
        // The shown name, sex and phone come from the user that login() stored.
        assertEquals("王店长", text(a, R.id.tvUserName));
        assertEquals("男", text(a, R.id.tvUserSex));
        assertEquals("13800138000", text(a, R.id.tvUserPhone));

        click(a, R.id.tvUserName);
        SetUserNameActivity name = start(SetUserNameActivity.class, nextStarted(a));
        assertEquals("王店长", text(name, R.id.edtMessage));
        // A name of only spaces is refused with a toast, and the editor stays open. The next save
        // shows that surrounding spaces are trimmed before sending.
        type(name, R.id.edtMessage, "   ");
        click(name, R.id.tv_title_right);
        assertEquals("请先输入用户名字", toast());
        assertFalse(name.isFinishing());
        type(name, R.id.edtMessage, " 赵店长 ");
        click(name, R.id.tv_title_right);
        waitUntil(name::isFinishing);
        assertEquals("赵店长", server.get("users", "u1001").get("username").getAsString());

        click(a, R.id.tvUserSex);
        SetUserSexActivity sex = start(SetUserSexActivity.class, nextStarted(a));
        click(sex, R.id.tvWoman);
        click(sex, R.id.tv_title_right);
        waitUntil(sex::isFinishing);
        // Choosing tvWoman stores gender 1. The name check after it shows that saving the sex left
        // the name unchanged.
        assertEquals(1, server.get("users", "u1001").get("gender").getAsInt());
        assertEquals("赵店长", server.get("users", "u1001").get("username").getAsString());

        click(a, R.id.tvUserPhone);
        assertEquals(SetUserPhoneActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Pausing and resuming the account screen makes it show the edited name and sex, as when
        // returning from an editor.
        account.pause().resume();
        assertEquals("赵店长", text(a, R.id.tvUserName));
        assertEquals("女", text(a, R.id.tvUserSex));
    }

    // PC1-PC3: format and length checks, SMS code, wrong code refused, then the new (trimmed) number is stored and the chain closes
    @Test
    public void phoneChangeChainStoresTrimmedNumberAndCloses() {
        login();
        SetUserPhoneActivity bind = start(SetUserPhoneActivity.class);
        assertEquals("13800138000", text(bind, R.id.tvPhone));
        // toPhone is kept so its result can be delivered back to the bind screen at the end of the
        // chain.
        click(bind, R.id.tvConfirm);
        Intent toPhone = nextStarted(bind);
        SetPhonePhoneActivity phone = start(SetPhonePhoneActivity.class, toPhone);
        assertEquals("13800138000", text(phone, R.id.tvPhone));

        // Ten digits are refused on the screen before any request, so no next screen is started.
        type(phone, R.id.edtPhone, "1370013700");
        click(phone, R.id.tv_title_right);
        assertEquals("手机号格式不正确", toast());
        assertNull(nextStarted(phone));

        // Trailing spaces are trimmed. The wait is needed because the code screen starts only
        // after the server has answered, and the server has also created an SMS code for the
        // number.
        type(phone, R.id.edtPhone, "13700137000  ");
        click(phone, R.id.tv_title_right);
        waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent toCode = nextStarted(phone);
        assertEquals("13700137000", toCode.getStringExtra("phone"));
        SetPhoneCodeActivity code = start(SetPhoneCodeActivity.class, toCode);
        assertEquals("13700137000", text(code, R.id.tvPhone));
        String sms = server.lastSmsCode("13700137000");

        // A three-digit code is refused on the screen by format.
        type(code, R.id.edtCode, "123");
        click(code, R.id.tv_title_right);
        assertEquals("验证码格式不正确", toast());
        // Picks a six-digit code that surely differs from the real one. If the server's code is
        // "000000", "111111" is sent; otherwise "000000".
        type(code, R.id.edtCode, sms.equals("000000") ? "111111" : "000000");
        click(code, R.id.tv_title_right);
        // A wrong code is refused by the server, the screen stays open and the stored phone is
        // unchanged.
        waitUntil(() -> "错误信息验证码错误".equals(toast()));
        assertFalse(code.isFinishing());
        assertEquals("13800138000", server.get("users", "u1001").get("phone").getAsString());

        // The right code finishes the screen with RESULT_OK and updates the phone both on the
        // server and in the stored user.
        type(code, R.id.edtCode, sms);
        click(code, R.id.tv_title_right);
        waitUntil(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("13700137000", server.get("users", "u1001").get("phone").getAsString());
        assertEquals("13700137000", PreferenceHelper.getUser().getPhone());

        // Robolectric does not deliver results between these activities, so each RESULT_OK is fed
        // back by hand. Each earlier screen then finishes with OK as well, closing the chain.
        shadowOf(phone).receiveResult(toCode, Activity.RESULT_OK, null);
        assertTrue(phone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        shadowOf(bind).receiveResult(toPhone, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
    }

    // PC2 rules: a number not starting with 1 is refused on the screen, one another user has is refused by the server
    @Test
    public void newNumberNotStartingWithOneOrTakenIsRefused() {
        login();
        SetPhonePhoneActivity phone = start(SetPhonePhoneActivity.class);
        // A leading space counts as not starting with 1 and is refused, even though trailing
        // spaces are trimmed.
        type(phone, R.id.edtPhone, " 13700137000");
        click(phone, R.id.tv_title_right);
        assertEquals("手机号格式不正确", toast());

        // This number belongs to another user, so the server refuses it: no screen is started and
        // no SMS code is created for it.
        type(phone, R.id.edtPhone, "13900139000");
        click(phone, R.id.tv_title_right);
        waitUntil(() -> "错误信息该手机号已被使用".equals(toast()));
        assertNull(nextStarted(phone));
        assertNull(server.lastSmsCode("13900139000"));
    }

    // AB1 and the printer set screen, both opened from 设置 (UserSetFragment in HomeActivity)
    @Test
    public void settingsOpensPrinterSetAndAboutUsWithVersion() {
        login();
        HomeActivity home = start(HomeActivity.class);
        settle();
        // Activities started while the home screen opened are cleared, so nextStarted returns the
        // one opened by tvPrint.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.tvPrint);
        Intent printer = nextStarted(home);
        assertEquals(PrinterSetActivity.class.getName(), printer.getComponent().getClassName());
        PrinterSetActivity p = start(PrinterSetActivity.class, printer);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText collects the views showing the printer label. Exactly one must be
        // found.
        p.getWindow().getDecorView().findViewsWithText(shown, "内置小票打印机", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        click(home, R.id.tvAboutUs);
        AboutUsActivity about = start(AboutUsActivity.class, nextStarted(home));
        assertEquals("V1.0.0", text(about, R.id.tvAppCode));
    }
}
