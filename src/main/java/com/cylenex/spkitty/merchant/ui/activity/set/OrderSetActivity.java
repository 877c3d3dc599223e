/*
 * Toggles whether orders are accepted. One image's selected state mirrors a boolean, which is
 * saved under the "pm_orderReceive" preference key on every tap and read back when the screen is
 * built.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.view.View;
import android.widget.ImageView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

/**
 * 描述:        设置-订单设置
 **/
public class OrderSetActivity extends BaseActivity {
    private ImageView imgSelect;
    /**
     * Kept in step with imgSelect's selected state; each tap flips both.
     */
    private boolean isAccord = false;//是否选择接受

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_set;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAccord = !isAccord;
                imgSelect.setSelected(isAccord);
                // Saves the view's state, which equals the isAccord value just set, so the stored
                // flag matches what is shown.
                PreferenceHelper.saveBooleanData("pm_orderReceive",imgSelect.isSelected());
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("订单设置");
        imgSelect = $(R.id.imgSelect);
        // The initial mark and isAccord both come from the stored "pm_orderReceive" flag.
        isAccord = PreferenceHelper.isBooleanData("pm_orderReceive");
        imgSelect.setSelected(isAccord);
    }
}
