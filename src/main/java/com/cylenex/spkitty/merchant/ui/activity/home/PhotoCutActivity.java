/*
 * Shows the image whose Uri arrives as the intent's data in a ClipViewLayout for clipping. On
 * confirm the clipped bitmap is saved as a JPEG in the app's external cache and its file Uri is
 * returned to the caller with RESULT_OK, while cancel leaves through backFinish without setting a
 * result.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 类描述：图片剪切
 */

public class PhotoCutActivity extends BaseActivity{
    private ClipViewLayout clpPhoto;
    private TextView tvCancle, tvConfirm;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_cut;
    }

    @Override
    protected void initViews() {
        super.initViews();
        clpPhoto = $(R.id.clpPhoto);

        tvCancle = $(R.id.tvPhotoCancle);
        tvConfirm = $(R.id.tvPhotoConfim);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // With no data Uri the clip view is given no image.
        if (getIntent().getData() != null)
            clpPhoto.setImageSrc(getIntent().getData());
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvCancle.setOnClickListener(onClickListener);
        tvConfirm.setOnClickListener(onClickListener);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tvPhotoCancle:
                    backFinish();
                    break;
                case R.id.tvPhotoConfim:
                    generateUriAndReturn();
                    break;
            }
        }
    };


    private void generateUriAndReturn() {
        // A null clip is only logged; the screen stays open and no result is set.
        Bitmap zoomedCropBitmap = clpPhoto.clip();
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        // The millisecond timestamp in the name gives each confirm its own file in the external
        // cache directory.
        Uri mSaveUri = Uri.fromFile(new File(getExternalCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // Quality 90 on the 0 to 100 JPEG scale; if no stream was opened nothing is
                    // written, but the Uri is still returned below.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                // Nothing was written, so no result is set and the screen stays open.
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
                return;
            } finally {
                // Runs whether or not compress ran; a failed close is only printed and the result
                // is still returned.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Intent intent = new Intent();
            // The caller reads the saved image's file Uri from the result intent's data.
            intent.setData(mSaveUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
