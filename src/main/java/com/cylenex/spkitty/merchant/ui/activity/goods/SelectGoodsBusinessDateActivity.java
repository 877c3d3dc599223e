/*
 * Lets the merchant set when a goods item is on sale: either on all dates, or within a start and
 * end date, and inside that range either all day or in up to three time slots. initdatas reads the
 * "times" JSON list and the "dateStart"/"dateEnd" extras into the two mode flags and the slot
 * adapter. setDataAllStatusUI and setTimeAllStatusUI turn those flags into visibility. The date
 * and time pickers and the adapter callbacks edit the screen and the adapter's list in place. The
 * save button writes the result back onto the launch intent and returns RESULT_OK, with "[]" and
 * empty dates standing for "all".
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemShopIntroTimeAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessTimeEntity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 选择商品售卖时间
 */
public class SelectGoodsBusinessDateActivity extends BaseActivity {
    private ImageView imgDateAll, imgDateSelect, imgTimeAll, imgTimeSelect;
    private TextView tvDateStart, tvDateEnd, tvDateTitle, tvTimeTitle, tvTimeListTitle;
    private ConstraintLayout cclDateAll, cclDateSelect, cclTimeAll, cclTimeSelect, cclDateStart, cclDateEnd;
    private RecyclerView recyBusinessTimeList;
    private RelativeLayout RelaTimeList;
    private LinearLayout lineAddBusinessTime, lineTimeList;
    private ItemShopIntroTimeAdapter adapter;

    /**
     * True means no date range is set; when this is true the save path ignores isTimeAll and the
     * slot list.
     */
    private boolean isDateAll = true;
    /**
     * True means the whole day is allowed; it only matters on save once isDateAll is false.
     */
    private boolean isTimeAll = true;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_goods_business_date;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(SelectGoodsBusinessDateActivity.this.mContext);
        cclDateAll.setOnClickListener(onClickListener);
        cclDateSelect.setOnClickListener(onClickListener);
        cclDateStart.setOnClickListener(onClickListener);
        cclDateEnd.setOnClickListener(onClickListener);
        cclTimeAll.setOnClickListener(onClickListener);
        cclTimeSelect.setOnClickListener(onClickListener);
        lineAddBusinessTime.setOnClickListener(onClickListener);
        // Slot rows report start, end and delete taps through this listener; the adapter assigned
        // in initViews must already exist here.
        adapter.setOnChangListener(onChangListener);
        // The right-hand title text acts as the save button and shares the same switch as the
        // other clicks.
        setTextRightOnclickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("售卖时间");
        setTextRightName("保存");
        cclDateAll = $(R.id.cclDateAll);
        cclDateSelect = $(R.id.cclDateSelect);
        cclTimeAll = $(R.id.cclTimeAll);
        cclTimeSelect = $(R.id.cclTimeSelect);
        cclDateStart = $(R.id.cclDateStart);
        cclDateEnd = $(R.id.cclDateEnd);
        imgDateAll = $(R.id.imgDateAll);
        imgDateSelect = $(R.id.imgDateSelect);
        imgTimeAll = $(R.id.imgTimeAll);
        imgTimeSelect = $(R.id.imgTimeSelect);
        tvDateStart = $(R.id.tvDateStart);
        tvDateEnd = $(R.id.tvDateEnd);
        tvDateTitle = $(R.id.tvDateTitle);
        tvTimeTitle = $(R.id.tvTimeTitle);
        lineAddBusinessTime = $(R.id.lineAddBusinessTime);
        tvTimeListTitle = $(R.id.tvTimeListTitle);
        RelaTimeList = $(R.id.RelaTimeList);
        lineTimeList = $(R.id.lineTimeList);
        recyBusinessTimeList = $(R.id.recyBusinessTimeList);
        // Slot rows are laid out vertically; the list holds at most three rows when rows are added
        // through the add button.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyBusinessTimeList.setLayoutManager(manager);
        adapter = new ItemShopIntroTimeAdapter(mContext);
        recyBusinessTimeList.setAdapter(adapter);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Defaulting to an empty JSON array makes Gson return an empty list when the extra is
        // missing, rather than failing on a null input.
        String times = "[]";
        if (getIntent().getStringExtra("times") != null) {
            times = getIntent().getStringExtra("times");
        }
        List<ShopBusinessTimeEntity> mBusinessData = new Gson().fromJson(times, new TypeToken<List<ShopBusinessTimeEntity>>() {
        }.getType());
        String dateStart = getIntent().getStringExtra("dateStart");
        String dateEnd = getIntent().getStringExtra("dateEnd");
        // A range is restored only when both dates are present and non-empty; if either is missing
        // the screen starts in all-dates mode and both date fields keep their layout text.
        if (dateStart != null && dateStart.length() > 0 &&
                dateEnd != null && dateEnd.length() > 0) {
            isDateAll = false;
            tvDateStart.setText(dateStart);
            tvDateEnd.setText(dateEnd);
        } else {
            isDateAll = true;
        }

        // The null check covers a "times" extra that parses to null. Saved slots switch the screen
        // into specific-slot mode.
        if (mBusinessData != null && mBusinessData.size() > 0) {
            isTimeAll = false;
            adapter.setDataList(mBusinessData);
        } else {
            isTimeAll = true;
        }
        // Only the date method is called here because it ends by re-applying the time mode from
        // isTimeAll.
        setDataAllStatusUI(isDateAll);
    }


    /**
     * All-dates mode hides the range pickers and the whole time section, so slots can only be
     * edited after a date range is chosen. The stored time mode is re-applied at the end, so
     * switching the date mode back and forth keeps the last time choice.
     */
    private void setDataAllStatusUI(boolean b) {
        isDateAll = b;
        imgDateAll.setVisibility(isDateAll ? View.VISIBLE : View.GONE);
        imgDateSelect.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        tvDateTitle.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        cclDateStart.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        cclDateEnd.setVisibility(isDateAll ? View.GONE : View.VISIBLE);

        tvTimeTitle.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        cclTimeAll.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        cclTimeSelect.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        lineTimeList.setVisibility(isDateAll ? View.GONE : View.VISIBLE);
        setTimeAllStatusUI(isTimeAll);
    }

    /**
     * Stores the time mode and shows either the all-day tick or the slot list and its add button.
     */
    private void setTimeAllStatusUI(boolean b) {
        isTimeAll = b;
        imgTimeAll.setVisibility(isTimeAll ? View.VISIBLE : View.GONE);
        imgTimeSelect.setVisibility(isTimeAll ? View.GONE : View.VISIBLE);
        tvTimeListTitle.setVisibility(isTimeAll ? View.GONE : View.VISIBLE);
        RelaTimeList.setVisibility(isTimeAll ? View.GONE : View.VISIBLE);
        lineAddBusinessTime.setVisibility(isTimeAll ? View.GONE : View.VISIBLE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cclDateAll:
                    setDataAllStatusUI(true);
                    break;
                case R.id.cclDateSelect:
                    setDataAllStatusUI(false);
                    break;
                case R.id.cclTimeAll:
                    setTimeAllStatusUI(true);
                    break;
                case R.id.cclTimeSelect:
                    setTimeAllStatusUI(false);
                    break;
                case R.id.lineAddBusinessTime:
                    // The three-slot limit is enforced only here, when a row is added. Each new
                    // row starts as 00:00:00 to 23:59:00.
                    if (adapter.getData().size() < 3) {
                        adapter.addBottonData(new ShopBusinessTimeEntity("00:00:00","23:59:00"));
                    } else {
                        ToastUtil.show_toast("最多添加3个指定时段");
                    }
                    break;
                case R.id.cclDateStart:
                    showDateDialog(tvDateStart, true);
                    break;
                case R.id.cclDateEnd:
                    showDateDialog(tvDateEnd, false);
                    break;
                case R.id.tv_title_right:
                    // The launch intent is reused, so any other extras it carried are returned
                    // together with the overwritten keys.
                    Intent intent = getIntent();
                    if (isDateAll) {
                        intent.putExtra("times", "[]");
                        intent.putExtra("dateStart", "");
                        intent.putExtra("dateEnd", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A date field that still shows "请选择" has not been picked, and save is
                        // refused until both are set.
                        if (tvDateEnd.getText().toString().equals("请选择") ||
                                tvDateStart.getText().toString().equals("请选择")) {
                            ToastUtil.show_toast("请选择售卖日期");
                        } else {
                            intent.putExtra("dateStart", tvDateStart.getText().toString().trim());
                            intent.putExtra("dateEnd", tvDateEnd.getText().toString().trim());
                            if (isTimeAll) {
                                intent.putExtra("times", "[]");
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Specific-slot mode with an empty list is rejected, so that "[]"
                                // keeps meaning all day.
                                if (adapter.getData().size() == 0) {
                                    ToastUtil.show_toast("请添加指定时段");
                                    return;
                                }
                                // Slots are serialised to JSON only when no two rows clash, as
                                // decided by checkDataRepetition.
                                if (!checkDataRepetition()) {
                                    String time = new Gson().toJson(adapter.getData());
                                    intent.putExtra("times", time);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastUtil.show_toast("指定时段重复，请进行修改");
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * The picker opens at a fixed initial date whatever the field shows. The chosen date is
     * written to the given field only if it passes the range check against the other field.
     */
    private void showDateDialog(TextView textView, boolean isStart) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Month is zero-based and is shifted by one. Both parts are zero-padded, so month
                // index 8 with day 7 gives "-09-07".
                String date = year + "-" + ((month + 1) > 9 ? "" : "0") + (month + 1) + "-" +
                        (dayOfMonth > 9 ? "" : "0") + dayOfMonth;
                // A new start date is compared at 00:00:00 against the set end date at 23:59:59. A
                // negative difference from DateUtils rejects the pick and leaves the field
                // unchanged.
                if (isStart && !"请选择".equals(tvDateEnd.getText().toString())) {
                    if (DateUtils.getTimeDifferenceMintus(date + " 00:00:00",
                            tvDateEnd.getText().toString() + " 23:59:59") < 0) {
                        ToastUtil.show_toast("开始日期不得小于截止日期");
                        return;
                    }
                }
                // A new end date is checked the same way against the set start date. Neither check
                // runs while the other field is still unpicked.
                if (!isStart && !"请选择".equals(tvDateStart.getText().toString())) {
                    if (DateUtils.getTimeDifferenceMintus(tvDateStart.getText().toString() + " 00:00:00",
                            date + " 23:59:59") < 0) {
                        ToastUtil.show_toast("开始日期不得小于截止日期");
                        return;
                    }
                }
                textView.setText(date);
            }
        }, 2019, 6, 6);
        dialog.show();
    }


    /**
     * Edits one bound of the slot at position using a 24-hour picker that opens at 00:00. The new
     * time is zero-padded, so hour 7 and minute 5 give "07:05:00".
     */
    private void showTimeDialog(boolean isStartTime, int position) {
        TimePickerDialog dialog = new TimePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String hour = "";
                if (hourOfDay > 9) {
                    hour += hourOfDay;
                } else {
                    hour += "0" + hourOfDay;
                }

                String minuteText = "";
                if (minute > 9) {
                    minuteText += minute;
                } else {
                    minuteText += "0" + minute;
                }
                String selectTime = hour + ":" + minuteText + ":00";
                if (isStartTime) {
                    //修改开始时间
                    if (!DateUtils.checkTimeMaxMin(selectTime, adapter.getItemData(position).getEndTime())) {
                        adapter.getData().get(position).setStartTime(selectTime);
                    } else {
                        ToastUtil.show_toast("开始时间不能比结束时间晚");
                    }
                } else {
                    //修改结束时间
                    if (!DateUtils.checkTimeMaxMin(adapter.getItemData(position).getStartTime(), selectTime)) {
                        adapter.getData().get(position).setEndTime(selectTime);
                    } else {
                        ToastUtil.show_toast("开始时间不能比结束时间晚");
                    }
                }
                // The list is refreshed whether or not the value changed.
                adapter.notifyDataSetChanged();
            }
        }, 0, 0, true);
        dialog.show();
    }


    private ItemShopIntroTimeAdapter.OnTimeChangeListener onChangListener = new ItemShopIntroTimeAdapter.OnTimeChangeListener() {
        @Override
        public void onStartTime(int position) {
            showTimeDialog(true, position);
        }

        @Override
        public void onEndTime(int position) {
            showTimeDialog(false, position);
        }

        @Override
        public void onDelete(int position) {
            // Removes the row from the list returned by getData and then refreshes, so it relies
            // on that list being the one the adapter displays.
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Compares every ordered pair of distinct rows and returns true if any pair clashes, with no
     * early exit. A clash is either checkTimeMaxMin(start, otherStart) and
     * checkTimeMaxMin(otherEnd, start) both being true, or a start string equal to the other row's
     * start or end. For example, two untouched rows both start at "00:00:00", so saving them right
     * after adding reports a repeat.
     */
    private boolean checkDataRepetition() {
        boolean b = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String startTime = adapter.getData().get(i).getStartTime();
            for (int j = 0; j < adapter.getItemCount(); j++) {
                if (i != j) {
                    String otherStartTime = adapter.getData().get(j).getStartTime();
                    String otherEndTime = adapter.getData().get(j).getEndTime();
                    if (DateUtils.checkTimeMaxMin(startTime, otherStartTime)) {
                        if (DateUtils.checkTimeMaxMin(otherEndTime, startTime)) {
                            //开始时间在区间内
                            b = true;
                        }
                    }
                    if (startTime.equals(otherStartTime) || startTime.equals(otherEndTime)) {
                        b = true;
                    }
                }
            }
        }
        return b;
    }

}
