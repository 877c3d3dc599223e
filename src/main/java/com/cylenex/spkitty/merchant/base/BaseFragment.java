package com.cylenex.spkitty.merchant.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.lib.szy.pullrefresh.ItemDecoration.MyDeviderDecoration;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.szy.lib.network.api.common.UnsafeOkHttpClientFactory;

public abstract class BaseFragment extends Fragment {

    /**
     * Set from getActivity() in onCreateView, so it is null before that; getRunningActivityName
     * dereferences it in onActivityCreated.
     */
    protected Activity mContext;
    protected View view;

    protected PullRecyclerView recyclerView;
    protected MerchantModel httpModel;

    private LinearLayout line_loading;
    private LinearLayout line_hint;
    private ImageView img_load,img_hint,img_lift,img_right;
    private TextView tv_hint, tv_lift,tv_title,tv_right;


    //网络断开
    protected View line_network;
    /**
     * True only when show_network_hint inflated the banner itself; hide_network_hint then detaches
     * and nulls it so the next show inflates a fresh one, otherwise the banner is only set to
     * GONE.
     */
    private boolean remove_network = false;

    /**
     * Replaced in onActivityCreated with "szy" followed by the host activity's simple class name.
     */
    protected String TAG = "日志";

    /**
     * Starts at 1 and is reset to 1 by onRefreshData and by a tap on the hint overlay; advancing
     * it is left to subclasses.
     */
    protected int pageNumber = 1;
    protected int pageSize = 10;

    protected boolean isFirstLoadck = true;  //是否是第一次加载数据
    /**
     * When true, onLoadMore skips onLoadData and goes straight to onLoadDataFinish; only
     * onRefreshData clears it again.
     */
    protected boolean isLoadDataFinishck = false;  //true代表数据加载完毕，不需要再去加载数据了，否则继续尝试加载
    protected boolean isLoading = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        view = inflater.inflate(getContentViewResId(), container, false);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title views are bound before initViews so subclass setup can call the title setters.
        // initdatas runs last, after the views and listeners exist, so the first request can
        // report into them.
        TAG = "szy" + getRunningActivityName();
        initTitleView();
        initViews();
        initLoadDataview();
        initEvents();
        initdatas();
    }


    protected void initdatas(){

    }

    protected void initEvents() {

    }

    protected void initViews() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are passed as they are, so overrides receive null when the fragment was
        // created without arguments.
        getBundleData(getArguments());
    }



    //1.布局id
    @LayoutRes
    protected abstract int getContentViewResId();


    /**
     * 获取当前运行的Activity名字
     */
    private String getRunningActivityName() {
        // Relies on Object.toString's "package.Class@hash" form, e.g. "com.x.MainActivity@1a2b"
        // yields "MainActivity"; a toString without '@' makes indexOf return -1 and substring
        // throw.
        String contextString = mContext.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
    }


    protected void getBundleData(Bundle data) {

    }

    /**
     * Has no effect unless recyclerView has been assigned first, typically in a subclass's
     * initViews.
     */
    protected void setOnRefreshListener(boolean enable_fresh_data, boolean enable_load_data) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setEnableRefreshData(enable_fresh_data);
        recyclerView.setEnableLoadData(enable_load_data);
        recyclerView.setOnRefreshListener(new PullRecyclerView.PullRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Kept so the later result callbacks can finish this same gesture.
                mRefreshlayout = refreshlayout;
                //判断网络 网络异常直接返回
                if (UnsafeOkHttpClientFactory.isNetworkAvailable(mContext) == 0) {
                    onRefreshDataNetworkError();
                    return;
                }
                onRefreshData();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshlayout = refreshlayout;
                //判断网络 网络异常直接返回
                if (UnsafeOkHttpClientFactory.isNetworkAvailable(mContext) == 0) {
                    onLoadDataNetworkError();
                    return;
                }
                //是否还有数据 ========true代表数据加载完毕，不需要再去加载数据了
                if (isLoadDataFinishck) {
                    onLoadDataFinish();
                    return;
                }
                onLoadData();  //加载数据
            }
        });
    }


    //刷新数据======================================================================================
    private RefreshLayout mRefreshlayout;

    //刷新数据：重置页码，并且判断是否能够加载数据
    protected void onRefreshData() {
        // Overrides are expected to call this first so the page, the finished flag and the footer
        // all restart before the new request.
        pageNumber = 1;
        isLoadDataFinishck = false;
        if (mRefreshlayout != null) {
            mRefreshlayout.setNoMoreData(false);
        }
    }

    //真正的去加载数据
    protected void onLoadData() {
    }


    //加载数据完毕
    protected void onLoadDataFinish() {
        if (mRefreshlayout == null) {
            return;
        }
        // Setting the flag here makes later load-more gestures stop early in onLoadMore.
        isLoadDataFinishck = true;
        mRefreshlayout.finishLoadMoreWithNoMoreData();
    }

    //加载数据-网络异常
    protected void onLoadDataNetworkError() {
        if (mRefreshlayout != null) {
            // Finishes after a 500 ms delay as unsuccessful without marking no more data, so the
            // user can pull again once online.
            mRefreshlayout.finishLoadMore(500, false, false);
        }
    }


    //刷新数据成功
    protected void onRefreshDataSucceed() {
        if (mRefreshlayout == null) {
            return;
        }
        mRefreshlayout.finishRefresh(true);
        // Any refresh that reached the server also hides the offline banner.
        hide_network_hint();
    }


    //加载数据成功
    protected void onLoadDataSucceed() {
        if (mRefreshlayout == null) {
            return;
        }
        mRefreshlayout.finishLoadMore(true);
    }


    //刷新异常
    protected void onRefreshDataError() {
        if (mRefreshlayout == null) {
            return;
        }
        mRefreshlayout.finishRefresh(false);
        hide_network_hint();
    }

    //刷新数据-网络异常
    protected void onRefreshDataNetworkError() {
        if (mRefreshlayout != null) {
            mRefreshlayout.finishRefresh(false);
            // The banner is shown only while a layout is held, so an offline refresh before any
            // gesture shows nothing.
            show_network_hint();
        }
    }

    //加载数据异常
    protected void onLoadDataError() {
        if (mRefreshlayout == null) {
            return;
        }
        mRefreshlayout.finishLoadMore(false);
    }

    //显示网络错误的view
    private void show_network_hint() {

        // The root view must be a ViewGroup or the cast throws. The root is passed as parent for
        // layout params only, and the banner is added explicitly afterwards.
        if (line_network == null) {
            remove_network = true;
            line_network = LayoutInflater.from(mContext).inflate(R.layout.include_network_hint_layout, (ViewGroup) view, false);
            ((ViewGroup) view).addView(line_network);
        }
        line_network.setVisibility(View.VISIBLE);

        if (line_network != null) {
            // Tapping the banner opens the wireless settings screen; the listener is set again on
            // every show.
            line_network.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // API 10 and below have no settings action, so the settings activity is named
                    // explicitly as a component instead.
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    //隐藏网络错误view
    private void hide_network_hint() {
        if (line_network != null) {
            if (remove_network) {
                ((ViewGroup) line_network.getParent()).removeView(line_network);
                line_network = null;
            } else {
                line_network.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each id is optional: $ returns null when the layout lacks it, and every setter below checks
     * for null before use.
     */
    private void initTitleView() {
        tv_lift = $(R.id.tv_title_lift);
        tv_title = $(R.id.tv_title_name);
        tv_right = $(R.id.tv_title_right);
        img_lift = $(R.id.img_title_back);
        img_right = $(R.id.img_title_right);
    }

    //初始化加载view
    private void initLoadDataview() {
        line_loading = $(R.id.line_loading_data_loading);
        line_hint = $(R.id.line_loading_data_hint);
        img_hint = $(R.id.img_hint_data_icon);
        img_load = $(R.id.img_loading_data_load);
        tv_hint = $(R.id.tv_hint_data_message);


        //设置加载中动画效果
        if (img_load != null) {
            img_load.setImageResource(R.drawable.dialog_network_loading);
            // The cast assumes dialog_network_loading is an animation-list drawable;
            // setOneShot(false) makes it loop.
            AnimationDrawable jindutoAnimationDrawable = (AnimationDrawable) img_load.getDrawable();
            jindutoAnimationDrawable.setOneShot(false);
            jindutoAnimationDrawable.start();
        }


        if (line_loading != null) {
            // The empty listener consumes taps so they do not reach the views beneath the loading
            // overlay.
            line_loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (line_hint != null) {
            line_hint.setOnClickListener(new View.OnClickListener() {
                // Tapping the hint retries from scratch: loading shown, first-load flag and page
                // reset, then initdatas runs again.
                @Override
                public void onClick(View v) {
                    line_loading.setVisibility(View.VISIBLE);
                    line_hint.setVisibility(View.GONE);
                    isFirstLoadck = true;
                    pageNumber = 1;
                    initdatas();
                }
            });
        }
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched view type fails with
     * ClassCastException at the caller.
     */
    protected <T extends View> T $(@IdRes int id) {
        return view.findViewById(id);
    }

    protected void onDataSucceed() {
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.GONE);
        }
    }


    /**
     * A null or empty message falls back to the default "no data" text, and the empty-state icon
     * is used.
     */
    protected void onDataNull(String message) {
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.VISIBLE);
        }
        if (tv_hint != null) {
            if (message != null && message.length() > 0) {
                tv_hint.setText(message);
            } else {
                tv_hint.setText("暂无数据");
            }
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_null_icon);
        }
    }

    /**
     * Same overlay as onDataNull, but with the error icon and a load-failed default text.
     */
    protected void onDataError(String message) {
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.VISIBLE);
        }
        if (tv_hint != null) {
            if (message != null && message.length() > 0) {
                tv_hint.setText(message);
            } else {
                tv_hint.setText("数据加载失败");
            }
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
        }
    }

    /**
     * Always shows the fixed network-error text; no message can be passed in.
     */
    protected void onDataNetworkError() {
        if (line_loading != null) {
            line_loading.setVisibility(View.GONE);
        }
        if (line_hint != null) {
            line_hint.setVisibility(View.VISIBLE);
        }
        if (tv_hint != null) {
            tv_hint.setText("网络异常");
        }
        if (img_hint != null) {
            img_hint.setImageResource(R.mipmap.hint_data_erro_icon);
        }
    }

    protected void setImgLiftResid(int resid) {
        if (img_lift == null) {
            return;
        }
        // A resid above 0 shows the image and 0 hides it, so passing 0 removes the icon.
        img_lift.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        img_lift.setImageResource(resid);
    }

    protected void setImgRightResid(int resid) {
        if (img_right == null) {
            return;
        }
        img_right.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        img_right.setImageResource(resid);
    }

    protected void setImgLiftClickListener(View.OnClickListener clickListener) {
        if (img_lift != null) {
            img_lift.setOnClickListener(clickListener);
        }
    }

    protected void setImgReghtClickListener(View.OnClickListener clickListener) {
        if (img_right != null) {
            img_right.setOnClickListener(clickListener);
        }
    }
    protected void setTextLiftOnclickListener(View.OnClickListener onClickListener) {
        if (tv_lift != null) {
            tv_lift.setOnClickListener(onClickListener);
        }
    }
    protected void setTextRightOnclickListener(View.OnClickListener onClickListener) {
        if (tv_right != null) {
            tv_right.setOnClickListener(onClickListener);
        }
    }

    protected void setTextTitleName(String name) {
        if (tv_title == null) {
            return;
        }
        // Null or empty text hides the title instead of leaving an empty gap; the two setters
        // below follow the same rule.
        tv_title.setVisibility((name != null && name.length() > 0) ? View.VISIBLE : View.GONE);
        tv_title.setText(name);
    }

    protected void setTextLiftName(String name) {
        if (tv_lift == null) {
            return;
        }
        tv_lift.setVisibility((name != null && name.length() > 0) ? View.VISIBLE : View.GONE);
        tv_lift.setText(name);
    }

    protected void setTextRightName(String name) {
        if (tv_right == null) {
            return;
        }
        tv_right.setVisibility((name != null && name.length() > 0) ? View.VISIBLE : View.GONE);
        tv_right.setText(name);
    }

    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager linearLayoutManager) {

        // A null manager gets a vertical list with a 1-pixel divider in color fgx; a supplied
        // manager gets no decoration. Each call adds another divider, so calling it twice doubles
        // them.
        LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);

        if (recyclerView != null) {
            if (linearLayoutManager == null) {
                recyclerView.setLayoutManager(defaultLayoutManager);
                recyclerView.addItemDecoration(new MyDeviderDecoration(mContext, R.color.fgx, 1));
            } else {
                recyclerView.setLayoutManager(linearLayoutManager);
            }
        }
    }

    /**
     * Same as above, but the caller chooses the divider color resource and thickness in pixels.
     */
    protected void setRecyviewLayoutManager(RecyclerView.LayoutManager linearLayoutManager, int resid, int pixel) {
        LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
        if (recyclerView != null) {
            if (linearLayoutManager == null) {
                recyclerView.setLayoutManager(defaultLayoutManager);
                recyclerView.addItemDecoration(new MyDeviderDecoration(mContext, resid, pixel));
            } else {
                recyclerView.setLayoutManager(linearLayoutManager);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from this fragment, including the banner's settings screen, uses the zoom
        // transition; getActivity() must not be null at that point.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
