/*
 * Lists the logged-in merchant's hotels, using the refresh and load-more hooks inherited from
 * BaseActivity. initdatas, onRefreshData and onLoadData all call the same getShopHotelList, which
 * sends the inherited pageNumber and pageSize. The callback then separates three cases: a first
 * load (the inherited isFirstLoadck flag), a refresh (pageNumber equal to 1) and a later page. The
 * first load and each refresh replace the adapter's data, later pages are appended, and pageNumber
 * advances only when a non-empty page arrives.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemHotelListAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopHotelListEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class HotelListActivity extends BaseActivity {

    private ItemHotelListAdapter adapter;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_hotel_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("合作酒店");
        recyclerView = $(R.id.recyHotelList);
        setRecyviewLayoutManager(null, R.color.white, 0);
        adapter = new ItemHotelListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        httpModel = new MerchantModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);

        setOnRefreshListener(true, true);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
       getShopHotelList();

    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        getShopHotelList();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getShopHotelList();
    }

    /**
     * 商家酒店列表
     */
    private void getShopHotelList() {
        // Unlike the bill screens, there is no in-flight flag here. Each hook call sends a request
        // for whatever pageNumber currently holds.
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("merchantsIdEQ", PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId(): "");
        paramsmap.put("orderBy", "createdTime");
        paramsmap.put("pageNumber", pageNumber);
        paramsmap.put("pageSize", pageSize);
        httpModel.getShopHotelList(paramsmap, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                // Failures are routed by stage. First-load errors go to onDataError, a failure
                // while pageNumber is 1 counts as a failed refresh, and any other page counts as a
                // failed load-more.
                if (isFirstLoadck) {
                    HotelListActivity.this.onDataError(errorMessage);
                } else {
                    if (pageNumber == 1) {
                        HotelListActivity.this.onRefreshDataError();
                    } else {
                        HotelListActivity.this.onLoadDataError();
                    }
                }
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                ShopHotelListEntity shopHotelListEntity = null;
                if (baseResponse instanceof ShopHotelListEntity) {
                    shopHotelListEntity = (ShopHotelListEntity) baseResponse;
                }
                if (isCheckSucced(baseResponse.getCode()) && shopHotelListEntity != null && shopHotelListEntity.getData() != null) {
                    // While isFirstLoadck is true, no first page has been shown. An empty result
                    // leaves the flag true and pageNumber unchanged, so the next call is handled
                    // as a first load again.
                    if (isFirstLoadck) {
                        if (shopHotelListEntity.getData().size() == 0) {
                            onDataNull(baseResponse.getMessage());
                        } else {
                            HotelListActivity.this.onDataSucceed();
                            // After a non-empty first page, pageNumber moves past 1. From then on,
                            // this callback reads pageNumber 1 as a refresh.
                            HotelListActivity.this.pageNumber++;
                            adapter.setDataList(shopHotelListEntity.getData());
                            isFirstLoadck = false;
                        }
                    } else {
                        if (pageNumber == 1) {
                            if (shopHotelListEntity.getData().size() == 0) {
                                // An empty refresh ends the refresh and empties the list.
                                onRefreshDataSucceed();
                                adapter.setDataList(shopHotelListEntity.getData());
                            } else {
                                onRefreshDataSucceed();
                                // A non-empty refresh replaces the list and advances pageNumber,
                                // for example from 1 to 2, so the next load-more asks for page 2.
                                HotelListActivity.this.pageNumber++;
                                adapter.setDataList(shopHotelListEntity.getData());
                            }
                        } else {
                            // An empty later page is taken as the end of the data. Load-more is
                            // finished without touching the list or pageNumber.
                            if (shopHotelListEntity.getData().size() == 0) {
                                HotelListActivity.this.onLoadDataFinish();
                            } else {
                                HotelListActivity.this.onLoadDataSucceed();
                                HotelListActivity.this.pageNumber++;
                                adapter.addBottonDatas(shopHotelListEntity.getData());
                            }
                        }

                    }
                } else {
                    // A bad code or wrong response type is passed to onFailure with the server
                    // message. It then follows the same stage-based error path as a network
                    // failure.
                    onFailure(baseResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }
}
