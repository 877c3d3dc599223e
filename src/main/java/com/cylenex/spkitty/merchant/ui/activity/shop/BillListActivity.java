/*
 * Shows the merchant's settlement records as a paged list under a line chart and a withdrawal
 * summary, and opens BillDetailActivity for a tapped record. initdatas requests the first page and
 * the summary. Load-more gestures fetch further pages through the same getBillList, gated by
 * isloading and the inherited isLoadDataFinishck. Both requests filter by the merchant id of the
 * user stored in PreferenceHelper, sent as an empty string when that id is null. A tapped row
 * hands its id, withdraw money and status to the detail screen as Intent extras.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemBillCashDetailAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.BIllMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.BillListEntity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.LineChartWeekView;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class BillListActivity extends BaseActivity {

    private RecyclerView recyBillList;
    private ItemBillCashDetailAdapter adapter;
    private LineChartWeekView lineCharWee;
    private TextView tvMoneyAll, tvMoneyConvert, tvTime;
    private RefreshLayout refreshLayout;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("对账");

        recyBillList = $(R.id.recyBillList);
        lineCharWee = $(R.id.lineCharWee);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyBillList.setLayoutManager(linearLayoutManager);
        adapter = new ItemBillCashDetailAdapter(mContext);
        recyBillList.setAdapter(adapter);

        tvMoneyAll = $(R.id.tvmoneyAll);
        tvMoneyConvert = $(R.id.tvmoneyConvert);
        tvTime = $(R.id.tvTime);
        refreshLayout=$(R.id.refreshLayout);

        httpModel = new MerchantModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapter.setOnItemClickListener(onItemClickListener);
        // Refresh is off, so data only accumulates through load-more. Nothing here resets
        // pageNumber or clears the adapter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getBillList();
            }
        });

    }

    /**
     * The extra keys used here must match the ones BillDetailActivity reads. A mismatched key
     * there reads back as empty text and an empty settleId.
     */
    private BaseRecyAdapter.OnItemClickListener onItemClickListener = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object data) {
            Intent intent = new Intent(mContext, BillDetailActivity.class);
            intent.putExtra("id", adapter.getItemData(position).getId());
            // Concatenating with an empty string makes the withdraw amount a String extra.
            // BillDetailActivity reads it with getStringExtra, which returns null for an extra of
            // another type.
            intent.putExtra("money", (""+adapter.getItemData(position).getWithdrawMoney()));
            intent.putExtra("status", adapter.getItemData(position).getBillAppStatus());
            startActivity(intent);

        }
    };

    @Override
    protected void initdatas() {
        super.initdatas();
        getBillList();
        getBillMessage();
    }

    /**
     * Prevents overlapping page requests. It is set just before the call and cleared in onFinish.
     */
    private boolean isloading=false;
    /**
     * 对账单数据
     */
    private void getBillList() {
        // Once paging is marked finished, later load-more gestures do nothing.
        if (isLoadDataFinishck||isloading){
            return;
        }
        isloading=true;
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("pageNumber", pageNumber);
        paramsmap.put("pageSize", pageSize);
        paramsmap.put("merchantId", PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : "");
        httpModel.getBillList(paramsmap, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                // A failed request ends paging, so scrolling again will not retry it.
                isLoadDataFinishck=true;
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                BillListEntity billListEntity = null;
                if (baseResponse instanceof BillListEntity) {
                    billListEntity = (BillListEntity) baseResponse;
                }
                if (isCheckSucced(baseResponse.getCode()) && billListEntity != null && billListEntity.getData() != null && billListEntity.getData().getList() != null) {
                        // A page shorter than pageSize is taken as the last one. Example: with
                        // pageSize 10, a page of 4 rows stops paging and shows the no-more-data
                        // footer. A page of exactly 10 keeps paging open, and if the next page
                        // comes back empty, that request ends it.
                        if (billListEntity.getData().getList().size() < pageSize) {
                            isLoadDataFinishck=true;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        // The footer state is set first, then pageNumber is advanced and the rows
                        // are appended. All three steps happen only on a usable response with a
                        // non-null list.
                        BillListActivity.this.pageNumber++;
                        adapter.addBottonDatas(billListEntity.getData().getList());
                } else {
                    // Unlike BillDetailActivity, a bad code or missing list here also ends paging,
                    // and no message is shown.
                    isLoadDataFinishck=true;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isloading=false;
            }
        });
    }

    /**
     * 获取固定数据线图与上次提现
     */
    private void getBillMessage() {
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("merchantId", PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : "");
        // The chart window is built from DateUtils calls with -7 and -1. Appending 00:00:00 and
        // 23:59:59 stretches it over the whole first and last day.
        paramsmap.put("startDate", DateUtils.getOldDateyyyyMMdd(-7) + " 00:00:00");
        paramsmap.put("endDate", DateUtils.getOldDateyyyyMMdd(-1) + " 23:59:59");
        httpModel.getBillMessage(paramsmap, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                BIllMessageEntity bIllMessageEntity = null;
                if (baseResponse instanceof BIllMessageEntity) {
                    bIllMessageEntity = (BIllMessageEntity) baseResponse;
                }
                if (isCheckSucced(baseResponse.getCode()) && bIllMessageEntity != null && bIllMessageEntity.getData() != null) {
                    //今日收益
                    tvMoneyAll.setText("" + bIllMessageEntity.getData().getWithDrawInfo().getTodayWithdrawMoney());
                    //累计提现
                    tvMoneyConvert.setText(bIllMessageEntity.getData().getWithDrawInfo().getWithDrawMoney() + "元");
                    //提现时间
                    tvTime.setText(bIllMessageEntity.getData().getWithDrawInfo().getWithDrawDate() != null ? bIllMessageEntity.getData().getWithDrawInfo().getWithDrawDate() : "");


                    BIllMessageEntity.DataBean.StatisticsVoBean statisticsVoBean = bIllMessageEntity.getData().getStatisticsVo();

                    //折线图
                    if (statisticsVoBean != null && statisticsVoBean.getTimeLine() != null && statisticsVoBean.getSeries() != null && statisticsVoBean.getSeries().size() > 0 && statisticsVoBean.getSeries().get(0) != null && statisticsVoBean.getSeries().get(0).getData() != null)
                        lineCharWee.setData(bIllMessageEntity.getData().getStatisticsVo().getTimeLine(), bIllMessageEntity.getData().getStatisticsVo().getSeries().get(0).getData());


                } else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }
        });
    }


}
