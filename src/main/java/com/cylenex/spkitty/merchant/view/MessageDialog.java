/*
 * Shows a title/content dialog with cancel and confirm buttons, sized to the values from
 * CommonUtils and on a transparent background. The constructor calls show(), which runs onCreate
 * and looks up the views, so the setters work as soon as the constructor returns. Each text setter
 * shows its view only for a non-null, non-empty string and hides it otherwise.
 */
package com.cylenex.spkitty.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.util.CommonUtils;

public class MessageDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvConfirm;

    public MessageDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.my_dialog_layout);
        // getWindow() is only used after setContentView has given the dialog its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = CommonUtils.getActivityW();
        params.height = CommonUtils.getActivityH();
        getWindow().setAttributes(params);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle  = findViewById(R.id.tvTitle);
        tvContent  = findViewById(R.id.tvContent);
        tvCancle  = findViewById(R.id.tvCancle);
        tvTitle  = findViewById(R.id.tvTitle);
        tvConfirm  = findViewById(R.id.tvConfirm);

        // Cancel dismisses by default. setOnCancleClickListener replaces this listener, so a
        // replacement must dismiss the dialog itself if it should close.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
    }

    public void setNameTitle(String title){
        tvTitle.setText(title != null ? title : "");
        tvTitle.setVisibility( (title != null && title.length() > 0 )? View.VISIBLE : View.GONE );
    }

    public void setNameConten(String content){
        tvContent.setText(content != null ? content : "");
        tvContent.setVisibility( (content != null && content.length() > 0 )? View.VISIBLE : View.GONE );

    }

    public void setNameCancle(String cancle){
        tvCancle.setText(cancle != null ? cancle : "");
        tvCancle.setVisibility( (cancle != null && cancle.length() > 0 )? View.VISIBLE : View.GONE );

    }

    public void setNameConfirm(String confirm){
        tvConfirm.setText(confirm != null ? confirm : "");
        tvConfirm.setVisibility( (confirm != null && confirm.length() > 0 )? View.VISIBLE : View.GONE );

    }


    /**
     * Confirm has no default action, so without a listener it does nothing.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener){
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancleClickListener(View.OnClickListener listener){
        tvCancle.setOnClickListener(listener);

    }
}
