/*
 * Hosts two order lists, new and in progress, in a ViewPager with a tab strip whose custom tab
 * text grows and darkens when selected. initViews finds the two views, initdatas builds the pages
 * and tabs, and initEvents adds the selection listener, so the views must be found before either
 * of the others runs.
 */
package com.cylenex.spkitty.merchant.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderOperationListFragment extends BaseFragment {

    /**
     * Parallel lists: the page at index i is titled by data at index i, so both must be added in
     * the same order.
     */
    private List<Fragment> fragments;//fragment列表
    private List<String> data;
    private TabLayout tabOrderOperation;
    private ViewPager pageOrderOperation;

    /**
     * 获取fragment
     */
    private void getFragmentData() {
        fragments = new ArrayList<>();
        data = new ArrayList<>();
        // A null date means these lists carry no date filter.
        fragments.add(OrderListFragment.newInstance("payed", null));
        fragments.add(OrderListFragment.newInstance("dispatched", null));
        data.add("新订单");
        data.add("进行中");
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return data.get(position);
            }

        };
        // The limit equals the page count, so both pages stay alive next to the current one and
        // switching tabs does not rebuild them.
        pageOrderOperation.setOffscreenPageLimit(fragments.size());
        pageOrderOperation.setAdapter(fragmentPagerAdapter);
        tabOrderOperation.setupWithViewPager(pageOrderOperation);
        // Custom views are set after setupWithViewPager, which rebuilds the tabs from the adapter
        // titles; position 0 starts large to match the first page being selected.
        for (int i = 0; i < tabOrderOperation.getTabCount(); i++) {
            TabLayout.Tab tab = tabOrderOperation.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
    }

    /**
     * Builds a tab from layout_tab, showing the title at that position.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView tv = v.findViewById(R.id.tab_item_textview);
        tv.setText(data.get(position));
        setViewTextSize(tv, position == 0);
        return v;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_operation;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        initTablistener();
    }

    /**
     * 初始化TabLayout滑动监听
     */
    private void initTablistener() {
        tabOrderOperation.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the selected tab, then enlarges that tab's custom view.
                pageOrderOperation.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();// 修改 tab 上面的文字 选中大
                setViewTextSize(view, true);
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();//修改 tab 上面的文字 未选中小
                setViewTextSize(view, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    /**
     * 设置 tab 文字大小和颜色，选中时放大
     */
    private void setViewTextSize(View view, boolean isLarger) {
        // Styles only a view that is itself a TextView; null or any other view is left unchanged.
        // Sizes are 21 sp when selected and 17 sp otherwise.
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(isLarger ? 21 : 17);
            textView.setTextColor(ContextCompat.getColor(mContext, isLarger ? R.color.tv_black : R.color.tv_gray66));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabOrderOperation = $(R.id.tabOrderOperation);
        pageOrderOperation = $(R.id.pageOrderOperation);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getFragmentData();
    }

}
