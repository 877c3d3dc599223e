/*
 * Base class for Robolectric tests that talk to a MerchantServer. Before each test it starts the
 * server and publishes its url under the system property spkitty.server. After each test it
 * destroys every screen opened through start, resets EventBus's default instance, stops the server
 * and clears the property. The helpers drive the main looper: waitUntil polls a condition with
 * real sleeps so that answers posted from other threads can arrive, settle does the same for a
 * fixed time, and advance moves the looper clock without waiting.
 */
package com.cylenex.spkitty.merchant;

import android.app.Activity;
import android.content.Intent;

import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.AppConfig;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.stub.server.MerchantServer;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own stand-in server on a free port, with the app's requests pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MerchantServer server;
    /**
     * JUnit builds a new instance for each test, so this list only ever holds the current test's
     * controllers; start fills it and stopServer destroys them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = MerchantServer.start(0);
        System.setProperty("spkitty.server", server.url());
    }

    /** Screens opened by start() end with the test, and so do any EventBus subscriptions left behind. */
    @After
    public void stopServer() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        // With the static instance set to null, the next EventBus.getDefault() builds a fresh bus,
        // so subscribers registered by this test's screens cannot receive events sent in the next
        // test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        server.stop();
        System.clearProperty("spkitty.server");
    }

    /** The seeded merchant is logged in: token, user and shop stored, agreement accepted. */
    protected void login() {
        Gson gson = new Gson();
        // The guide flag is stored as already shown; the token is issued by the server for the
        // seeded phone; the user and shop are the server's own records parsed with Gson into the
        // entity classes, so what is stored matches what later requests return.
        PreferenceHelper.saveBooleanData(AppConfig.getInstance().pm_showUserGuild, true);
        PreferenceHelper.saveStringData("token", server.issueToken("13800138000"));
        PreferenceHelper.saveUser(gson.fromJson(server.get("users", "u1001"), UserMessageEntity.DataBean.class));
        PreferenceHelper.saveShopMessage(gson.fromJson(server.get("shops", "m2001"), ShopMessageEntity.DataBean.class));
    }

    /** Runs the main looper, waiting for HTTP answers, until the condition holds (10 s at most). */
    protected void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task already posted, including callbacks that HTTP threads posted
            // since the last round, so the condition is only checked after the looper has caught
            // up.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check; fail throws an AssertionError,
            // which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // A real sleep, unlike idle, gives the network threads time to finish and post
                // their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the HTTP calls in flight finish and their answers arrive. */
    protected void settle() {
        // There is no condition here: over 600 ms it runs about thirty rounds of idle followed by
        // a 20 ms sleep.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void advance(long millis) {
        // idleFor moves the looper's clock forward and runs the tasks that fall due in that span,
        // such as a long-press timeout, without waiting in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible; the
        // controller is kept so that teardown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted(Activity activity) {
        // Each call takes the next launch intent off the shadow's queue, so a second call returns
        // the launch after it, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
