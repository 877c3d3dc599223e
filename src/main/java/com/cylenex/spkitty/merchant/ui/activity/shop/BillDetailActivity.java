/*
 * Shows one settlement's order lines and a bar chart of its totals, using the "id", "money" and
 * "status" extras that BillListActivity puts in its Intent. initViews reads those extras and
 * builds the list. initdatas sends two separate requests, one for the first page of orders and one
 * for the summary figures. Each load-more gesture then asks for the next page. Paging is gated by
 * the local isloading flag and the inherited isLoadDataFinishck flag, and pageNumber advances only
 * after a page has been appended.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemBillCashOrderDetailAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.MerchantOrderList;
import com.cylenex.spkitty.merchant.entity.shop.MerchantOrderMessage;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.BarCharMoenyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class BillDetailActivity extends BaseActivity {


    private RecyclerView recyBillDetailList;
    private ItemBillCashOrderDetailAdapter adapter;
    private BarCharMoenyView barchart;
    private TextView tvMoney, tvStatus;
    private RefreshLayout refreshLayout;
    private String settleId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("账单明细");

        recyBillDetailList = $(R.id.recyBillDetailList);
        barchart = $(R.id.barchart);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyBillDetailList.setLayoutManager(linearLayoutManager);
        adapter = new ItemBillCashOrderDetailAdapter(mContext);
        recyBillDetailList.setAdapter(adapter);

        tvMoney = $(R.id.tvMoney);
        tvStatus = $(R.id.tvStatus);
        refreshLayout=$(R.id.refreshLayout);

        httpModel = new MerchantModel();
        // A missing extra falls back to an empty string, so both requests still go out with a
        // non-null settleId.
        settleId = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";

        tvMoney.setText(getIntent().getStringExtra("money") != null ? getIntent().getStringExtra("money") : "");
        tvStatus.setText(getIntent().getStringExtra("status") != null ? getIntent().getStringExtra("status") : "");



    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);

        // Refresh is turned off, so the list only grows through load-more. Nothing on this screen
        // resets pageNumber or clears the adapter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getShopBillOrderList();
            }
        });
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // The two requests are sent one after the other. Each callback fills only its own views,
        // so the order in which they answer does not matter.
        getShopBillOrderList();
        getShopBillOrderMessage();
    }

    /**
     * Set when a page request is sent and cleared in onFinish. Repeated load-more gestures in
     * between cannot request the same page twice.
     */
    private boolean isloading=false;
    /**
     * 商家账单订单列表
     */
    private void getShopBillOrderList() {
        // Once the inherited isLoadDataFinishck is set, by a short page or by a failure, every
        // later call returns here and no more pages are requested.
        if (isloading||isLoadDataFinishck){
            return;
        }
        isloading=true;
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("settleId", settleId);
        paramsmap.put("pageNumber", pageNumber);
        paramsmap.put("pageSize", pageSize);
        httpModel.getMerchantOrderList(paramsmap, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                // A failed request ends paging for this screen. The footer reports failure, and
                // later load-more gestures are ignored by the guard above.
                isLoadDataFinishck=true;
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                MerchantOrderList merchantOrderList = null;
                if (baseResponse instanceof MerchantOrderList) {
                    merchantOrderList = (MerchantOrderList) baseResponse;
                }

                if (isCheckSucced(baseResponse.getCode()) && merchantOrderList != null && merchantOrderList.getData() != null) {
                        adapter.addBottonDatas(merchantOrderList.getData().getList());
                        // pageNumber moves on only after a successful append. Example: if pageSize
                        // were 10 and this page held 10 rows, the next request asks for the
                        // following page; had it held 6, the check below stops paging.
                        BillDetailActivity.this.pageNumber++;
                        if (merchantOrderList.getData().getList().size() < BillDetailActivity.this.pageSize) {
                            isLoadDataFinishck=true;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                } else {
                    // A bad code or an unexpected response type shows the server message and fails
                    // this load-more. Paging stays open, so the same page can be requested again.
                    ToastUtil.show_toast(baseResponse.getMessage());
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared here, and not in onSuccess or onFailure, so one place releases the gate
                // for every outcome of the request.
                isloading=false;
            }
        });
    }

    /**
     * 商家账单固定数据
     */
    private void getShopBillOrderMessage() {
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("settleId", settleId);
        httpModel.getMerchantOrderMessage(paramsmap, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                MerchantOrderMessage merchantOrderMessage = null;
                if (baseResponse instanceof MerchantOrderMessage) {
                    merchantOrderMessage = (MerchantOrderMessage) baseResponse;
                }
                if (isCheckSucced(baseResponse.getCode()) && merchantOrderMessage != null && merchantOrderMessage.getData() != null) {

                    // The chart receives the three summed amounts in this order: goods, send fee,
                    // then disburse. It is left unchanged when the response is unusable.
                    barchart.setdata(merchantOrderMessage.getData().getGoodSumPrice(), merchantOrderMessage.getData().getSendFeeSumPrice(), merchantOrderMessage.getData().getDisburseSumPrice());
                } else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }
        });
    }
}
