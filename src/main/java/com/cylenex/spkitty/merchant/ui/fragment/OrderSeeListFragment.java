/*
 * Shows one day's orders split across five status tabs, with the day picked from a calendar dialog
 * opened by tapping the title. initViews stores today's date in year, month and day and builds the
 * date string from them. getFragmentData then creates five OrderListFragment pages, each given a
 * status and that date string, and binds them to the pager and the tab strip. Picking a new day
 * rewrites the title and date and passes the new value to every page through updateOrderDate.
 */
package com.cylenex.spkitty.merchant.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseFragment;
import com.cylenex.spkitty.merchant.ui.activity.home.SearchOrderActivity;
import com.cylenex.spkitty.merchant.util.OrderStatusHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述: 看订单的集合页面
 */
public class OrderSeeListFragment extends BaseFragment {

    private ViewPager pageOrderOperation;
    private TabLayout tabOrderOperation;
    private ImageView imgSearchOrder;
    private TextView tv_title_name;
    /**
     * Pages in tab order, one per status; the date loop in showDateDialog walks this list.
     */
    private List<OrderListFragment> fragments;
    /**
     * Tab titles matched by index to fragments; getPageTitle and getTabView read it by position,
     * so both lists must keep the same length and order.
     */
    private List<String> data;
    /**
     * Kept one-based for display, while Calendar and DatePickerDialog count months from 0, so the
     * value is converted on the way in and on the way out.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Handed to the order lists as year-month-day with no zero padding, so the fifth of January
     * gives a value ending in "-1-5".
     */
    private String date;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_see;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabOrderOperation = $(R.id.tabOrderOperation);
        pageOrderOperation = $(R.id.pageOrderOperation);
        imgSearchOrder = $(R.id.imgSearchOrder);
        tv_title_name = $(R.id.tv_title_name);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January arrives as 0 and is stored as 1.
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_title_name.setText(year + "年" + month + "月" + day + "日");
        date = year + "-" + month + "-" + day;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        initTablistener();

        imgSearchOrder.setOnClickListener(onClickListener);
        tv_title_name.setOnClickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getFragmentData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgSearchOrder:  //搜索订单
                    startActivity(new Intent(mContext, SearchOrderActivity.class));
                    break;
                case R.id.tv_title_name:    //点击弹出日历表
                    showDateDialog();
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    private void getFragmentData() {
        fragments = new ArrayList<>();
        data = new ArrayList<>();
        // Each page gets its tab's status constant and the current date string; getFragmentData
        // reads date, so initViews must have set it before this runs.
        fragments.add(OrderListFragment.newInstance(OrderStatusHelper.getInstance().ORDER_STATUS_ALL, date));
        fragments.add(OrderListFragment.newInstance(OrderStatusHelper.getInstance().ORDER_STATUS_DISPATCHED, date));
        fragments.add(OrderListFragment.newInstance(OrderStatusHelper.getInstance().ORDER_STATUS_SUCCESS, date));
        fragments.add(OrderListFragment.newInstance(OrderStatusHelper.getInstance().ORDER_STATUS_CANCELED, date));
        fragments.add(OrderListFragment.newInstance(OrderStatusHelper.getInstance().ORDER_STATUS_REFUND, date));
        data.add("全部");
        data.add("进行中");
        data.add("已完成");
        data.add("已取消");
        data.add("退款");

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the host is rebuilt the pager reuses the restored list; it takes the new
                // one's place so that a date change reaches the list shown.
                fragments.set(position, (OrderListFragment) super.instantiateItem(container, position));
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return data.get(position);
            }
        };

        // A limit equal to the page count keeps all five pages alive beside the current one, so
        // none is torn down and rebuilt while switching tabs.
        pageOrderOperation.setOffscreenPageLimit(fragments.size());
        pageOrderOperation.setAdapter(adapter);
        // Creates one tab per page from getPageTitle and links selection both ways; it must follow
        // setAdapter so that the tabs exist for the loop below.
        tabOrderOperation.setupWithViewPager(pageOrderOperation);
        //添加自定义view
        for (int i = 0; i < tabOrderOperation.getTabCount(); i++) {
            TabLayout.Tab tab = tabOrderOperation.getTabAt(i);
            //添加自定义view
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
    }


    /**
     * 生成Tab的自定义view
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(data.get(position));
        // Only position 0 starts in the large dark style, matching the first page the pager shows.
        setViewTextSize(textView, position == 0 ? true : false);
        return view;
    }

    /**
     * 设置tab的监听事件
     */
    private void initTablistener() {
        tabOrderOperation.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when a tab is picked, then restyles that tab.
                pageOrderOperation.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                // getCustomView returns the inflated layout root, so setViewTextSize changes it
                // only if that root is itself a TextView.
                setViewTextSize(view, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                setViewTextSize(view, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 设置TabTextView的样式和颜色
     */
    private void setViewTextSize(View view, boolean isSelect) {
        // A tab without a custom view passes null, which is ignored.
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Selected text is 21sp and unselected 17sp, since setTextSize(float) takes scaled
            // pixels.
            textView.setTextSize(isSelect ? 21 : 17);
            textView.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.tv_black : R.color.tv_gray66));
        }
    }


    /**
     * 展示日期选择框
     */
    private void showDateDialog() {
//      创建日历表
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The callback parameters shadow the fields, hence the qualified assignments; the
                // picker was opened with month - 1 and returns a zero-based month, which is
                // shifted back up by one.
                OrderSeeListFragment.this.year = year;
                OrderSeeListFragment.this.month = month + 1;
                OrderSeeListFragment.this.day = dayOfMonth;
                tv_title_name.setText(year + "年" + OrderSeeListFragment.this.month + "月" + OrderSeeListFragment.this.day + "日");
                // Rebuilt in the same unpadded year-month-day form as in initViews.
                date = year + "-" + OrderSeeListFragment.this.month + "-" + OrderSeeListFragment.this.day;
                //当时间改变出现返回所有fragment的当前数据
                for (int i = 0; i < fragments.size(); i++) {
                    // Every page gets the new date, including those not currently shown.
                    fragments.get(i).updateOrderDate(date);
                }
            }
        }, year, month - 1, day);
        datePickerDialog.show();
    }
}
