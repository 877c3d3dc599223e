/*
 * Shows a paged list of the merchant's orders, filtered by a status code and an optional day, and
 * reacts to order events. getBundleData turns the fragment arguments into request filters kept in
 * the shared map. getOrderList adds paging and the merchant id to that map and routes each reply,
 * using isFirstLoadck and pageNumber, into first-load, refresh or load-more handling. Row
 * callbacks fetch an order's detail, either to expand the row or to print it, while EventBus
 * messages refresh the list or, on the new-orders list with auto-accept on, update and print the
 * incoming order. The isLoading and dateChanged flags allow one list request at a time and replay
 * a date change that arrives during a request.
 */
package com.cylenex.spkitty.merchant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemOrderListAdapter;
import com.cylenex.spkitty.merchant.base.BaseFragment;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderMessageEntity;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderMessageActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.sunmi.trans.SunmiPrinterHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {

    /**
     * Status code from the arguments; updateDateList compares it with "payed" to decide whether
     * this instance handles new-order events, and its empty default keeps that equals call from
     * failing.
     */
    private String orderCode = "";
    private ItemOrderListAdapter adapter;
    // 请求中换了日期：本次请求结束后按新日期重新加载
    private boolean dateChanged = false;
    /**
     * Request filters shared by every getOrderList call: status and date keys are set from the
     * arguments, while paging and merchant keys are overwritten on each call; an empty date passed
     * to updateMapDate leaves the previous date keys in place.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Opens the detail screen for the tapped row, passing that row's buyOrderId.
     */
    private BaseRecyAdapter.OnItemClickListener onItemClickListener = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object data) {
            Intent intent = new Intent(mContext, OrderMessageActivity.class)
                    .putExtra("buyOrderId", adapter.getItemData(position).getBuyOrderId());
            startActivity(intent);
        }
    };
    /**
     * onload fetches the detail to expand the row, while onPrint prints the detail already cached
     * on the row or, if there is none, fetches it and prints it without caching it.
     */
    private ItemOrderListAdapter.OnItemGoodsLoadListener onLoadItemGoodsListener = new ItemOrderListAdapter.OnItemGoodsLoadListener() {
        @Override
        public void onload(int position) {
            getOrderMessage(position, false);
        }

        @Override
        public void onPrint(int position) {
            if (adapter.getItemData(position).getOrderListMesssageEntity() != null) {
                SunmiPrinterHelper.getInstance().printOrderBitmap(adapter.getItemData(position).getOrderListMesssageEntity(), mContext);
            } else {
                getOrderMessage(position, true);
            }
        }
    };

    /**
     * The date may be null, as OrderOperationListFragment passes; getString with a default then
     * yields "" and no date filter is added.
     */
    public static OrderListFragment newInstance(String orderStatus, String date) {
        Bundle args = new Bundle();
        args.putString("orderCode", orderStatus);
        args.putString("date", date);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        if (bundle != null) {
            orderCode = bundle.getString("orderCode", "");
            // Codes not listed here add no status key; "all" sends the four statuses joined by
            // commas, and "refund" filters on the refund type not being the not-refunded value
            // rather than on status.
            switch (orderCode) {
                case "payed"://新订单
                    map.put("orderStatusIN", "payed");
                    break;
                case "dispatched"://进行中
                    map.put("orderStatusIN", "dispatched");
                    break;
                case "success"://已完成
                    map.put("orderStatusIN", "success");
                    break;
                case "canceled"://已取消
                    map.put("orderStatusIN", "canceled");
                    break;
                case "all"://全部
                    StringBuffer orderList = new StringBuffer();
                    orderList.append("payed").append(",")
                            .append("dispatched").append(",")
                            .append("success").append(",")
                            .append("canceled");
                    map.put("orderStatusIN", orderList.toString());
                    break;
                case "refund"://退款
                    map.put("orderPayefundTypeNEQ", "未退款");
                    break;
            }
            updateMapDate(bundle.getString("date", ""));
        }
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // The first load depends on initViews having already created httpModel and the adapter.
        getOrderList();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The adapter is created in initViews, so initViews must run before this.
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnLoadItemGoodsListener(onLoadItemGoodsListener);
        setOnRefreshListener(true, true);//下拉刷新
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = $(R.id.recyOrderList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ItemOrderListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        httpModel = new MerchantModel();
        // Registered here and unregistered in onDestroy, so updateDateList receives events on the
        // main thread for the whole span between the two.
        EventBus.getDefault().register(this);// 注册
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 注销
    }

    /**
     * Both flags are checked on their own, so one message can cause a refresh and also an
     * auto-accept. A successful updateOrderStatus posts an upload-list message that comes back
     * here and refreshes every registered list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDateList(EventBusMessageEntity entity) {
        if (entity != null && entity.isUploadOrderList()) {
            onRefreshData();
        }
        if (entity != null && entity.isUploadCreatOrderList()) {
            // 新订单列表
            if (orderCode.equals("payed")) {
                // 未开启自动接单或订单号为空时直接刷新
                if (!PreferenceHelper.isBooleanData("pm_orderReceive") ||
                        (entity.getOrderId() == null || entity.getOrderId().length() <= 0)) {
                    onRefreshData();
                } else {
                    // 修改订单状态
                    updateOrderStatus(entity.getOrderId(),
                            (PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : ""), "1");
                    // 直接打印
                    printOrderMessage(entity.getOrderId(),
                            (PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : ""));
                }
            }
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // The reply takes the refresh branch only if pageNumber is 1 when it arrives, and the
        // load-more branch otherwise.
        getOrderList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        getOrderList();
    }

    /**
     * A value longer than the 10-character pattern is cut to its first 10 characters, so a
     * date-time keeps only its day part, which then bounds the range from 00:00:00 to 23:59:59;
     * null or empty leaves the map unchanged.
     */
    private void updateMapDate(String date) {
        if (date != null && date.length() > 0) {
            String etFormat = "yyyy-MM-dd";
            if (date.length() > etFormat.length()) {
                date = date.substring(0, etFormat.length());
            }
            map.put("payCompleteTimeGTE", date + " 00:00:00");
            map.put("payCompleteTimeLTE", date + " 23:59:59");
        }
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // 正在加载中  则不请求
        if (isLoading) {
            // The call is dropped silently, and updateOrderDate sets dateChanged so its dropped
            // call is replayed in onFinish.
            return;
        }
        isLoading = true;
        //请求数据的条件
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("merchantIdEQ", (PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : ""));
        httpModel.getOrderList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Routes a failure by state: before any data it goes to the error view, on page 1
                // to the refresh error, otherwise to the load-more error.
                if (isFirstLoadck) {
                    onDataError(message);
                } else {
                    if (pageNumber == 1) {
                        onRefreshDataError();
                    } else {
                        onLoadDataError();
                    }
                }
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // A response of another type counts as invalid and goes to the error routing
                // below.
                OrderListEntity entity = response instanceof OrderListEntity ? (OrderListEntity) response : null;
                if (isCheckSucced(response.getCode()) && entity != null && entity.getData() != null) {
                    // Only a non-empty first page clears isFirstLoadck and moves pageNumber on (1
                    // becomes 2); an empty one shows the empty view and keeps the first-load route
                    // for the next reply.
                    if (isFirstLoadck) {// 首次加载：有数据则显示，否则展示空视图
                        if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                            onDataSucceed();
                            adapter.setDataList(entity.getData().getList());
                            pageNumber += 1;
                            isFirstLoadck = false;
                            adapter.notifyDataSetChanged();

                        } else {
                            onDataNull(null);
                        }
                    } else {
                        // A refresh replaces the rows even when the list is empty, which clears
                        // them before the empty view is shown; pageNumber becomes 2 for the next
                        // load-more.
                        if (pageNumber == 1) {
                            if (entity.getData().getList() != null) {
                                onRefreshDataSucceed();
                                adapter.setDataList(entity.getData().getList());
                                pageNumber += 1;
                                adapter.notifyDataSetChanged();
                                if (entity.getData().getList().size() == 0) {
                                    onDataNull(null);
                                } else {
                                    onDataSucceed();
                                }

                            } else {
                                onRefreshDataError();
                            }
                        } else {
                            if (entity.getData().getList() != null) {
                                // A non-empty page is appended and advances pageNumber; an empty
                                // page ends loading and leaves pageNumber as it was, so a further
                                // load asks for the same page.
                                if (entity.getData().getList().size() > 0) {
                                    onLoadDataSucceed();
                                    adapter.addBottonDatas(entity.getData().getList());
                                    pageNumber += 1;
                                } else {
                                    onLoadDataFinish();
                                }
                            } else {
                                onLoadDataError();
                            }
                        }
                    }
                } else {
                    // A non-success code is routed like a failure, but with the server's message.
                    if (isFirstLoadck) {
                        onDataError(response.getMessage());
                    } else {
                        if (pageNumber == 1) {
                            onRefreshDataError();
                        } else {
                            onLoadDataError();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // isLoading is cleared first so the replay below is not rejected by the guard; the
                // replay restarts at page 1 with the map as updateOrderDate left it.
                isLoading = false;
                if (dateChanged) {
                    dateChanged = false;
                    pageNumber = 1;
                    getOrderList();
                }
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderMessage(int position, boolean isPrintOrder) {
        // A local map, separate from the list filters, so the detail request does not disturb the
        // list query.
        Map<String, Object> map = new HashMap<>();
        map.put("buyOrderId", adapter.getItemData(position).getBuyOrderId());
        map.put("merchantId", adapter.getItemData(position).getMerchantId());
        // The row is kept now, so a list refreshed before the reply gets no detail on another order.
        final OrderListEntity.DataBean.ListBean item = adapter.getItemData(position);
        httpModel.getOrderMessage(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OrderMessageEntity entity = response instanceof OrderMessageEntity ? (OrderMessageEntity) response : null;
                if (isCheckSucced(response.getCode()) && entity != null && entity.getData() != null) {
                    // The print path does not cache the detail, so the next print of the same row
                    // fetches it again.
                    if (isPrintOrder) {
                        SunmiPrinterHelper.getInstance().printOrderBitmap(entity.getData(), mContext);
                    } else {
                        // Caching the detail and marking the row shown lets later prints use it
                        // directly; the whole list is redrawn.
                        item.setOrderListMesssageEntity(entity.getData());
                        item.setShow(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 更新订单状态
     */
    private void updateOrderStatus(String orderId, String merchantId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("buyOrderId", orderId);
        map.put("merchantId", merchantId);
        map.put("type", type);
        httpModel.updateOrderStatus(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    EventBusMessageEntity entity = new EventBusMessageEntity();
                    entity.setUploadOrderList(true);
                    EventBus.getDefault().post(entity);
                }
            }
        });
    }

    /**
     * 打印订单详情
     */
    private void printOrderMessage(String orderId, String merchantId) {
        Map<String, Object> map = new HashMap<>();
        map.put("buyOrderId", orderId);
        map.put("merchantId", merchantId);
        httpModel.getOrderMessage(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OrderMessageEntity entity = response instanceof OrderMessageEntity ? (OrderMessageEntity) response : null;
                if (isCheckSucced(response.getCode()) && entity != null && entity.getData() != null) {
                    SunmiPrinterHelper.getInstance().printOrderBitmap(entity.getData(), mContext);
                }
            }
        });
    }

    public void updateOrderDate(String date) {
        updateMapDate(date);
        // Reset to page 1 so the reply replaces the list through the refresh branch. If a request
        // is still in flight, the new date is loaded when it finishes.
        pageNumber = 1;
        // Records whether the call below will be dropped: with a request running, isLoading is
        // true, getOrderList returns at once, and onFinish later reloads page 1 with the new date.
        dateChanged = isLoading;
        getOrderList();
    }
}
