/*
 * Lets a merchant search their shop's goods by keyword and act on each result from the list. A
 * search key press stores the typed keyword in name, and searchGoodsList sends it with the user's
 * shelf id, sorted ascending by "sort", to fill the adapter. Each row's buttons open the edit
 * screen for that item, move the item to the top of the local list, or take it on or off the
 * shelf. A shelf change that succeeds repeats the search with the stored keyword. initEvents
 * relies on the views and adapter that initViews creates.
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemShopGoodsAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.GoodsListEnity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.KeyboardUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class SearchShopGoodsActivity extends BaseActivity {
    private RecyclerView recyGoodsList;
    private ItemShopGoodsAdapter adapter;
    private EditText edtMessage;
    private TextView tvSearchDataHint, tvCancleSearch;
    /**
     * Holds the last submitted keyword, not the live text box, so a refresh after a shelf change
     * repeats the same search even if the user has edited the field since.
     */
    private String name = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_shop_goods;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyGoodsList = $(R.id.recyGoodsList);
        edtMessage = $(R.id.edtMessage);
        tvSearchDataHint = $(R.id.tvSearchDataHint);
        tvCancleSearch = $(R.id.tvCancleSearch);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyGoodsList.setLayoutManager(mLinearLayoutManager);
        adapter = new ItemShopGoodsAdapter(mContext);
        recyGoodsList.setAdapter(adapter);
        // All three requests in this screen go through httpModel, so it must be set before any
        // listener can fire.
        httpModel = new MerchantModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        edtMessage.setOnEditorActionListener(onEditorActionListener);
        tvCancleSearch.setOnClickListener(onClickListener);
        adapter.setOnItemViewListener(onItemViewListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is handled; other editor actions pass through untouched.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field shows a toast and sends nothing, leaving name unchanged;
                // whitespace still counts as input, so a single space (length 1) is searched.
                if (edtMessage.getText().toString().length() > 0) {
                    name = edtMessage.getText().toString();
                    KeyboardUtil.hideSoftInput(edtMessage, mContext);
                    searchGoodsList();
                }else {
                    ToastUtil.show_toast("请输入商品关键词");
                }
            }

            // Returning false leaves the editor action unconsumed, so the system's default
            // handling still runs.
            return false;
        }

    };
    private ItemShopGoodsAdapter.OnItemViewListener onItemViewListener = new ItemShopGoodsAdapter.OnItemViewListener() {
        @Override
        public void onItemView(int postion, View view) {
            switch (view.getId()) {
                case R.id.tvGoodsOperate:
                    Intent intent = new Intent(mContext, AddShopGoodsActivity.class);
                    // postion is the adapter index of the tapped row, and dataBean is read once
                    // for all the extras below.
                    GoodsListEnity.DataBean dataBean = adapter.getItemData(postion);
                    //商品分类
                    if (dataBean.getCategoryCollection() != null && dataBean.getCategoryCollection().size() > 0) {
                        intent.putExtra("goodsTypeId", dataBean.getCategoryCollection().get(0));
                    }
                    if (dataBean.getCategoryNameCollection() != null && dataBean.getCategoryNameCollection().size() > 0) {
                        intent.putExtra("goodsTypeName", dataBean.getCategoryNameCollection().get(0));
                    }
                    if (dataBean.getClassificationCollection() != null && dataBean.getClassificationCollection().size() > 0) {
                        intent.putExtra("goodsClassId", dataBean.getClassificationCollection().get(0));
                    }
                    if (dataBean.getClassificationNameCollection() != null && dataBean.getClassificationNameCollection().size() > 0) {
                        intent.putExtra("goodsClassName", dataBean.getClassificationNameCollection().get(0));
                    }
                    intent.putExtra("id",adapter.getItemData(postion).getId());
                    startActivity(intent);
                    // Closing this screen means leaving the edit screen does not return to the
                    // search results.
                    finish();
                    break;
                case R.id.tvGoodsStick:
                        // Row 0 is already on top, so it is skipped; for postion 3, that item is
                        // removed and reinserted at 0, and items 0 to 2 shift to 1 to 3. Only the
                        // adapter's local list is reordered; no request is made.
                        if (postion > 0) {
                            GoodsListEnity.DataBean stickBean = adapter.getItemData(postion);
                            adapter.getData().remove(postion);
                            adapter.getData().add(0, stickBean);
                            adapter.notifyDataSetChanged();
                            recyGoodsList.scrollToPosition(0);
                        }
                    break;
                case R.id.tvGoodsSold:
                        // The current shelf state picks the opposite call: an item on the shelf is
                        // taken off, and one off the shelf is put on.
                        if(adapter.getItemData(postion).isOnShelf()) {
                            offGoodsMessage(adapter.getItemData(postion).getId());
                        }else {
                            onGoodsMessage(adapter.getItemData(postion).getId());
                        }
                break;

            }
        }
    };
    /**
     *下架商品
     */
    private void offGoodsMessage(String id){
        // onFinish closes the shared network loading dialog after the off-shelf request completes.
        httpModel.offGoods(id, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse dataModel) {
                super.onSuccess(dataModel);
                // The list is refreshed only when the response code passes isCheckSucced, so the
                // shown shelf state matches the server.
                if (isCheckSucced(dataModel.getCode())) {
                    searchGoodsList();
                }
            }
        });
    }
    /**
    *上架商品
     */
    private void onGoodsMessage(String id){
        httpModel.onGoods(id, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse dataModel) {
                super.onSuccess(dataModel);

                // Same refresh rule as offGoodsMessage: a successful on-shelf change reruns the
                // stored search.
                if (isCheckSucced(dataModel.getCode())) {
                    searchGoodsList();
                }
            }
        });
    }
    /**
     * 商品列表
     */
    private void searchGoodsList() {
        // Query parameters: a name filter with the stored keyword, an exact match on the user's
        // shelf id, and ascending order on the sort field.
        Map<String, Object> maps = new HashMap<>();
        maps.put("nameLK", name);  //商品名称
        // Requires PreferenceHelper.getUser() to return a user; the shelf id restricts results to
        // this merchant's own goods.
        maps.put("shelfIdEQ", PreferenceHelper.getUser().getShelfId());
        maps.put("orderBy", "sort");   //排序字段
        maps.put("direction", "ASC"); //升序：ASC     降序：DESC
        httpModel.getGoodsList(maps, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse dataModel) {
                super.onSuccess(dataModel);
                GoodsListEnity goodsListEnity = null;
                // The response is cast only when it is really a GoodsListEnity; otherwise
                // goodsListEnity stays null and the else branch runs.
                if (dataModel instanceof GoodsListEnity) {
                    goodsListEnity = (GoodsListEnity) dataModel;
                }

                // All three checks must pass before the list is replaced; any failure leaves the
                // adapter's previous list as it was.
                if (isCheckSucced(dataModel.getCode()) && goodsListEnity != null && goodsListEnity.getData() != null) {
                    adapter.setDataList(goodsListEnity.getData());
                    // With zero results the hint shows the label followed by a not-found marker;
                    // with any results it shows the label alone.
                    tvSearchDataHint.setText("查询结果："+(goodsListEnity.getData().size()==0?"未找到":""));
                } else {
                    // The server's message is shown as a toast, both for a failed code and for a
                    // body that is not a goods list.
                    ToastUtil.show_toast(dataModel.getMessage());
                }
            }
        });
    }
}
