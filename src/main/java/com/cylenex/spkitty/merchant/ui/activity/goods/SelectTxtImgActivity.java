/*
 * Shows a single-choice list of either goods classes for the current merchant or goods types,
 * depending on the "goodsClass" extra. The entry whose id equals the incoming "id" extra is marked
 * as selected. Both requests append rows to the shared data list and hand it to the adapter.
 * Tapping a row returns that row's id and name on the launch intent with RESULT_OK.
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemSelectTxtImgAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.SelectTxtImgEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsClassListEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsTypeListEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择品种和分类页面
 */
public class SelectTxtImgActivity extends BaseActivity {
    private RecyclerView recyTxtList;
    private ItemSelectTxtImgAdapter adapter;
    private String id;
    /**
     * Rows from the chosen request are appended here. Only one request is made per screen from
     * initdatas.
     */
    private List<SelectTxtImgEntity> data = new ArrayList<>();
    /**
     * Set from the "goodsClass" extra; it picks which request fills the list.
     */
    private boolean isGoodsClass = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_txt_img;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("" + getIntent().getStringExtra("titleName"));
        recyTxtList = $(R.id.recyTxtList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyTxtList.setLayoutManager(manager);
        adapter = new ItemSelectTxtImgAdapter(mContext);
        recyTxtList.setAdapter(adapter);
        // Defaults to an empty string so that the id.equals calls in both callbacks do not throw
        // when no current selection was passed in.
        id = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";
        // Both requests started from initdatas go through this model.
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        isGoodsClass = getIntent().getBooleanExtra("goodsClass", false);
        if (isGoodsClass) {
            getGoodsClassList();
        } else {
            getGoodsTypeList();
        }
    }

    private void getGoodsClassList() {
        Map<String, Object> map = new HashMap<>();
        // The query is limited to the logged-in user's merchant id and sorted by the sort field in
        // ascending order.
        map.put("firmIdEQ", PreferenceHelper.getUser().getMerchantsId());
        map.put("orderBy", "sort");
        map.put("direction", "ASC");
        httpModel.getGoodsClassList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onDataError(msg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // A response of any other type becomes null and falls through to the error branch
                // with the response's message.
                GoodsClassListEntity entity = response instanceof GoodsClassListEntity ? (GoodsClassListEntity) response : null;
                if (isCheckSucced(response.getCode()) && entity != null && entity.getData() != null) {
                    for (int i = 0; i < entity.getData().size(); i++) {
                        // Each class becomes a row of name, id and a selected flag that is true
                        // only when its id equals the incoming id.
                        data.add(new SelectTxtImgEntity(entity.getData().get(i).getName(), entity.getData().get(i).getId(), id.equals(entity.getData().get(i).getId())));
                    }
                    // Rows reach the adapter only after the loop, and the success state is
                    // reported only after that.
                    adapter.setDataList(data);
                    onDataSucceed();
                } else {
                    onDataError(response.getMessage());
                }

            }
        });
    }

    private void getGoodsTypeList() {
        Map<String, Object> map = new HashMap<>();
        // This request sends a fixed type filter and no merchant id.
        map.put("typeEQ", "1");
        httpModel.getGoodsTypeList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onDataError(msg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                GoodsTypeListEntity entity = response instanceof GoodsTypeListEntity ? (GoodsTypeListEntity) response : null;
                // The success check also requires the nested list to be non-null, because the
                // types arrive wrapped one level deeper than the classes.
                if (isCheckSucced(response.getCode()) && entity != null && entity.getData() != null && entity.getData().getList() != null) {
                    // Here the success state is reported before the rows are built, unlike in the
                    // class request.
                    onDataSucceed();
                    for (int i = 0; i < entity.getData().getList().size(); i++) {
                        data.add(new SelectTxtImgEntity(entity.getData().getList().get(i).getName(), entity.getData().getList().get(i).getId(), id.equals(entity.getData().getList().get(i).getId())));
                    }
                    adapter.setDataList(data);
                } else {
                    onDataError(response.getMessage());
                }

            }
        });
    }

    private BaseRecyAdapter.OnItemClickListener onItemClickListener = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int i, Object o) {
            // The launch intent is reused, so its original extras come back with "id" and "name"
            // replaced by the tapped row's values.
            Intent intent = getIntent();
            intent.putExtra("id", adapter.getItemData(i).getId());
            intent.putExtra("name", adapter.getItemData(i).getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
