/*
 * Lets a merchant pick up to four business subcategories from a two-level class tree fetched from
 * the server, then saves the picks into the cached shop message. initViews creates the adapters
 * and httpModel, initEvents attaches click handlers to them, and initdatas starts the list
 * request. When the list arrives, updateBusinessUI seeds dataSelect from the saved classification
 * and sets the matching child flags. Click handlers keep dataSelect and the child select flags in
 * step, and the label view redraws from dataSelect after each change. The right title button sends
 * the flagged children and caches the result only if the server accepts it.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemShopBusinessFirstClassAdapter;
import com.cylenex.spkitty.merchant.adapter.ItemShopBusinessSecondClassAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessClassEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessClassSelectedEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.LabelsView;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.google.gson.Gson;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopBusinessClassActivity extends BaseActivity {


    private LabelsView labels;
    private RecyclerView recyFirstList;
    private ItemShopBusinessFirstClassAdapter adapterFirst;
    private RecyclerView recySecondList;
    private ItemShopBusinessSecondClassAdapter adapterSecond;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * First-level classes from the server, each with its own child list; the select flag on each
     * child marks a pick, and the whole list is replaced on a successful load.
     */
    private List<ShopBusinessClassEntity.DataBean> data = new ArrayList<>();
    /**
     * Name and id pairs of the picked subcategories, in pick order; it feeds the label view, and
     * its size enforces the limit of four picks.
     */
    private List<ShopBusinessClassSelectedEntity> dataSelect = new ArrayList<>();

    /**
     * Index of the last first-level class clicked, set by onItemClickListenerFirst.
     */
    private int positions = 0;
    /**
     * The response is used only if it is a ShopBusinessClassEntity, passes isCheckSucced and has
     * non-null data; otherwise nothing changes and both lists stay empty.
     */
    private void getShopBUsinessList(){
        httpModel.getShopBusinessClassList(new BaseApiObserver<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse s) {
                super.onSuccess(s);
                ShopBusinessClassEntity entity = (s instanceof  ShopBusinessClassEntity) ? (ShopBusinessClassEntity) s : null;
                if (isCheckSucced(s.getCode())&&entity!=null&&entity.getData()!=null){
                    data = entity.getData();
                    updateBusinessUI();
                }
            }
        });
    }
    /**
     * Clears the flag on every first-level item before setting the clicked one, so one class is
     * highlighted at a time; its children then fill the second list, or an empty list when it has
     * none, so the previous class's children are not left showing.
     */
    private BaseRecyAdapter.OnItemClickListener onItemClickListenerFirst = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object itemData) {
            positions = position;
            for (int i = 0; i < adapterFirst.getData().size(); i++) {
                ShopBusinessClassEntity.DataBean e = adapterFirst.getItemData(i);
                e.setSelect(false);
            }
            ShopBusinessClassEntity.DataBean entity = adapterFirst.getItemData(position);
            entity.setSelect(true);
            adapterFirst.notifyDataSetChanged();
            adapterSecond.setDataList(adapterFirst.getItemData(position).getChild() != null ? adapterFirst.getItemData(position).getChild() : new ArrayList<>());
        }
    };

    private BaseRecyAdapter.OnItemClickListener onItemClickListenerSecond = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object itemData) {
            // A size above 3 means four are already picked: with four picks, tapping an unpicked
            // child shows the toast and returns, while tapping a picked child still goes on to
            // unpick it.
            if (dataSelect.size()>3&&!adapterSecond.getItemData(position).isSelect()){
                ToastUtil.show_toast("最多添加4个分类");
                return;
            }
            String name = adapterSecond.getItemData(position).getName();
            String businessId = adapterSecond.getItemData(position).getId();
            // An already picked child is removed by id, matching only the first entry; the break
            // ends the loop right after the removal.
            if (adapterSecond.getItemData(position).isSelect()){
                for (int i = 0;i<dataSelect.size();i++){
                    if (businessId.equals(dataSelect.get(i).getId())) {
                        dataSelect.remove(i);
                        break;
                    }
                }
            }else {
                dataSelect.add(new ShopBusinessClassSelectedEntity(name,businessId));
            }
            // The flag is flipped only after dataSelect has been updated, because the isSelect
            // checks above must read the old state.
            adapterSecond.getItemData(position).setSelect(
                    !adapterSecond.getItemData(position).isSelect());
            adapterSecond.notifyDataSetChanged();
            setDataSelectToUI();
        }
    };

    private BaseRecyAdapter.OnItemClickListener onItemClickListenerSelect = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object itemData) {

        }
    };

    private LabelsView.OnLabelClickListener onLabelClickListener = new LabelsView.OnLabelClickListener() {
        @Override
        public void onLabelClick(TextView label, Object data, int position) {
            // The label at position was built from dataSelect at the same index, since
            // setDataSelectToUI passes dataSelect in order.
            String id = dataSelect.get(position).getId();
            dataSelect.remove(position);

            // Every class is searched rather than only the one shown, because the removed label
            // may belong to a class that is not currently in the second list.
            for (int i = 0;i<ShopBusinessClassActivity.this.data.size();i++){
                for (int j = 0;ShopBusinessClassActivity.this.data.get(i).getChild()!=null&&j<ShopBusinessClassActivity.this.data.get(i).getChild().size();j++){
                    if (id.equals(ShopBusinessClassActivity.this.data.get(i).getChild().get(j).getId())){
                        ShopBusinessClassActivity.this.data.get(i).getChild().get(j).setSelect(false);
                    }
                }
            }
            adapterSecond.notifyDataSetChanged();
            setDataSelectToUI();
        }
    };


    /**
     * Rebuilds every label from dataSelect, using each entry's name as its text; it is called
     * after each change to dataSelect.
     */
    private void setDataSelectToUI(){
        labels.setLabels(dataSelect, new LabelsView.LabelTextProvider<ShopBusinessClassSelectedEntity>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ShopBusinessClassSelectedEntity data) {
                return data.getName();
            }
        });
    }

    private void updateBusinessUI(){
        // The saved classification is appended to whatever dataSelect already holds, and every
        // saved child is added even if it is not in the loaded tree.
        ShopMessageEntity.DataBean shopMessage = PreferenceHelper.getShopMessae();
        List<ShopBusinessClassEntity.DataBean> businessClassification = shopMessage.getBusinessClassification();
        for (int i = 0;i<businessClassification.size();i++){
            for (int j = 0;j<businessClassification.get(i).getChild().size();j++){
                dataSelect.add(new ShopBusinessClassSelectedEntity(businessClassification.get(i).getChild().get(j).getName(),businessClassification.get(i).getChild().get(j).getId()));
            }
        }

        // Marks every loaded child whose id appears in the saved selection. Ids are compared as
        // strings. Children absent from the loaded tree are still kept in dataSelect. A class
        // without a child list has nothing to mark.
        for (int i = 0;i<this.data.size();i++){
            for (int j = 0;this.data.get(i).getChild()!=null&&j<this.data.get(i).getChild().size();j++){
                for (int t = 0;t<dataSelect.size();t++) {
                    if (dataSelect.get(t).getId().equals(this.data.get(i).getChild().get(j).getId())) {
                        this.data.get(i).getChild().get(j).setSelect(true);
                    }
                }
            }
        }

        // After the flags are set, the first class is highlighted and its children shown; with no
        // classes, the second list is left as it was.
        adapterFirst.setDataList(data);
        if (adapterFirst.getItemCount()>0) {
            adapterFirst.getItemData(0).setSelect(true);
            adapterFirst.notifyDataSetChanged();
            adapterSecond.setDataList(adapterFirst.getItemData(0).getChild() != null ? adapterFirst.getItemData(0).getChild() : new ArrayList<>());
        }
        setDataSelectToUI();
    }

    /**
     * Each first-level entry in data that has a selection is copied with only its selected
     * children; data itself keeps every child, so a failed save can be retried with new picks.
     * Classes with nothing selected are left out of the result.
     */
    private List<ShopBusinessClassEntity.DataBean> getSelectBusiness(){
        List<ShopBusinessClassEntity.DataBean> fs = new ArrayList<>();
        for (int i = 0;i<data.size();i++){
            List<ShopBusinessClassEntity.DataBean.ChildBean> cs = new ArrayList<>();
            // A class whose child list is null counts as having no picks and is skipped.
            for (int j = 0;data.get(i).getChild()!=null&&j<data.get(i).getChild().size();j++){
                if (data.get(i).getChild().get(j).isSelect()){
                    cs.add(data.get(i).getChild().get(j));
                }
            }
            if (cs.size()>0) {
                ShopBusinessClassEntity.DataBean e = new Gson().fromJson(new Gson().toJson(data.get(i)), ShopBusinessClassEntity.DataBean.class);
                e.setChild(cs);
                fs.add(e);
            }
        }
        return fs;
    }

    private void updateShopMessage(){
        // The empty check reads dataSelect, not the child flags, so it relies on the click
        // handlers keeping both in step.
        if (dataSelect.size()==0){
            ToastUtil.show_toast("请先选择经营分类");
            return;
        }
        // The cached shop message gets the new classification and is sent; only a successful
        // response saves it back and closes the screen, while a failure shows the server message
        // and keeps the editor open.
        final ShopMessageEntity.DataBean dataBean = PreferenceHelper.getShopMessae();
        // getSelectBusiness builds copies and leaves data whole, so after a failed save the user
        // can change the picks and save again.
        dataBean.setBusinessClassification(getSelectBusiness());
        // The loading dialog opened here is closed in onFinish.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse s) {
                super.onSuccess(s);
                if (isCheckSucced(s.getCode())){
                    PreferenceHelper.saveShopMessage(dataBean);
                    finish();
                }else {
                    ToastUtil.show_toast(s.getMessage());
                }
            }
        });
    }

    /**
     * Leaving asks for confirmation first, and only the confirm button's listener finishes the
     * activity; no cancel listener is set here.
     */
    @Override
    protected void backFinish() {
        MessageDialog dialog = new MessageDialog(mContext);
        dialog.show();
        dialog.setNameConten("确定放弃本次编辑");
        dialog.setNameTitle(null);
        dialog.setNameConfirm("确定");
        dialog.setNameCancle("取消");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_intro_class;
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Starts the class list request; the lists stay empty until its response reaches
        // updateBusinessUI.
        getShopBUsinessList();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // These listeners go onto the adapters built in initViews, so initViews must already have
        // run.
        adapterFirst.setOnItemClickListener(onItemClickListenerFirst);
        adapterSecond.setOnItemClickListener(onItemClickListenerSecond);
        labels.setOnLabelClickListener(onLabelClickListener);
        // The right title button starts the save through updateShopMessage.
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShopMessage();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("经营分类");
        setTextRightName("完成");
        labels = $(R.id.labels);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyFirstList = $(R.id.recyFirstClassList);
        adapterFirst = new ItemShopBusinessFirstClassAdapter(mContext);
        LinearLayoutManager firstManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager secondManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyFirstList.setLayoutManager(firstManager);
        recyFirstList.setAdapter(adapterFirst);
        recySecondList = $(R.id.recySecondClassList);
        adapterSecond = new ItemShopBusinessSecondClassAdapter(mContext);
        recySecondList.setLayoutManager(secondManager);
        recySecondList.setAdapter(adapterSecond);
        // This model serves both the list request in getShopBUsinessList and the save in
        // updateShopMessage.
        httpModel = new MerchantModel();
    }
}
