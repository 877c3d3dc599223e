/*
 * Covers the two ways the welcome screen can start. On a first start the agreement panel shows a
 * clickable policy title that opens a web page, and nothing navigates until confirm stores the
 * pm_showUserGuild flag and opens login. With a stored token the panel is hidden. After a 500 ms
 * delay the token is checked with the server. Home then opens with the returned user saved, or, if
 * the server refuses the token, its message shows and login opens.
 */
package com.cylenex.spkitty.merchant.home;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.ui.activity.home.HomeActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.LoginPhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.WelcomeActivity;
import com.cylenex.spkitty.merchant.util.AppConfig;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTestCase {

    /** W1 (and W3 without a token): the agreement shows, its title opens the policy page, 同意 saves it and routes to login. */
    @Test
    public void firstStartShowsAgreementAndConfirmRoutesToLogin() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineUserGuide).getVisibility());
        TextView tvUserGuide = activity.findViewById(R.id.tvUserGuide);
        Spanned text = (Spanned) tvUserGuide.getText();
        // The first ClickableSpan is the policy title; its text is cut out between the span's
        // start and end and compared.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议与隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling onClick on the span stands in for a tap and must start an ACTION_VIEW intent for
        // the policy page.
        spans[0].onClick(tvUserGuide);
        Intent web = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://merchant.example/about/privacy.html", web.getDataString());

        // A full second passes with no start, which shows the first-start path waits for confirm
        // and not for a timer.
        advance(1000);
        assertNull(nextStarted(activity));
        activity.findViewById(R.id.tvConfirm).performClick();
        // Confirm stores the agreement flag, so later starts skip the panel.
        assertTrue(PreferenceHelper.isBooleanData(AppConfig.getInstance().pm_showUserGuild));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** W2, W3: a later start waits 500 ms, checks the stored token with the server, saves the user and opens home. */
    @Test
    public void laterStartChecksTokenAndOpensHome() {
        login();
        // An empty user is stored first, so the ids checked later can only come from the token
        // check's reply.
        PreferenceHelper.saveUser(new UserMessageEntity.DataBean());
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.lineUserGuide).getVisibility());
        // At 400 ms, even after settling, nothing has started; 100 ms more reaches 500 ms and the
        // check begins.
        advance(400);
        settle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        advance(100);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("u1001", PreferenceHelper.getUser().getId());
        assertEquals("m2001", PreferenceHelper.getUser().getMerchantsId());
        assertTrue(activity.isFinishing());
    }

    /** W3: a token the server refuses shows its message and opens login. */
    @Test
    public void invalidTokenOpensLogin() {
        login();
        // A token the server refuses replaces the valid one that login() stored.
        PreferenceHelper.saveStringData("token", "expired");
        WelcomeActivity activity = start(WelcomeActivity.class);
        advance(500);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("错误信息登录已失效，请重新登录", toast());
        assertTrue(activity.isFinishing());
        // The refused token is left in storage; only the navigation changes.
        assertFalse(PreferenceHelper.getStringData("token").isEmpty());
    }
}
