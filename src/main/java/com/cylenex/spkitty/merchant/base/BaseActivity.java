/*
 * Abstract activity base: onCreate locks orientation, sets the subclass layout and status bar,
 * binds title-bar views, then runs the hooks initConfigs, initViews, initdatas and initEvents,
 * binding the loading and hint views just before initdatas. Subclasses report first-page results
 * through the onData* methods, which swap those two layouts; tapping the hint resets paging and
 * reruns initdatas. For lists, setOnRefreshListener wires the PullRecyclerView so each refresh or
 * load-more gesture stores its RefreshLayout, which the onRefresh* and onLoadData* finishers later
 * close, with pageNumber and isLoadDataFinishck carrying paging state. Navigation gets transition
 * animations, and showUpdateAppDialog drives an app update download.
 */
package com.cylenex.spkitty.merchant.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.entity.home.AppMessageEntity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.DensityUtil;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.LayoutDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.lib.szy.pullrefresh.ItemDecoration.MyDeviderDecoration;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.szy.lib.network.api.common.NetworkLoadingDialog;
import com.szy.lib.network.api.common.UnsafeOkHttpClientFactory;

/**
 * Every view field below is found by a fixed id in whatever layout the subclass supplies, and most
 * helpers quietly do nothing when that id is absent, so a layout may leave out the title bar, the
 * loading views or the list.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, assigned first thing in onCreate so every helper and callback can
     * use it as the Context.
     */
    protected Activity mContext;
    //是否要切换成屏幕方向 1111 表示未设置，默认竖屏
    protected int requestedOrientation = 1111;
    //log tag
    protected String TAG = "szy";
    /**
     * 界面网络超时布局
     */
    protected View line_network;
    /**
     * True only when show_network_hint inflated line_network itself; hide_network_hint then
     * removes that view from its parent and clears the field, while a view set by a subclass is
     * only hidden.
     */
    private boolean remove_network = false;
    /**
     * 状态栏布局
     */
    protected View view_statusbar;
    /**
     * Title-bar text views bound by initTitleView; each stays null when the layout lacks its id,
     * which the setters below check before use.
     */
    protected TextView tv_title, tv_lift, tv_right;
    private TextView tv_hint;
    private ImageView img_load, img_hint, img_lift, img_right, img_right2;
    /**
     * The loading layout and the hint layout are shown one at a time: the onData* methods hide the
     * loading one and show or hide the hint, and a tap on the hint flips them back.
     */
    private LinearLayout line_loading, line_hint;
    /**
     * Created by initSionBar only when the layout has a status-bar view; otherwise it stays null.
     */
    protected ImmersionBar mImmersionBar;
    protected MerchantModel httpModel;

    /**
     * Must be bound by the subclass before setRecyviewLayoutManager or setOnRefreshListener, which
     * both return early while it is null; show_network_hint also uses its parent to host the
     * network hint.
     */
    protected PullRecyclerView recyclerView;

    //分页数据
    protected int pageNumber = 1;
    //加载更多数据每次加载数据量的大小
    protected int pageSize = 14;
    /**
     * The RefreshLayout handed to the latest refresh or load-more callback; it is null until the
     * first such gesture, so every finisher below returns early before then.
     */
    private RefreshLayout mRefreshlayout;
    /**
     * Reset to true, together with pageNumber going back to 1, when the error hint is tapped to
     * retry.
     */
    protected boolean isFirstLoadck = true;
    /**
     * Set by onLoadDataFinish and cleared by onRefreshData; while true, a load-more gesture goes
     * straight to onLoadDataFinish instead of calling onLoadData.
     */
    protected boolean isLoadDataFinishck = false;

    /**
     * Returning 0 skips setContentView and the status-bar setup, yet the view lookups and hooks
     * still run, and the null checks below keep them from acting on views that were not found.
     */
    @LayoutRes
    protected abstract int getContentViewResId();

    //    初始化一些配置 如：网络请求 、保存的数据等 注：该方法会在initViews() 被调用前 被执行
    protected void initConfigs() {
    }

    //    绑定id
    protected void initViews() {
    }

    //    初始化页面数据
    protected void initdatas() {
    }

    //    设置监听器事件
    protected void initEvents() {
    }

    /**
     * Generic lookup so callers assign without a cast, e.g. TextView t = $(R.id.tv_title_name);
     * choosing the wrong target type fails with ClassCastException at that assignment.
     */
    protected <T extends View> T $(@IdRes int resId) {
        return findViewById(resId);
    }

    /**
     * 结束当前页面并播放退出动画
     */
    protected void backFinish() {
        // finish comes first and the transition is set right after it, the order
        // overridePendingTransition needs to apply to this exit.
        finish();
        overridePendingTransition(R.anim.tuimout, R.anim.tuimin);
    }

    /**
     * 如果是有数据对象就返回数据 没有数据就设置成""空字符串
     *
     * @param data
     * @return
     */
    protected String checkNull(String data) {
        // Trims as well, so " " becomes "" and " 12 " becomes "12".
        return data == null ? "" : data.trim();
    }

    /**
     * The lint suppression covers passing requestedOrientation, which can hold any int, to
     * setRequestedOrientation.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so mContext is ready for anything that runs during
        // creation.
        mContext = this;
        super.onCreate(savedInstanceState);
        // 1111 means no subclass choice, so the screen is locked to portrait; a subclass that
        // assigns another value before this runs, such as in a field initializer, gets that
        // orientation instead.
        setRequestedOrientation(requestedOrientation == 1111 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : requestedOrientation);

        // getContentViewResId is called twice here, so it should return the same id both times.
        if (0 != getContentViewResId()) {
            setContentView(getContentViewResId());
            // Status-bar setup looks up a view in the layout, so it only runs after
            // setContentView.
            initSionBar();
        }

        //log tag
        TAG = "szy" + getRunningActivityName();
        //绑定id
        initTitleView();
        // Order matters: initConfigs runs before initViews, and initLoadDataview runs after
        // initViews but before initdatas, so the loading animation and retry handler are ready
        // when the first request starts.
        initConfigs();
        initViews();
        //初始化加载数据的view
        initLoadDataview();
        initdatas();
        initEvents();
    }

    //    获取当前栈顶对象的类名
    private String getRunningActivityName() {
        String contextString = mContext.toString();
        // Takes the text between the last dot and the @ of the default Object.toString, e.g.
        // "com.x.ui.OrderActivity@4f2a1c" gives "OrderActivity", which makes TAG
        // "szyOrderActivity".
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
    }

    /**
     * 初始化标题的布局 如果需要用到里面的 view
     */
    private void initTitleView() {
        // These ids belong to the shared title bar; each missing one leaves its field null.
        tv_title = $(R.id.tv_title_name);
        tv_right = $(R.id.tv_title_right);
        tv_lift = $(R.id.tv_title_lift);

        img_lift = $(R.id.img_title_back);
        img_right = $(R.id.img_title_right);
        img_right2 = $(R.id.img_title_right2);

    }

    /**
     * 状态栏的初始化
     */
    protected void initSionBar() {
        view_statusbar = $(R.id.view_status);
        // From API 23 (M) the status-bar view is white and the font is made dark; below that the
        // view is dark (tv_black), matching the statusBarDarkFont argument below, which is only
        // true on M and up.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view_statusbar != null) {
                view_statusbar.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } else {
            if (view_statusbar != null) {
                view_statusbar.setBackgroundColor(getResources().getColor(R.color.tv_black));
            }
        }
        // ImmersionBar is set up only when the layout has a status-bar view; keyboardEnable lets
        // the layout adjust when the soft keyboard opens.
        if (view_statusbar != null) {
            //        沉浸式状态栏设置
            mImmersionBar = ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                    .statusBarView(view_statusbar);
            mImmersionBar.init();
        }
    }

    /**
     * 初始化首页加载数据
     */
    private void initLoadDataview() {
        line_loading = $(R.id.line_loading_data_loading);
        line_hint = $(R.id.line_loading_data_hint);

        img_hint = $(R.id.img_hint_data_icon);
        img_load = $(R.id.img_loading_data_load);
        tv_hint = $(R.id.tv_hint_data_message);
        // The drawable set here must be an AnimationDrawable or the cast throws; setOneShot(false)
        // keeps it looping until the layout is hidden.
        if (img_load != null) {
            img_load.setImageResource(R.drawable.dialog_network_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) img_load.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }

//        事件监听器
        if (line_loading != null) {
            // 拦截加载中布局的点击
            line_loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // The retry handler needs both layouts, since it hides the hint and shows the loading
        // view.
        if (line_hint != null && line_loading != null) {

            line_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_hint.setVisibility(View.GONE);
                    line_loading.setVisibility(View.VISIBLE);
                    isFirstLoadck = true;
                    // Retrying resets to the first page before calling initdatas again, so the
                    // subclass reloads from the start and reports back through the onData*
                    // methods.
                    pageNumber = 1;
                    initdatas();
                }
            });
        }
    }

    //----------------以下方法需要在onCreate 方法中的 initdatas()方法中使用 才会对应起效果------------------------------------------------

    //    加载数据错误
    protected void onDataError(String msg) {
        // Each onData* method checks each view on its own, so a layout may carry any subset of the
        // loading and hint views.
        if (line_loading != null)
            line_loading.setVisibility(View.GONE);
        if (line_hint != null)
            line_hint.setVisibility(View.VISIBLE);
        if (tv_hint != null) {
            // A null or empty message falls back to a generic failure text; onDataNull below does
            // the same with an empty-data text and a different icon.
            if (msg != null && msg.length() > 0)
                tv_hint.setText(msg);
            else
                tv_hint.setText("数据加载失败");
        }
        if (img_hint != null)
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
    }

    //    网络错误
    protected void onDataNetworkError() {
        if (line_loading != null)
            line_loading.setVisibility(View.GONE);
        if (line_hint != null)
            line_hint.setVisibility(View.VISIBLE);
        if (tv_hint != null)
            tv_hint.setText("网络异常");
        if (img_hint != null)
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
    }

    //数据加成功 数据 为空值
    protected void onDataNull(String msg) {
        if (line_loading != null)
            line_loading.setVisibility(View.GONE);
        if (line_hint != null)
            line_hint.setVisibility(View.VISIBLE);
        if (tv_hint != null) {
            if (msg != null && msg.length() > 0)
                tv_hint.setText(msg);
            else
                tv_hint.setText("暂无数据");
        }
        if (img_hint != null)
            img_hint.setImageResource(R.mipmap.hint_data_null_icon);
    }

    //    加载数据成功隐藏掉 进度 和 提示的layout
    protected void onDataSucceed() {
        if (line_loading != null)
            line_loading.setVisibility(View.GONE);
        if (line_hint != null)
            line_hint.setVisibility(View.GONE);
    }

    //-------------end-----------------------------------------------------------------

    //-------------开始方法------------------------------------------------------------------------

    /**
     * 设置左边的文字版的字体颜色
     *
     * @param res 颜色的id名
     */
    protected void setTextLeftColor(@ColorRes int res) {
        // Resource ids are positive, so 0 or a negative value means no colour and leaves the text
        // as it is.
        if (res < 1) {
            return;
        }
        if (tv_lift != null)
            tv_lift.setTextColor(mContext.getResources().getColor(res));

    }

    /**
     * 设置左边文字按钮的点击事件
     *
     * @param listener
     */
    protected void setTextLiftOnclickListener(View.OnClickListener listener) {
        if (tv_lift != null)
            tv_lift.setOnClickListener(listener);
    }

    /**
     * 设置右边的按钮颜色
     *
     * @param res 颜色的id名
     */
    protected void setTextRightColor(@ColorRes int res) {
        if (res < 1) {
            return;
        }
        if (tv_right != null)
            tv_right.setTextColor(mContext.getResources().getColor(res));
    }

    /**
     * 文字右边按钮的点击事件
     *
     * @param listener
     */
    protected void setTextRightOnclickListener(View.OnClickListener listener) {
        if (tv_right != null)
            tv_right.setOnClickListener(listener);
    }

    /**
     * 设置右边的背景图
     *
     * @param res
     */
    protected void setTextRightBackgroud(@DrawableRes int res) {
        // A non-positive id leaves the background unchanged.
        if (res < 1) {
            return;
        }

        tv_right.setBackgroundResource(res);
    }

    /**
     * 设置左边的文字版按钮的名称
     *
     * @param str
     */
    protected void setTextLiftName(String str) {
        if (tv_lift == null) return;
        // A null or empty string hides the view instead of showing a blank one, and any non-empty
        // text shows it again, so one call both sets and toggles it.
        tv_lift.setVisibility(str == null || str.length() <= 0 ? View.GONE : View.VISIBLE);
        tv_lift.setText(str);
    }

    /**
     * 设置右边文字版的按钮文字
     *
     * @param str
     */
    protected void setTextRightName(String str) {
        if (tv_right == null) return;
        tv_right.setVisibility(str == null || str.length() <= 0 ? View.GONE : View.VISIBLE);
        tv_right.setText(str);
    }

    /**
     * 设置标题名字
     *
     * @param str
     */
    protected void setTextTitleName(String str) {
        if (tv_title == null) return;
        tv_title.setVisibility(str == null || str.length() <= 0 ? View.GONE : View.VISIBLE);
        tv_title.setText(str);
    }

    /**
     * 设置左边按钮的点击事件
     *
     * @param listener
     */
    protected void setImgLiftClickListener(View.OnClickListener listener) {
        if (img_lift == null) return;
        img_lift.setOnClickListener(listener);
    }

    /**
     * 设置一个自定义的返回点击事件
     *
     * @param activity
     */
    protected void setBackOnclickListner(final Activity activity) {
        // Shows the back icon and binds it to backFinish, so this exit gets the same animation as
        // the hardware back key.
        if (img_lift == null) return;
        img_lift.setVisibility(View.VISIBLE);
        img_lift.setImageResource(R.mipmap.title_back);
        img_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFinish();
            }
        });
    }

    /**
     * 设置左边的图片按钮
     *
     * @param res
     */
    protected void setImgLiftResid(@DrawableRes int res) {
        if (img_lift == null) return;
        // A positive id shows the image; 0 hides it, and setImageResource(0) also clears the
        // drawable.
        img_lift.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
        img_lift.setImageResource(res);
    }

    /**
     * 设置右边的图片按钮的点击事件
     *
     * @param listener
     */
    protected void setImgReghtClickListener(View.OnClickListener listener) {
        if (img_right == null) return;
        img_right.setOnClickListener(listener);
    }

    /**
     * 设置右边的图片按钮
     *
     * @param res
     */
    protected void setImgRightResid(@DrawableRes int res) {
        if (img_right == null) return;
        img_right.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
        img_right.setImageResource(res);
    }

    /**
     * 可用用来添加分享按钮
     *
     * @param res
     */
    protected void setImgRight2Resid(@DrawableRes int res) {
        if (img_right2 == null) return;
        img_right2.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
        img_right2.setImageResource(res);
    }

    /**
     * 设置第二个右边的图片点击事件
     *
     * @param listener
     */
    protected void setImgReght2ClickListener(View.OnClickListener listener) {
        // Unlike the other listener setters, a null listener is ignored here rather than clearing
        // the one already set.
        if (img_right2 == null || listener == null) return;
        img_right2.setOnClickListener(listener);
    }
    //-------------结束方法------------------------------------------------------------------------

//    --------------recyview的数据加载 只针对于本 base类----------------------------------------------------

    protected void onLoadData() {
    }


    /**
     * 加载更多数据
     */
    protected void onLoadDataSucceed() {
        // Each load-more finisher is a no-op until a gesture has stored mRefreshlayout.
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishLoadMore(true);//传入false表示加载失败
    }

    /**
     * 加载更多数据成功 但是没有数据了,没有新数据,用于标记 已加载完
     */
    protected void onLoadDataFinish() {
        if (mRefreshlayout == null) return;
        // The flag stays set until onRefreshData clears it, so later load-more gestures skip
        // onLoadData and end again right away.
        isLoadDataFinishck = true;
        mRefreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
    }

    protected void onLoadDataError() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishLoadMore(false);//传入false表示加载失败
    }

    /**
     * 加载更多时网络错误
     */
    protected void onLoadDataNetworkError() {
        if (mRefreshlayout == null) return;
        // SmartRefresh's three-argument form: 500 is a delay in milliseconds before the footer
        // closes, the first false marks failure and the second leaves the no-more-data state off.
        mRefreshlayout.finishLoadMore(500, false, false);//传入false表示加载失败
    }


    /**
     * 刷新数据
     */
    protected void onRefreshData() {
        // Page and end flag are reset before the null check, so they reset even when no
        // RefreshLayout is known; a subclass overriding this should call super, then fetch page 1.
        pageNumber = 1;
        isLoadDataFinishck = false;
        if (mRefreshlayout == null) return;
        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        mRefreshlayout.setNoMoreData(false);
    }

    /**
     * 刷新成功
     */
    protected void onRefreshDataSucceed() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishRefresh(true);//传入false表示刷新失败
        // A refresh that reached the network, successful or not, clears any network hint left by
        // an earlier offline refresh.
        hide_network_hint();
    }

    /**
     * 刷新数据错误
     */
    protected void onRefreshDataError() {
        if (mRefreshlayout == null) return;
        mRefreshlayout.finishRefresh(false);//传入false表示刷新失败
        hide_network_hint();
    }

    /**
     * 刷新加载数据 网络错误
     */
    protected void onRefreshDataNetworkError() {
        if (mRefreshlayout != null) {
            mRefreshlayout.finishRefresh(false);
            // Only refreshes that fail for lack of network show the hint; load-more failures do
            // not.
            show_network_hint();
        }
    }

    /**
     * 显示网络请求错误
     */
    private void show_network_hint() {
        // The hint is inflated once into the list's parent and reused while it exists;
        // remove_network records that this class added it, so hide_network_hint removes it again.
        if (line_network == null) {
            remove_network = true;
            line_network = LayoutInflater.from(mContext).inflate(R.layout.include_network_hint_layout, (ViewGroup) recyclerView.getParent(), false);
            ((ViewGroup) recyclerView.getParent()).addView(line_network);
        }
        line_network.setVisibility(View.VISIBLE);

        if (line_network != null) {
            // The click listener is set again on each call, replacing the previous one.
            line_network.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent wireLessSettingsIntent;
                    // Above API 10 the public wireless-settings action is used; older versions
                    // target the settings app's component directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        wireLessSettingsIntent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        wireLessSettingsIntent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        wireLessSettingsIntent.setComponent(comp);
                        wireLessSettingsIntent.setAction("android.intent.action.VIEW");
                    }
                    // This goes through the overridden startActivity below, so the zoom transition
                    // plays here too.
                    startActivity(wireLessSettingsIntent);
                }
            });
        }

    }


    /**
     * 隐藏 网络请求错误提示
     */
    private void hide_network_hint() {
        if (line_network != null) {
            // A self-inflated hint is removed and the field cleared, so the next show inflates a
            // fresh one.
            if (remove_network) {
                ((ViewGroup) line_network.getParent()).removeView(line_network);
                line_network = null;
            } else {
                line_network.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重新给Recyview设置   Manager
     *
     * @param linearLayoutManager
     */
    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager linearLayoutManager) {
        // With null, a vertical LinearLayoutManager is used plus a 0.6 divider in R.color.fgx
        // passed through DensityUtil.dip2px; a supplied manager is set alone, with no divider.
        LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (recyclerView == null) return;
        if (linearLayoutManager == null) {
            recyclerView.setLayoutManager(defaultLayoutManager);
            //            添加分割线
            recyclerView.addItemDecoration(new MyDeviderDecoration(mContext, R.color.fgx, DensityUtil.dip2px(mContext, 0.6f)));
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
        }


    }

    /**
     * 重新给Recyview设置   Manager
     *
     * @param linearLayoutManager
     * @param deviderColor        分隔线颜色
     * @param dividerWidth        分隔线宽度
     */
    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager linearLayoutManager, @ColorRes int deviderColor, int dividerWidth) {
        // Same as the one-argument form, except the divider colour and width come from the caller,
        // with the width passed through DensityUtil.dip2px.
        LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        if (recyclerView == null) return;
        if (linearLayoutManager == null) {
            recyclerView.setLayoutManager(defaultLayoutManager);
            //            添加分割线
            recyclerView.addItemDecoration(new MyDeviderDecoration(mContext, deviderColor, DensityUtil.dip2px(mContext, dividerWidth)));
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
        }


    }

    /**
     * 设置上下拉加载相关监听器
     *
     * @param isLoading 是否可以加载更多数据
     *                  true： 上拉加载更多
     * @param isRefresh 上下拉开关
     *                  true： 下拉刷新数据
     */
    protected void setOnRefreshListener(boolean isRefresh, boolean isLoading) {
        // Does nothing while recyclerView is unbound, so call it after the subclass has bound the
        // list.
        if (recyclerView == null) return;
//        设置刷新数据和加载更多数据的开关
        recyclerView.setEnableRefreshData(isRefresh);
        recyclerView.setEnableLoadData(isLoading);

        recyclerView.setOnRefreshListener(new PullRecyclerView.PullRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The callback's RefreshLayout is stored on each gesture so the finishers, called
                // later from subclass responses, close the right animation.
                mRefreshlayout = refreshLayout;
                // A result of 0 from the network check takes the offline path, so onRefreshData
                // and any subclass override of it do not run.
                if (UnsafeOkHttpClientFactory.isNetworkAvailable(BaseActivity.this.mContext) == 0) {
                    onRefreshDataNetworkError();
                } else {
                    onRefreshData();
                }

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                if (UnsafeOkHttpClientFactory.isNetworkAvailable(BaseActivity.this.mContext) == 0) {
                    onLoadDataNetworkError();
                } else {
                    // Once the end has been reached, further pulls end again with no-more-data
                    // instead of requesting another page.
                    if (isLoadDataFinishck) {
                        onLoadDataFinish();
                    } else {
                        onLoadData();
                    }
                }
            }
        });
    }


//    --------------end-----------------------------------------------


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever this screen is paused.
        CommonUtils.hideKeyboard(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared network loading dialog so it does not stay open once this screen is
        // gone.
        NetworkLoadingDialog.close_NetworkRequests_diolog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // The back key always goes through backFinish so the exit animation plays; other
                // keys get the default handling.
                backFinish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from a subclass, including the settings intent above, gets the zoom
        // transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 弹出提示对话框
     */
    protected void showUpdateAppDialog(final AppMessageEntity.DataBean mapping, boolean showToast) {
        PackageManager pm = getPackageManager();
        try {
            // The update flow only starts when the installed versionCode is below the server's
            // number, e.g. installed 12 and server 13; an equal or higher local version just shows
            // a toast, and only when showToast is true.
            if (pm.getPackageInfo(getPackageName(), 0).versionCode < mapping.getVersionNum()) {
                UIData uiData = UIData.create();
                uiData.setTitle(getString(R.string.app_name) + mapping.getVersionName());//版本名称
                uiData.setDownloadUrl(mapping.getDownloadUrl() == null ? "" : mapping.getDownloadUrl());
                // "##" in the server description becomes a line break in the dialog text;
                // getVersionDesc must not return null here.
                uiData.setContent(mapping.getVersionDesc().replaceAll("##", "\n"));//版本信息


                final DownloadBuilder builder = AllenVersionChecker
                        .getInstance()
                        .downloadOnly(uiData);
                builder.setSilentDownload(false);//设置后台下载 默认false
                builder.setShowDownloadingDialog(true);//设置显示下载dialog，默认true
                builder.setShowDownloadFailDialog(true);//设置下载失败重新下载提示dialog，默认true
                builder.setForceRedownload(false);//设置强制重新下载，默认false
                // The downloaded APK goes into an Apk folder under the app's external cache
                // directory.
                builder.setDownloadAPKPath(getExternalCacheDir() + "/Apk/");
                // An update flag of "1" makes the update mandatory: the library's force-update
                // callback finishes this activity, and the custom dialog below hides its cancel
                // button.
                if ("1".equals(mapping.getUpdateFlag())) {
                    builder.setForceUpdateListener(new ForceUpdateListener() {
                        @Override
                        public void onShouldForceUpdate() {
                            finish();
                        }
                    });
                }

                builder.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
                builder.setShowNotification(true);//设置显示下载的进度条
                builder.setNotificationBuilder(NotificationBuilder.create().setRingtone(true).setIcon(R.mipmap.ic_launcher).setTicker(getString(R.string.app_name)).setContentTitle(getString(R.string.app_name)).setContentText("数据加载中..."));//设置通知栏图标等
                // Replaces the library's default dialog with a LayoutDialog whose title and text
                // come from the UIData built above.
                builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
                    @Override
                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                        LayoutDialog baseDialog = new LayoutDialog(context, R.style.BaseDialog, R.layout.dialog_update_message_layout);
                        TextView textView = baseDialog.findViewById(R.id.tv_msg);
                        TextView tv_title = baseDialog.findViewById(R.id.tv_title);
                        TextView tv_cancle = baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                        tv_title.setText(versionBundle.getTitle());
                        textView.setText(versionBundle.getContent());
                        tv_cancle.setVisibility("1".equals(mapping.getUpdateFlag()) ? View.GONE : View.VISIBLE);
                        baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        return baseDialog;
                    }
                });
                // Starts the version-check and download flow with this activity as context.
                builder.executeMission(mContext);
            } else {
                if (showToast)
                    ToastUtil.show_toast("当前版本已经是最新版本");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, the stack trace is printed and neither a
            // dialog nor a toast is shown.
            e.printStackTrace();
        }


    }

}
