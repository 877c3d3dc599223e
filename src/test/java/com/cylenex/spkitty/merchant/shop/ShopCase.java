package com.cylenex.spkitty.merchant.shop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the shop tests. */
abstract class ShopCase extends AppTestCase {
    private HttpServer fake;

    /** From now on every request gets this body (with 200), for answers the stand-in server never gives. */
    void answerAll(String body) throws IOException {
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", e -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            e.sendResponseHeaders(200, b.length);
            e.getResponseBody().write(b);
            e.close();
        });
        fake.start();
        System.setProperty("spkitty.server", "http://127.0.0.1:" + fake.getAddress().getPort());
    }

    @After
    public void stopFake() {
        if (fake != null) {
            fake.stop(0);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The row view at a position, after laying the list out. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and checks the screen it starts. */
    void opens(Activity a, View v, Class<?> type) {
        while (nextStarted(a) != null) {
        }
        v.performClick();
        assertEquals(type.getName(), nextStarted(a).getComponent().getClassName());
    }

    void opens(Activity a, int id, Class<?> type) {
        opens(a, a.findViewById(id), type);
    }

    /** Plays the user's refusal of the last permission request, returns the permission asked for. */
    static String deny(Activity a) {
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1});
        shadowOf(getMainLooper()).idle();
        return ask.requestedPermissions[0];
    }

    /** Fields of the stored shop, joined with "/". */
    String shop(String... keys) {
        JsonObject shop = server.get("shops", "m2001");
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            JsonElement e = shop.get(k);
            b.append(b.length() > 0 ? "/" : "").append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return b.toString();
    }
}
