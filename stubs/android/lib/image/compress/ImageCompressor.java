// Stand-in for the image compressor (lib.image.compress.ImageCompressor): compress(Context, File).putGear(int)
// .launch(listener) decodes the picture sampled down to the gear's size limit and writes it as JPEG at the gear's
// quality into the cache dir, on an IO thread; the listener hears the result on the main thread.
package lib.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ImageCompressor {
    private final Context context;
    private final File file;
    private int gear = 3;

    private ImageCompressor(Context context, File file) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.file = file;
    }

    public static ImageCompressor compress(Context context, File file) {
        return new ImageCompressor(context, file);
    }

    public ImageCompressor putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void launch(final CompressListener listener) {
        listener.onStart();
        Observable.fromCallable(this::compressNow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onError);
    }

    // Gear 1: longest side at most 1280 px, quality 60; gear 2: 1600 px, 70; gear 3 and up: 1920 px, 80.
    private List<File> compressNow() throws IOException {
        int maxSide = gear <= 1 ? 1280 : gear == 2 ? 1600 : 1920;
        int quality = gear <= 1 ? 60 : gear == 2 ? 70 : 80;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("不是图片: " + file);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("图片解码失败: " + file);
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() % 1000000 + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            bitmap.recycle();
        }
        return Collections.singletonList(out);
    }
}
