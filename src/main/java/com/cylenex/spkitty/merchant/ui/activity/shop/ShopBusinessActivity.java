/*
 * Shows the shop's introduction and opening hours from the stored shop record, and opens the
 * screens that edit each one. The text is rebuilt in onResume, so changes saved in those screens
 * appear on return.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessTimeEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

/**
 * 营业信息
 */
public class ShopBusinessActivity extends BaseActivity {
    private TextView tvBusinessIntro;
    private TextView tvBusinessTime;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_business;
    }


    @Override
    protected void initViews() {
        super.initViews();
        tvBusinessTime=$(R.id.tvBusinessTime);
        tvBusinessIntro=$(R.id.tvBusinessIntro);
        setTextTitleName("营业信息");


    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tvBusinessTime.setOnClickListener(onClickListener);
        tvBusinessIntro.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tvBusinessIntro://简介
                    startActivity(new Intent(mContext,ShopSetIntroMessageActivity.class));
                    break;
                case R.id.tvBusinessTime://营业时间
                    startActivity(new Intent(mContext,ShopSetBusinessTimeActivity.class));
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        ShopMessageEntity.DataBean entity=PreferenceHelper.getShopMessae();

        // A null introduction is shown as empty text.
        tvBusinessIntro.setText(entity.getInfo()!=null? entity.getInfo():"");


        StringBuffer stringBuffer=new StringBuffer();

        if (entity.getOpeningTime()!=null){

            for (int i=0;i<entity.getOpeningTime().size();i++){

                ShopBusinessTimeEntity timeEntity=entity.getOpeningTime().get(i);

                if(stringBuffer.length()>0)
                    stringBuffer.append(",");
                String startTime=timeEntity.getStartTime()+"";
                String endTime=timeEntity.getEndTime()+"";
                // Times are cut to the length of "mm:nn", five characters, so "09:00:00" becomes
                // "09:00"; ranges are joined with commas, as in "09:00~12:00,14:00~18:00".
                if(startTime.length()> "mm:nn".length())
                    startTime=startTime.substring(0, "mm:nn".length());
                if(endTime.length()>"mm:nn".length())
                    endTime=endTime.substring(0,"mm:nn".length());
                stringBuffer.append(startTime+"~"+endTime);


            }
        }
        // With a null or empty opening-time list the buffer stays empty and the fixed text is
        // shown instead.
        tvBusinessTime.setText(stringBuffer.toString().length()==0?"24小时营业":stringBuffer);

    }
}
