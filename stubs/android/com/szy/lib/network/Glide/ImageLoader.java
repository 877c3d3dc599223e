// Stand-in for the private "szy" network library's com.szy.lib.network.Glide.ImageLoader: wrappers over Glide 4.
package com.szy.lib.network.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static void showImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    public static void showCircleCrop(Context context, String url, ImageView imageView) {
        load(context, url, imageView, RequestOptions.circleCropTransform());
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof Activity && ((Activity) c).isDestroyed()) return;
        RequestManager manager = Glide.with(context);
        if (url == null || url.trim().isEmpty()) {
            manager.clear(imageView);
            imageView.setImageDrawable(null);
        } else if (options == null) {
            manager.load(url).into(imageView);
        } else {
            manager.load(url).apply(options).into(imageView);
        }
    }
}
