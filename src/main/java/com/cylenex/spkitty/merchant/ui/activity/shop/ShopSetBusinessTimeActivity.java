/*
 * Edits a shop's business-time periods and uploads them with the rest of the shop record. Rows
 * live in an ItemShopIntroTimeAdapter inside a vertical RecyclerView. The adapter's listener opens
 * a 24-hour time picker for a row or deletes it, while a toggle image decides whether the periods
 * are shown and sent at all. The shared flag isShowTime drives both the visibility in
 * setTimeViewUI and what updateShopMessage uploads. Saving first checks for clashing periods, then
 * sends the cached shop record; on a success code it stores the record back to preferences and
 * closes the screen.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemShopIntroTimeAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessTimeEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.ArrayList;

public class ShopSetBusinessTimeActivity extends BaseActivity{
    private ImageView imgSelectTime;
    private RecyclerView  recyIntroTime;
    private ItemShopIntroTimeAdapter adapter;
    private LinearLayout  lineIntroTime;
    private TextView tvAddTime;
    /**
     * True when the period list is visible and should be uploaded; false sends an empty list
     * instead of the rows.
     */
    private boolean isShowTime=false;

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.imgSelectTime:
                    isShowTime=!isShowTime;
                    setTimeViewUI();
                break;
                case R.id.tvAddTime:
                    // Caps the list at four rows; a new row covers 00:00:00 to 23:59:00 until it
                    // is edited.
                    if(adapter.getData().size()<4){
                        adapter.addBottonData(new ShopBusinessTimeEntity("00:00:00","23:59:00"));
                    }else{
                        ToastUtil.show_toast("最多添加4个营业时间段");
                    }
                    break;
                case R.id.tv_title_right:
                    updateShopMessage();
                    break;
            }
        }
    };
    private ItemShopIntroTimeAdapter.OnTimeChangeListener onChangListener=new ItemShopIntroTimeAdapter.OnTimeChangeListener() {
        @Override
        public void onStartTime(int position) {
            showTimeDialog(true,position);
        }

        @Override
        public void onEndTime(int position) {
            showTimeDialog(false,position);
        }

        @Override
        public void onDelete(int position) {
            // Refuses to delete the last remaining row, so at least one period is always left to
            // edit.
            if(adapter.getItemCount()==1){
                ToastUtil.show_toast("最少要设置一个时间段");
            }else {
                // Removes by adapter position from the adapter's backing list, then redraws every
                // row.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_set_intro_time;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("设置营业时间");
        setTextRightName("保存");
        setTextRightColor(R.color.homeColor);
        imgSelectTime=$(R.id.imgSelectTime);
        recyIntroTime=$(R.id.recyIntroTime);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyIntroTime.setLayoutManager(linearLayoutManager);
        adapter=new ItemShopIntroTimeAdapter(mContext);
        recyIntroTime.setAdapter(adapter);
        lineIntroTime=$(R.id.lineIntroTime);
        tvAddTime=$(R.id.tvAddTime);
        // The adapter must already exist here because setTimeViewUI reads its item count and may
        // add the default row.
        setTimeViewUI();
        httpModel=new MerchantModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        imgSelectTime.setOnClickListener(onClickListener);
        tvAddTime.setOnClickListener(onClickListener);
        adapter.setOnChangListener(onChangListener);
        setTextRightOnclickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Opening times come from the cached shop record; a null or empty list starts with the
        // periods hidden, otherwise the cached periods are loaded and shown.
        if(PreferenceHelper.getShopMessae().getOpeningTime()==null||
                PreferenceHelper.getShopMessae().getOpeningTime().size()<=0){
            isShowTime=false;
        }else{
            for(int i=0;i<PreferenceHelper.getShopMessae().getOpeningTime().size();i++){
                adapter.setDataList(PreferenceHelper.getShopMessae().getOpeningTime());
            }
            isShowTime=true;
        }
        setTimeViewUI();
    }
    private void setTimeViewUI(){
        // The image's selected state is the inverse of isShowTime, so selected marks the hidden
        // state.
        imgSelectTime.setSelected(!isShowTime);
        lineIntroTime.setVisibility(isShowTime?View.VISIBLE:View.GONE);
        // Ensures one row exists to edit, even when the toggle is switched on with nothing loaded.
        if(adapter.getItemCount()==0){
            adapter.addBottonData(new ShopBusinessTimeEntity("00:00:00","23:59:00"));
        }
    }

    // 调用系统的TimePickerDialog来得到结果
    private void showTimeDialog(final boolean isStartTime,final int position) {
        // Opens at 00:00 in 24-hour mode, and the listener writes into the row at the captured
        // position.
        TimePickerDialog timepickerdialog = new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                // Pads hours and minutes to two digits and adds zero seconds, so 9 and 5 give
                // "09:05:00" and 14 and 30 give "14:30:00". This matches the format of the default
                // rows.
                String timestr = (hourOfDay>9?hourOfDay+"":"0"+hourOfDay)+":"+
                        (minute>9?minute+"":"0"+minute)+":00";
                if(isStartTime){
                    // Both branches pass the start time first and the end time second. A true
                    // result from checkTimeMaxMin rejects the pick with a toast and leaves the row
                    // unchanged.
                    if(!DateUtils.checkTimeMaxMin(timestr,adapter.getItemData(position).getEndTime())){
                        adapter.getData().get(position).setStartTime(timestr);
                    }else{
                        ToastUtil.show_toast("开始时间不能比结束时间晚");
                    }
                }else {
                    if(!DateUtils.checkTimeMaxMin(adapter.getItemData(position).getStartTime(),timestr)){
                        adapter.getData().get(position).setEndTime(timestr);
                    }else{
                        ToastUtil.show_toast("开始时间不能比结束时间晚");
                    }
                }
                // Redraws in every case, so a rejected pick shows the row's previous value again.
                adapter.notifyDataSetChanged();
            }
        }, 0, 0, true);
        timepickerdialog.show();
    }


    private void updateShopMessage(){
        //检测是否有时间交叉
        if(checkDataRepetition()&&isShowTime){
            ToastUtil.show_toast("时间段有交叉，请进行修改");
            return;
        }
        final ShopMessageEntity.DataBean dataBean=PreferenceHelper.getShopMessae();
        dataBean.setOpeningTime(isShowTime?adapter.getData():new ArrayList<ShopBusinessTimeEntity>());
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    // Only a success code writes the updated record back to preferences and closes
                    // the screen. Any other code shows the server's message and keeps the edits on
                    // screen.
                    PreferenceHelper.saveShopMessage(dataBean);
                    ShopSetBusinessTimeActivity.this.finish();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /**
     * Compares every ordered pair of distinct rows, so each pair is tested both ways. A row
     * clashes when both checkTimeMaxMin tests against the other row pass, or when its start equals
     * the other row's start or end. For example, two untouched default rows both start at
     * "00:00:00" and are reported as a clash.
     */
    private boolean checkDataRepetition(){
        boolean isRepetition=false;
        for(int i=0;i<adapter.getItemCount();i++){
            String timestart=adapter.getData().get(i).getStartTime();
            for(int j=0;j<adapter.getItemCount();j++){
                if(i!=j){
                    if(DateUtils.checkTimeMaxMin(timestart,adapter.getData().get(j).getStartTime())&&
                            DateUtils.checkTimeMaxMin(adapter.getData().get(j).getEndTime(),timestart)){
                        isRepetition=true;
                    }
                    if(timestart.equals(adapter.getData().get(j).getStartTime())||timestart.equals(adapter.getData().get(j).getEndTime())){
                        isRepetition=true;
                    }
                }
            }
        }
        return isRepetition;
    }
}
