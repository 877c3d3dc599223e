/*
 * The bitmap is placed by one matrix from bitmap to view coordinates. It holds only scale and
 * translation, because the EXIF rotation is applied to the bitmap at load. onSizeChanged sets the
 * clip rect and setImageSrc sets the bitmap; either may come first, and each resets the matrix
 * through fitToFrame. Gestures change the matrix and keepInFrame then corrects it. clip inverts
 * the matrix to map the frame back onto bitmap pixels.
 */
package com.cylenex.spkitty.merchant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * 图片裁剪控件：居中显示一个正方形裁剪框（宽度的 4/5），框外半透明遮罩。
 * setImageSrc 载入图片（按相机方向转正），单指拖动、双指缩放，图片始终盖满裁剪框；clip 返回框内的图片。
 */
public class ClipViewLayout extends View {
    private static final int MAX_SIDE = 2048;   //载入时长边的上限，避免大图占满内存
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private RectF clipRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint maskPaint = new Paint();
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleGestureDetector;
    private float lastX, lastY;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepInFrame();
                invalidate();
                return true;
            }
        });
    }

    /**
     * 载入图片（按 EXIF 方向转正），缩放到刚好盖满裁剪框并居中
     */
    public void setImageSrc(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the long side fits. For 4000×3000, 4000/1 is above
            // 2048, then 4000/2 is 2000, so the bitmap decodes at 2000×1500. If the bounds read
            // failed, outWidth is -1 and the loop stops at 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap source;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                source = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees = 0;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Any other orientation value, or a failed EXIF read, leaves degrees at 0.
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (Exception ignored) {
            }
            if (source != null && degrees != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(degrees);
                // The rotated copy swaps width and height for 90 and 270 degrees.
                source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
            }
            bitmap = source;
        } catch (Exception e) {
            Log.e("ClipViewLayout", "load " + uri, e);
            // After a failure the view draws only the mask and frame, and clip returns null.
            bitmap = null;
        }
        fitToFrame();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = w * 4f / 5;
        // Example: a 1000×1600 view gets a side of 800 and the rect (100, 400, 900, 1200).
        clipRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    private void fitToFrame() {
        matrix.reset();
        if (bitmap == null || clipRect.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the frame. A 2000×1500 bitmap in an 800 frame
        // gets max(0.4, 0.533) = 0.533, about 1067×800. Centering then puts its left edge at about
        // -33 and its top at 400.
        float scale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2, clipRect.centerY() - bitmap.getHeight() * scale / 2);
    }

    /**
     * 缩放不小于盖满裁剪框的比例，平移不让框内露出空白
     */
    private void keepInFrame() {
        if (bitmap == null || clipRect.isEmpty()) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float minScale = Math.max(clipRect.width() / image.width(), clipRect.height() / image.height());
        // A ratio above 1 means a pinch shrank the image below the frame, so it is scaled back up
        // around the frame's center and mapped again.
        if (minScale > 1) {
            matrix.postScale(minScale, minScale, clipRect.centerX(), clipRect.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        // Once the image is at least frame-sized, only one side per axis can leave a gap. For
        // example, a left edge at 150 against a frame left of 100 gives dx = -50.
        float dx = image.left > clipRect.left ? clipRect.left - image.left : image.right < clipRect.right ? clipRect.right - image.right : 0;
        float dy = image.top > clipRect.top ? clipRect.top - image.top : image.bottom < clipRect.bottom ? clipRect.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it keeps track of the pointers while this method
        // handles dragging.
        scaleGestureDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 起点取仍按着的那根手指
                int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && index == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the image only with one finger and outside a scale gesture. The
                // anchor is still updated on every move, so dragging after a pinch does not jump.
                if (event.getPointerCount() == 1 && !scaleGestureDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInFrame();
                    invalidate();
                }
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        Path mask = new Path();
        // With EVEN_ODD, the frame area lies inside both rectangles and stays unfilled, so only
        // the area outside it is darkened.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(clipRect, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(clipRect, framePaint);
    }

    /**
     * 裁剪框内的图片（原图像素），没有图片时返回 null；控件还未测量时取图片中间的正方形
     */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        RectF source = new RectF();
        if (clipRect.isEmpty()) {
            float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            source.set((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
        } else {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            // The inverse maps the frame into bitmap pixels. In the 2000×1500 example, the frame
            // (100, 400, 900, 1200) maps to about (250, 0, 1750, 1500).
            inverse.mapRect(source, clipRect);
        }
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        // Rounding can push the rect a pixel past the bitmap edge, so the size is clamped to what
        // remains after left and top.
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
