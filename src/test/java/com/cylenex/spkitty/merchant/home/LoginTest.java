/*
 * Drives the two login screens against the test server. The first screen checks the phone number,
 * and its request opens the code screen for a result. On the code screen a 60-second countdown
 * gates resend, and entering the server's SMS code stores the phone, user and token and opens
 * home. A wrong number or code must show the server's message, start nothing and store no token.
 * One test swaps RxJava's computation scheduler for a TestScheduler, so the After hook resets the
 * plugins between tests.
 */
package com.cylenex.spkitty.merchant.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.LoginCodeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.LoginPhoneActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.view.CheckCodeView;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {
    /**
     * A number the test server accepts: codes are sent to it and its login yields user u1001.
     */
    private static final String PHONE = "13800138000";

    @After
    public void resetRx() {
        // Removes the scheduler handlers installed in countdownAndResend; without this, later
        // tests would keep running timers on the abandoned TestScheduler.
        RxJavaPlugins.reset();
    }

    /** L1: 11 digits starting with 1 enable the button; other input shows the error, an empty field none. */
    @Test
    public void phoneCheck() {
        // The stored phone prefills the field. The stored true flag for pm_orderReceive is
        // expected to read false once the login screen has opened.
        PreferenceHelper.saveStringData("pm_userPhone", PHONE);
        PreferenceHelper.saveBooleanData("pm_orderReceive", true);
        LoginPhoneActivity activity = start(LoginPhoneActivity.class);
        EditText edtPhone = activity.findViewById(R.id.edtPhone);
        TextView tvCheckPhone = activity.findViewById(R.id.tvCheckPhone);
        TextView tvErrorHint = activity.findViewById(R.id.tvErrorHint);
        assertEquals(PHONE, edtPhone.getText().toString());
        assertTrue(tvCheckPhone.isSelected() && tvCheckPhone.isClickable());
        assertFalse(PreferenceHelper.isBooleanData("pm_orderReceive"));
        // One entry is a digit short at ten digits; the other has eleven digits but starts with 2.
        // Both must disable the button and show the format error.
        String[] bad = {"1380013800", "23800138000"};
        for (String phone : bad) {
            edtPhone.setText(phone);
            assertFalse(phone, tvCheckPhone.isSelected() || tvCheckPhone.isClickable());
            assertEquals("手机号码格式不正确", tvErrorHint.getText().toString());
        }
        // Clearing the field removes the error text, so empty input is not treated as a bad
        // number.
        edtPhone.setText("");
        assertEquals("", tvErrorHint.getText().toString());
        edtPhone.setText("13900139000");
        assertTrue(tvCheckPhone.isSelected() && tvCheckPhone.isClickable());
        assertEquals("", tvErrorHint.getText().toString());
    }

    /** L2, C1-C3, L3: the code request opens the code screen, the SMS code logs in, home opens and both login screens close. */
    @Test
    public void smsCodeLogsInAndOpensHome() {
        LoginPhoneActivity phoneActivity = start(LoginPhoneActivity.class);
        ((EditText) phoneActivity.findViewById(R.id.edtPhone)).setText(PHONE);
        phoneActivity.findViewById(R.id.tvCheckPhone).performClick();
        waitUntil(() -> shadowOf(phoneActivity).peekNextStartedActivity() != null);
        // The code screen is started for a result with request code 123; the result is fed back to
        // the phone screen at the end of this test.
        assertEquals(123, shadowOf(phoneActivity).getNextStartedActivityForResult().requestCode);
        Intent intent = nextStarted(phoneActivity);
        assertEquals(LoginCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PHONE, intent.getStringExtra("phone"));
        // The button is clickable again once the request has returned.
        assertTrue(phoneActivity.findViewById(R.id.tvCheckPhone).isClickable());

        // The code screen is built from the captured intent, so the phone extra it carries is what
        // tvPhone shows.
        LoginCodeActivity codeActivity = start(LoginCodeActivity.class, intent);
        assertEquals(PHONE, ((TextView) codeActivity.findViewById(R.id.tvPhone)).getText().toString());
        waitUntil(() -> ((TextView) codeActivity.findViewById(R.id.tvCodeNumber)).getText().toString().equals("60秒后"));
        // Resend stays disabled while the countdown runs.
        assertFalse(codeActivity.findViewById(R.id.tvSendCode).isEnabled());

        // The code is taken from the test server's last SMS to this phone, so login works with
        // whichever code was generated.
        enterCode(codeActivity, server.lastSmsCode(PHONE));
        waitUntil(() -> shadowOf(codeActivity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(codeActivity).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(codeActivity).getResultCode());
        assertTrue(codeActivity.isFinishing());
        assertEquals(PHONE, PreferenceHelper.getStringData("pm_userPhone"));
        assertEquals("u1001", PreferenceHelper.getUser().getId());
        assertFalse(PreferenceHelper.getStringData("token").isEmpty());
        // After settling there must be no toast and no second activity start beyond home.
        settle();
        assertNull(toast());
        assertNull(nextStarted(codeActivity));

        // Returning RESULT_OK to the phone screen closes it as well, so both login screens finish.
        shadowOf(phoneActivity).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(phoneActivity.isFinishing());
    }

    /** C1, C4: the countdown runs 60 s down, then resend sends a new code, restarts it, and the new code logs in. */
    @Test
    public void countdownAndResend() {
        TestScheduler clock = new TestScheduler();
        // The countdown's timers now run on a manual clock and advance only when the test moves
        // it; new-thread work runs on the trampoline, on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The code screen is opened directly with phone and id extras, without going through the
        // phone screen.
        LoginCodeActivity activity = start(LoginCodeActivity.class,
                new Intent().putExtra("phone", PHONE).putExtra("id", "none"));
        TextView tvCodeNumber = activity.findViewById(R.id.tvCodeNumber);
        TextView tvSendCode = activity.findViewById(R.id.tvSendCode);
        // A zero advance fires the tick that is due at once, and advance(0) then runs the UI work
        // that tick posted before the text is read.
        clock.advanceTimeBy(0, TimeUnit.SECONDS);
        advance(0);
        assertEquals("60秒后", tvCodeNumber.getText().toString());
        assertFalse(tvSendCode.isEnabled());
        // Worked count: the first tick shows 60, 59 more seconds bring it to 1, and one more
        // second ends it with empty text and resend enabled.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        advance(0);
        assertEquals("1秒后", tvCodeNumber.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        advance(0);
        assertEquals("", tvCodeNumber.getText().toString());
        assertTrue(tvSendCode.isEnabled() && tvSendCode.isClickable());

        tvSendCode.performClick();
        // The wait needs both a code stored on the server and resend disabled again, which marks
        // the start of the new countdown.
        waitUntil(() -> server.lastSmsCode(PHONE) != null && !tvSendCode.isEnabled());
        clock.advanceTimeBy(0, TimeUnit.SECONDS);
        advance(0);
        assertEquals("60秒后", tvCodeNumber.getText().toString());
        // The newest code is read after the resend, so the resent code is the one that logs in.
        enterCode(activity, server.lastSmsCode(PHONE));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** C2 error path and C5: a wrong code shows the server's message and stores nothing; back closes with no result. */
    @Test
    public void wrongCodeShowsMessageAndBackCloses() {
        LoginPhoneActivity phoneActivity = start(LoginPhoneActivity.class);
        ((EditText) phoneActivity.findViewById(R.id.edtPhone)).setText("13700137000");
        phoneActivity.findViewById(R.id.tvCheckPhone).performClick();
        // An unregistered number gets the server's message as a toast and no code screen; the
        // button is clickable again.
        waitUntil(() -> "错误信息该手机号未注册".equals(toast()));
        assertNull(shadowOf(phoneActivity).peekNextStartedActivity());
        assertTrue(phoneActivity.findViewById(R.id.tvCheckPhone).isClickable());

        ((EditText) phoneActivity.findViewById(R.id.edtPhone)).setText(PHONE);
        phoneActivity.findViewById(R.id.tvCheckPhone).performClick();
        waitUntil(() -> shadowOf(phoneActivity).peekNextStartedActivity() != null);
        LoginCodeActivity activity = start(LoginCodeActivity.class, nextStarted(phoneActivity));
        String code = server.lastSmsCode(PHONE);
        // This picks a code that surely differs from the real one: 111111 if the real one is
        // 000000, otherwise 000000.
        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> "错误信息验证码错误".equals(toast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The failed login stores no token.
        assertEquals("", PreferenceHelper.getStringData("token"));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        // Back closes the screen with RESULT_CANCELED, so the caller gets no OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Types the digits into the code boxes one by one, as the keyboard would. */
    private void enterCode(LoginCodeActivity activity, String code) {
        // Each child of the CheckCodeView is a LinearLayout whose first child holds one digit.
        // Digit i goes into box i, so a code longer than the number of boxes would fail.
        CheckCodeView edtCode = activity.findViewById(R.id.edtCode);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) ((LinearLayout) edtCode.getChildAt(i)).getChildAt(0)).setText(code.substring(i, i + 1));
        }
    }
}
