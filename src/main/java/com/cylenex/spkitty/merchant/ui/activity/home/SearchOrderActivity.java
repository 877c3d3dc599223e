/*
 * Looks up orders by the number typed into the input box and lists the matches for the current
 * merchant. A search key on the keyboard runs searchOrder, whose reply replaces the adapter's
 * rows; tapping a row opens OrderMessageActivity for that order and closes this screen. Row
 * callbacks from ItemOrderListAdapter fetch an order's details on demand, either caching them in
 * the row for display or sending them straight to the Sunmi printer. An EventBus message flagged
 * isUploadOrderList re-runs the search, so the list follows changes made elsewhere. initViews
 * builds the views, adapter and model that initEvents then wires up, so it must run first.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemOrderListAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.sunmi.trans.SunmiPrinterHelper;
import com.szy.lib.network.api.common.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询订单
 */
public class SearchOrderActivity extends BaseActivity {
    private EditText edtMessage;
    private ItemOrderListAdapter adapter;
    private TextView tvSearchDataHint,tvCancleSearch;

    /**
     * Only the cancel text view is given this listener; any other id falls through with no effect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvCancleSearch:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {

                //隐藏软键盘
                KeyboardUtil.hideSoftInput(edtMessage,mContext);

                // Trimming means input made only of spaces counts as empty, so it shows the toast
                // and sends no request.
                if (edtMessage.getText().toString().trim().length() == 0) {
                    ToastUtil.show_toast("请先输入单号");
                } else {
                    //查询订单列表
                    searchOrder();
                }

            }
            // Returning false leaves the action unconsumed, so the TextView may still apply its
            // own default handling.
            return false;
        }
    };

    private BaseRecyAdapter.OnItemClickListener onItemClickListener = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object o) {
            // Only the order id is passed on; finishing here means going back from the detail
            // screen skips this search page.
            Intent intent = new Intent(mContext, OrderMessageActivity.class)
                    .putExtra("buyOrderId", adapter.getItemData(i).getBuyOrderId());
            startActivity(intent);
            finish();
        }
    };

    private ItemOrderListAdapter.OnItemGoodsLoadListener onLoadItemGoodsListener = new ItemOrderListAdapter.OnItemGoodsLoadListener() {
        @Override
        public void onload(int position) {
            // false marks a display request: the reply is stored in the row and the list redrawn
            // instead of printed.
            getOrderItemMessage(position, false);
        }

        @Override
        public void onPrint(int position) {
            // Details already cached by an earlier onload are printed at once; otherwise they are
            // fetched first and printed from the reply.
            if (adapter.getItemData(position).getOrderListMesssageEntity() != null) {
                SunmiPrinterHelper.getInstance().printOrderBitmap(adapter.getItemData(position).getOrderListMesssageEntity(), mContext);
            } else {
                getOrderItemMessage(position, true);
            }
        }
    };

    /**
     * 获取订单详细信息
     */
    private void getOrderItemMessage(final int position, final boolean isPrintOrder) {

        // The reply is written to the row tapped, even if the list is replaced between request
        // and reply.
        final OrderListEntity.DataBean.ListBean item = adapter.getItemData(position);
        // Both ids are read from the same row as the captured item, at the moment of the request.
        Map<String, Object> map = new HashMap<>();
        map.put("buyOrderId", adapter.getItemData(position).getBuyOrderId());
        map.put("merchantId", adapter.getItemData(position).getMerchantId());

        httpModel.getOrderMessage(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                super.onSuccess(t);

                OrderMessageEntity orderMessageEntity = null;
                if (t instanceof OrderMessageEntity) {
                    orderMessageEntity = (OrderMessageEntity) t;
                }

                // A failing code, a reply of another type or missing data is dropped silently; no
                // failure handler is overridden here, so network errors get only the base
                // observer's behaviour.
                if (isCheckSucced(t.getCode()) && orderMessageEntity != null && orderMessageEntity.getData() != null) {

                    // The print path does not store the fetched details in the row, so printing
                    // the same row again repeats the request.
                    if (isPrintOrder) {
                        SunmiPrinterHelper.getInstance().printOrderBitmap(orderMessageEntity.getData(), mContext);

                    } else {

                        item.setOrderListMesssageEntity(orderMessageEntity.getData());
                        item.setShow(true);
                        // Redraws every row; the updated item only shows if it is still in the
                        // adapter's current list.
                        adapter.notifyDataSetChanged();

                    }
                }

            }

        });
    }


    private void searchOrder() {

        Map<String, Object> map = new HashMap<>();
        map.put("idEQ", edtMessage.getText().toString().trim());

        // A user with no merchant id sends an empty string instead of a null value for this key.
        String merchantId = PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : "";
        map.put("merchantIdEQ", merchantId);

        httpModel.getOrderList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                super.onSuccess(t);

                OrderListEntity listEntity = null;
                if (t instanceof OrderListEntity) {
                    listEntity = (OrderListEntity) t;
                }

                if (isCheckSucced(t.getCode()) && listEntity != null && listEntity.getData() != null && listEntity.getData().getList() != null) {

                    // An empty list still counts as success: the hint says nothing matched and the
                    // adapter is set to the empty list.
                    tvSearchDataHint.setText(listEntity.getData().getList().size() == 0 ? "查询结果：未找到匹配的订单" : "查询结果：");

                    adapter.setDataList(listEntity.getData().getList());

                } else {
                    // An unsuccessful reply empties the old results before showing the server's
                    // message.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();

                    ToastUtil.show_toast(t.getMessage());
                }
            }

            @Override
            public void onFailure(String e) {
                // A network failure only shows the error; rows from the last successful search
                // stay on screen.
                super.onFailure(e);
                ToastUtil.show_toast(e);
            }
        });


    }

    @Override
    protected void initEvents() {
        super.initEvents();

        edtMessage.setOnEditorActionListener(onEditorActionListener);
        tvCancleSearch.setOnClickListener(onClickListener);
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnLoadItemGoodsListener(onLoadItemGoodsListener);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_order;
    }


    @Override
    protected void initViews() {
        super.initViews();

        recyclerView = $(R.id.recyOrderList);
        edtMessage = $(R.id.edtMessage);
        tvSearchDataHint = $(R.id.tvSearchDataHint);
        tvCancleSearch = $(R.id.tvCancleSearch);

        setRecyviewLayoutManager(null, R.color.white, 0);

        // Adapter and model are created here because initEvents, the row callbacks and searchOrder
        // all use them.
        adapter = new ItemOrderListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        httpModel = new MerchantModel();

        // The registration made here is undone in onDestroy with the same object; otherwise
        // EventBus would keep a reference to it after the screen is gone.
        EventBus.getDefault().register(mContext);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);

    }

    /**
     * Null messages and those without the isUploadOrderList flag are ignored. The search uses
     * whatever text is in the box when the event arrives and skips the empty check the keyboard
     * path applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDateList(EventBusMessageEntity eventBusMessageEntity) {

        if (eventBusMessageEntity != null) {
            if (eventBusMessageEntity.isUploadOrderList()) {

                //更新订单列表
                searchOrder();

            }
        }
    }


}
