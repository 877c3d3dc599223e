/*
 * Hosts the merchant's main screen: a four-page pager driven by a bottom navigation bar, plus
 * start-up work done once the views exist. initViews binds the views and starts the polling
 * service that onDestroy stops. initEvents wires the bar to the pager. initdatas builds the pages,
 * registers the push id with the server, sets up notification styles and a channel, and may prompt
 * about automatic order receiving. Page and menu indices must match in both directions, because
 * the pager listener picks the menu item by position and the bar listener sets the pager page by
 * item id.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.jpush.PollingService;
import com.cylenex.spkitty.merchant.ui.activity.set.OrderSetActivity;
import com.cylenex.spkitty.merchant.ui.fragment.OrderOperationListFragment;
import com.cylenex.spkitty.merchant.ui.fragment.OrderSeeListFragment;
import com.cylenex.spkitty.merchant.ui.fragment.ShopManagerFragment;
import com.cylenex.spkitty.merchant.ui.fragment.UserSetFragment;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.NavigationViewUtil;
import com.cylenex.spkitty.merchant.util.NotificationUtil;
import com.cylenex.spkitty.merchant.util.PollingAlarmHelper;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.cylenex.spkitty.merchant.view.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.adapter.SimplePermissionAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * The menu order must match the fragment order in getFragmentData, because onPageSelected
     * selects the menu item by page position.
     */
    private BottomNavigationView bottomNavigationView;
    /**
     * Holds the four pages; the bar's listener moves it with setCurrentItem.
     */
    private NoScrollViewPager pageHome;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bottomNavigationView = $(R.id.bottomnaview_home);
        pageHome = $(R.id.pageHome);
        NavigationViewUtil.disableShiftMode(bottomNavigationView);
        /*
         * 开启循环调用服务
         * */
        PollingAlarmHelper.startPollingService(this, 1, PollingService.class, "polling");

        CommonUtils.initActivityWH(this);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getFragmentData();
        saveOrUpdateRelation();
        createNotificationChannel();
        // The prompt is shown only while the stored "pm_orderReceive" flag is not true.
        showSetOrderReviceDialog();
    }

    private void getFragmentData() {
        // The order of this list fixes each page index: 0 operation list, 1 see list, 2 shop
        // manager, 3 user settings. The menu ids in the bar listener and the cases in
        // onPageSelected rely on these indices.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OrderOperationListFragment());
        fragments.add(new OrderSeeListFragment());
        fragments.add(new ShopManagerFragment());
        fragments.add(new UserSetFragment());

        // The adapter hands out the prebuilt instances, so each position always returns the same
        // fragment object for the life of this adapter.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // Setting the limit to the page count (4) keeps every page's fragment attached once
        // loaded, since no page is more than three positions from the current one.
        pageHome.setOffscreenPageLimit(fragments.size());
        pageHome.setAdapter(fragmentPagerAdapter);

        pageHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step when the pager changes. Selecting the item fires the bar
                // listener, which calls setCurrentItem with the page already shown.
                bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(position).getItemId());
                // Pages 0 and 1 use the standard status bar through setImmersionBar(true). Pages 2
                // and 3 switch to a transparent bar with light text.
                switch (position) {
                    case 3:
                        setImmersionBar(false);
                        break;
                    case 2:
                        setImmersionBar(false);
                        // When the shop page is selected, an event with the upload-shop flag set
                        // is posted on the default EventBus, so subscribers learn that this page
                        // became current.
                        EventBusMessageEntity eventBusMessageEntity = new EventBusMessageEntity();
                        eventBusMessageEntity.setUploadShopFragment(true);
                        EventBus.getDefault().post(eventBusMessageEntity);
                        break;
                    case 0:
                    case 1:
                        setImmersionBar(true);
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Polling keeps running while the back key only sends the task to the background, and it is
     * stopped here. The same service class and "polling" tag used to start it must be passed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭循环调用服务
        PollingAlarmHelper.stopPollingService(mContext, PollingService.class, "polling");
    }

    /**
     * 底部导航的点击事件
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Menu items map to pages in menu order (ddcl 0, ddcx 1, dpgl 2, set 3), which
            // onPageSelected relies on. Keep this in step with getFragmentData. Every id, known or
            // not, returns true.
            switch (item.getItemId()) {
                case R.id.home_menu_ddcx:
                    pageHome.setCurrentItem(1);
                    return true;
                case R.id.home_menu_ddcl:
                    pageHome.setCurrentItem(0);
                    return true;
                case R.id.home_menu_dpgl:
                    pageHome.setCurrentItem(2);
                    return true;
                case R.id.home_menu_set:
                    pageHome.setCurrentItem(3);
                    return true;
                default:
            }
            return true;
        }
    };


    /**
     * With isHome true, the status bar placeholder view is shown and the base class's initSionBar
     * is applied. With false, the placeholder is hidden and the system bar becomes transparent
     * with light icons, and the content is not padded for it.
     */
    private void setImmersionBar(boolean isHome) {
        // view_statusbar comes from the base class and may be null, hence the check.
        if (view_statusbar != null) {
            view_statusbar.setVisibility(isHome ? View.VISIBLE : View.GONE);
        }
        if (isHome) {
            initSionBar();
        } else {
            ImmersionBar.with(mContext)
                    .transparentStatusBar()
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false).init();
        }
    }

    private void showSetOrderReviceDialog() {
        // Returns without a dialog once "pm_orderReceive" is stored as true. LoginPhoneActivity
        // stores false on each visit, so the prompt returns after every fresh login until the flag
        // is set to true again.
        if (PreferenceHelper.isBooleanData("pm_orderReceive")) {
            return;
        }

        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.show();
        dialog.setNameConten("是否开启自动接单功能？");
        // Confirm opens the order settings screen and then dismisses the dialog; no cancel handler
        // is set here.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.startActivity(new Intent(mContext, OrderSetActivity.class));
                dialog.dismiss();
            }
        });
    }

    private void createNotificationChannel() {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.RECORD_AUDIO, new SimplePermissionAdapter() {
            @Override
            public void onPermissionOk(com.qw.soul.permission.bean.Permission permission) {
                super.onPermissionOk(permission);

            }
        });
        // Per JPush's start-hour, start-minute, end-hour, end-minute arguments, this sets a
        // silence window from 01:01 to 23:59.
        JPushInterface.setSilenceTime(getApplicationContext(), 1, 1, 23, 59);
        BasicPushNotificationBuilder WXBuilder = new BasicPushNotificationBuilder(mContext);
        WXBuilder.statusBarDrawable = R.mipmap.ic_launcher;
        WXBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        WXBuilder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;//设置自定义的通知样式
        // The same builder is registered under ids 1 and 0, so pushes naming either builder id get
        // the same icon, auto-cancel, lights and vibration.
        JPushInterface.setPushNotificationBuilder(1, WXBuilder);
        JPushInterface.setPushNotificationBuilder(0, WXBuilder);

        // Notification channels exist only from Android 8.0 (API 26). Calling
        // createNotificationChannel again with the existing id "order" does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "order";
            String channelName = "订单推送";

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationUtil.openNoticationSetting(mContext);
    }

    /**
     * 保存或者更新用户关系
     */
    private void saveOrUpdateRelation() {

        // A request is sent only when a stored user has an id, the stored push id and member id
        // are non-empty, and a login token is stored. If any check fails, the method returns
        // without a request.
        if (PreferenceHelper.getUser() == null || PreferenceHelper.getUser().getId() == null) {
            return;
        }

        String currid = PreferenceHelper.getStringData("pm_jpushID");
        String memberId = "";
        if (PreferenceHelper.getUser().getId() != null) {
            memberId = PreferenceHelper.getUser().getId();
        }

        if (currid.length() == 0 || memberId.length() == 0) {
            return;
        }

        //判断用户是否已经登录
        if (PreferenceHelper.getStringData("token").length() == 0) {
            return;
        }


        MerchantModel merchantModel = new MerchantModel();
        // The observer overrides nothing, so the server's reply is not examined here.
        merchantModel.saveOrUpdateRelation(currid, memberId, new BaseApiObserver() {
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this activity, so
            // onDestroy is not reached this way and polling continues.
            moveTaskToBack(true);
            return true;
        }return super.onKeyDown(keyCode, event);
    }

}
