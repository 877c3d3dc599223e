/*
 * Edits a list of goods attribute key/value entries. The list arrives as a JSON array in the
 * "data" extra and goes back as JSON in the "newData" extra. initdatas fills the adapter, the add
 * button appends an empty entry, and the adapter's item click callback removes that entry. The
 * right title button saves, but only when every key and value is filled. Going back finishes at
 * once for an empty list and otherwise asks for confirmation.
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemAddGoodsNatureAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsMessageEntity;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性管理
 */
public class AddGoodsNatureActivity extends BaseActivity {
    private RecyclerView recyNatureList;
    private ItemAddGoodsNatureAdapter adapter;
    private TextView tvAddNature;
    /**
     * Replaced by the parsed list in initdatas. Saving reads adapter.getData(), not this field.
     */
    private List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean> data =new ArrayList<>();
    /**
     * 检查有没有未填写的数据
     */
    private boolean checkDataNull(){
        // Checks every row without stopping early. The result is true if any key or value is null
        // or empty; for example, key "color" with value "" gives true.
        boolean CheckResult= false;
        for (int i=0;i<adapter.getItemCount();i++){
            if (adapter.getItemData(i).getAttributeKey()==null || adapter.getItemData(i).getAttributeKey().length()==0){
                CheckResult=true;
            }
            if (adapter.getItemData(i).getAttributeValue()==null || adapter.getItemData(i).getAttributeValue().length()==0){
                CheckResult=true;
            }
        }
        return  CheckResult;
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tvAddNature:
                    // Appends a blank bean, which blocks saving until both of its fields are
                    // filled.
                    adapter.addBottonData(new GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean());
                    break;
                case R.id.tv_title_right:
                    if (checkDataNull()){
                        ToastUtil.show_toast("请先将数据填写完整");
                    }
                    else {
                        // Reuses the launching intent, so the result carries its original extras
                        // plus "newData" holding the adapter's current list.
                        Intent intent=getIntent();
                         intent.putExtra("newData",new Gson().toJson(adapter.getData()));
                         setResult(RESULT_OK,intent);
                         finish();
                    }
                    break;

            }
        }
    };
    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("属性管理");
        setTextRightName("保存");
        recyNatureList=$(R.id.recyNatureList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyNatureList.setLayoutManager(linearLayoutManager);
        adapter=new ItemAddGoodsNatureAdapter(mContext);
        recyNatureList.setAdapter(adapter);
        tvAddNature=$(R.id.tvAddNature);

    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Without the extra, "[]" parses to an empty list, so the screen starts with no rows.
        String newData="[]";
        if (getIntent().getStringExtra("data")!=null){
            newData=getIntent().getStringExtra("data");
        }
        // Relies on the adapter created in initViews.
        data=new Gson().fromJson(newData,new TypeToken<List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean>>(){}.getType());
        // Skips the adapter update when Gson yields null.
        if (data!=null){
            adapter.setDataList(data);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setTextRightOnclickListener(onClickListener);
        adapter.setOnItemClickListener(onItemClickListener);
        tvAddNature.setOnClickListener(onClickListener);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_goods_nature;
    }

    /**
     * 重写返回事件
     */
    @Override
    protected void backFinish() {
        // An empty list finishes without the dialog; any other count asks first.
        if (adapter.getItemCount()==0){
            AddGoodsNatureActivity.this.finish();
            return;
        }
        MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.show();
        messageDialog.setNameConten("确定放弃本次编辑");
        messageDialog.setNameTitle(null);
        messageDialog.setNameConfirm("确定");
        messageDialog.setNameCancle("取消");
        // Only confirm finishes. No result is set, so the caller receives the default canceled
        // result.
        messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGoodsNatureActivity.this.finish();
            }
        });
    }
    private BaseRecyAdapter.OnItemClickListener onItemClickListener=new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object info) {
            // Removes the entry by position from the adapter's own list, then redraws every row.
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        }
    };
}
