// Stand-in for the private pull-refresh library's com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView:
// a view (usable from XML) holding a SmartRefreshLayout around a RecyclerView, delegating to both.
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PullRecyclerView extends FrameLayout {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public interface PullRefreshListener {
        void onRefresh(RefreshLayout refreshLayout);

        void onLoadMore(RefreshLayout refreshLayout);
    }

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setEnableRefreshData(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadData(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    public void setOnRefreshListener(final PullRefreshListener listener) {
        refreshLayout.setOnRefreshListener(layout -> listener.onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> listener.onLoadMore(layout));
    }
}
