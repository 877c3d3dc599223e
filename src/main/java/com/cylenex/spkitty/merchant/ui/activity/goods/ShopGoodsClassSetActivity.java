/*
 * Lets a merchant list, add, rename, delete and reorder goods classes, sending each change through
 * MerchantModel and then reloading the whole list from the server. initViews builds the
 * RecyclerView, its adapter and a drag helper, and initdatas fetches the merchant's classes
 * ordered by their sort value. Row clicks and the add button put at most one row into edit state,
 * tracked by isOprerateClass and positionOpretate, and saving that row either creates or updates
 * it depending on whether it already has an id. The right title button toggles a drag-sort mode,
 * and leaving that mode posts the full order. Going back with a row still in edit state asks
 * whether to save first.
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemGoodsClassOperateAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.BodyMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsClassListEntity;
import com.cylenex.spkitty.merchant.recyclerview.ItemDragHelperCallback;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopGoodsClassSetActivity extends BaseActivity {

    private RecyclerView recyClassList;
    private ItemGoodsClassOperateAdapter adapter;
    private TextView tvAddClass;
    /**
     * True while drag-sort mode is on; flipped only by setGoodsSortStatus and reset to false by a
     * successful list reload.
     */
    private boolean isSortClass = false;
    /**
     * True while a row is being edited or a new blank row has been appended; it blocks starting a
     * second edit or add, and is cleared by a successful update or reload.
     */
    private boolean isOprerateClass = false;
    private ItemDragHelperCallback itemDragHelperCallback;
    /**
     * Index of the row in edit state, read by the exit dialog to know which row to save.
     */
    private int positionOpretate = 0;
    /**
     * Set when the user picks save in the exit dialog, so a successful add or update also closes
     * the activity.
     */
    private boolean isFinish = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_goods_first_class_set;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // adapter and tvAddClass are created in initViews, so they must exist before these
        // listeners are attached.
        setBackOnclickListner(mContext);
        tvAddClass.setOnClickListener(onClickListener);
        setTextRightOnclickListener(onClickListener);
        adapter.setOnItemLitsener(onItemViewLitsener);

    }

    /**
     * Dispatches clicks inside a row by the id of the clicked view, with position being that row's
     * adapter index.
     */
    private ItemGoodsClassOperateAdapter.OnItemViewListener onItemViewLitsener = new ItemGoodsClassOperateAdapter.OnItemViewListener() {
        @Override
        public void onItemView(int position, View view) {

            switch (view.getId()) {
                case R.id.tvSave://保存
                    // A non-empty id means the class already exists on the server and is updated;
                    // a blank row appended by the add button has no id and is created from its
                    // name instead.
                    if (adapter.getItemData(position).getId() != null && adapter.getItemData(position).getId().length() > 0) {
                        updateGoodsClass(adapter.getItemData(position));
                    } else {
                        addGoodsClass(adapter.getItemData(position).getName());
                    }
                    break;
                case R.id.tvOPerate://操作
                    // Only one row may be in edit state at a time, so a second edit is refused
                    // until the first is saved.
                    if (isOprerateClass) {
                        ToastUtil.show_toast("请先将其它的保存之后再来修改");
                        return;
                    }
                    positionOpretate = position;
                    isOprerateClass = true;
                    adapter.getItemData(position).setOprerate(true);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tvDelete://删除

                    // Deletion runs only after the user confirms, using the id of the row at the
                    // position clicked when the dialog was opened.
                    MessageDialog messageDialog = new MessageDialog(mContext);
                    messageDialog.show();
                    messageDialog.setNameConten("当前分类下商品将解除与该分类的关联关系");
                    messageDialog.setNameTitle("确定删除该分类吗？");
                    messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            deleteGoodsClass(adapter.getItemData(position).getId());
                        }
                    });
                    break;
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_right:
                    // Leaving sort mode is always allowed, but entering it needs every row saved;
                    // isCheckDataComit returns false while any row is still in edit state.
                    if (isSortClass || isCheckDataComit()) {
                        setGoodsSortStatus();
                    } else {
                        ToastUtil.show_toast("请先完善商品分类信息");

                    }

                    break;
                case R.id.tvAddClass://添加分类
                    if (isOprerateClass) {
                        ToastUtil.show_toast("请先将其它的保存之后再来添加");
                        return;
                    }
                    // The new DataBean has no id, so its save button later routes to
                    // addGoodsClass.
                    isOprerateClass = true;
                    GoodsClassListEntity.DataBean firstClassBean = new GoodsClassListEntity.DataBean();
                    firstClassBean.setOprerate(true);
                    adapter.addBottonData(firstClassBean);
                    // The appended row is last, so with 3 existing rows the count becomes 4 and
                    // positionOpretate becomes 3.
                    positionOpretate = adapter.getItemCount() - 1;
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        recyClassList = $(R.id.recyClassList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyClassList.setLayoutManager(mLayoutManager);
        adapter = new ItemGoodsClassOperateAdapter(mContext);
        recyClassList.setAdapter(adapter);
        tvAddClass = $(R.id.tvAddClass);
        setTextTitleName("分类设置");
        setTextRightName("排序");
        itemDragHelperCallback = new ItemDragHelperCallback(adapter);
        // isSortClass is false at this point, so dragging starts disabled until sort mode is
        // turned on.
        itemDragHelperCallback.setLongScroll(isSortClass);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyClassList);
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getGoodsClassList();
    }

    /**
     * 获取商品分类列表
     */
    private void getGoodsClassList() {
        // Filters by the logged-in merchant's id and asks for ascending sort order, so rows arrive
        // in their saved display order.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("firmIdEQ", PreferenceHelper.getUser().getMerchantsId());
        map.put("orderBy", "sort");
        map.put("direction", "ASC");
        httpModel.getGoodsClassList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);

                GoodsClassListEntity firstClassListEntity = null;
                // Only a GoodsClassListEntity response is used as list data; any other response
                // type falls through to the toast branch.
                if (response instanceof GoodsClassListEntity) {
                    firstClassListEntity = (GoodsClassListEntity) response;
                }
                if (isCheckSucced(response.getCode()) && firstClassListEntity != null && firstClassListEntity.getData() != null) {
                    adapter.setDataList(firstClassListEntity.getData());
                    // The reload replaces every row, dropping any edit or sort flags on the old
                    // rows, so both activity flags are reset to match.
                    isOprerateClass = false;
                    isSortClass = false;
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }

            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                ToastUtil.show_toast(e);
            }
        });
    }

    /**
     * 判断操作项目是否保存
     */
    private boolean isCheckDataComit() {
        // Scans every row and returns false if any is in edit state; an empty list returns true.
        boolean isTrure = true;
        for (int index = 0; index < adapter.getData().size(); index++) {
            if (adapter.getItemData(index).isOprerate()) {
                isTrure = false;
            }
        }
        return isTrure;
    }

    /**
     * 是否排序 切换
     */
    private void setGoodsSortStatus() {
        // Each row gets the new sort-mode flag and a sort value equal to its current index, so
        // after a drag the top row gets 0, the next 1, and so on.
        isSortClass = !isSortClass;
        for (int index = 0; index < adapter.getData().size(); index++) {
            adapter.getItemData(index).setSortBolea(isSortClass);
            adapter.getItemData(index).setSort(index);

        }
        adapter.notifyDataSetChanged();
        // The right button reads save while sorting and sort otherwise, and the add button is
        // hidden while sorting.
        setTextRightName(isSortClass ? "保存" : "排序");
        itemDragHelperCallback.setLongScroll(isSortClass);
        tvAddClass.setVisibility(isSortClass ? View.GONE : View.VISIBLE);
        // The order is posted to the server only when sort mode is being switched off.
        if (!isSortClass) {
            updateGoodsListSort();
        }
    }


    /**
     * 提示用户设置是否保存本次修改内容
     */
    private void showHintUserDialog() {
        MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.setNameConten("是否保存本次修改");
        messageDialog.setNameCancle("不保存");
        messageDialog.setNameConfirm("保存");
        // Confirm saves the row at positionOpretate with isFinish set, so the activity closes only
        // once that save succeeds; if the name is empty the save returns early with a toast and
        // the activity stays open.
        messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isFinish = true;
                if (adapter.getItemData(positionOpretate).getId() != null && adapter.getItemData(positionOpretate).getId().length() > 0) {
                    updateGoodsClass(adapter.getItemData(positionOpretate));
                } else {
                    addGoodsClass(adapter.getItemData(positionOpretate).getName());
                }
            }
        });

        // Choosing not to save closes the activity without sending the pending row.
        messageDialog.setOnCancleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 添加商品分类
     *
     * @param name 分类名称
     */
    private void addGoodsClass(String name) {
        // An empty or null name is rejected before the loading dialog starts, so there is no
        // dialog left open to close.
        if (name == null || name.length() == 0) {
            ToastUtil.show_toast("请先填写商品分类名称");
            return;
        }
        // The loading dialog opened here is closed in onFinish below.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        BodyMessageEntity bodyMessageEntity = new BodyMessageEntity();
        bodyMessageEntity.setFirmId(PreferenceHelper.getUser().getMerchantsId());
        bodyMessageEntity.setShelfId(PreferenceHelper.getUser().getShelfId());
        bodyMessageEntity.setName(name);
        httpModel.saveGoodsClass(bodyMessageEntity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    // The list is reloaded from the server rather than patched locally, and
                    // RESULT_OK tells the caller that classes changed.
                    getGoodsClassList();
                    setResult(RESULT_OK);
                    if (isFinish) {
                        ShopGoodsClassSetActivity.this.finish();
                    }
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /**
     * 修改商品分类
     */
    private void updateGoodsClass(GoodsClassListEntity.DataBean itemData) {
        if (itemData.getName() == null || itemData.getName().length() == 0) {
            ToastUtil.show_toast("请先填写商品分类名称");
            return;
        }
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        BodyMessageEntity bodyMessageEntity = new BodyMessageEntity();
        bodyMessageEntity.setFirmId(PreferenceHelper.getUser().getMerchantsId());
        bodyMessageEntity.setShelfId(PreferenceHelper.getUser().getShelfId());
        bodyMessageEntity.setName(itemData.getName());
        // Id, timestamps and sort are copied from the row so the update changes the name while
        // keeping the record's other fields; delete is sent as false.
        bodyMessageEntity.setId(itemData.getId());
        bodyMessageEntity.setDelete(false);
        bodyMessageEntity.setModifyTime(itemData.getModifyTime());
        bodyMessageEntity.setRegisterTime(itemData.getRegisterTime());
        bodyMessageEntity.setSort(itemData.getSort());


        httpModel.updateGoodsClass(bodyMessageEntity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    getGoodsClassList();
                    setResult(RESULT_OK);
                    // Clears the edit lock here as well as in the reload, so another row can be
                    // edited before the reload returns.
                    isOprerateClass = false;
                    if (isFinish) {
                        ShopGoodsClassSetActivity.this.finish();
                    }
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });

    }

    /**
     * 修改排序
     */
    private void updateGoodsListSort() {
        // Builds one entry per row with sort set to its adapter position; for three rows the
        // server receives sorts 0, 1 and 2 in the order shown on screen.
        BodyMessageEntity bodyMessageEntity = new BodyMessageEntity();
        bodyMessageEntity.setSorts(new ArrayList<>());
        for (int index = 0; index < adapter.getItemCount(); index++) {
            BodyMessageEntity secondBodyMessageEntity = new BodyMessageEntity();

            secondBodyMessageEntity.setFirmId(PreferenceHelper.getUser().getMerchantsId());
            secondBodyMessageEntity.setShelfId(PreferenceHelper.getUser().getShelfId());
            secondBodyMessageEntity.setName(adapter.getItemData(index).getName());
            secondBodyMessageEntity.setId(adapter.getItemData(index).getId());
            secondBodyMessageEntity.setDelete(false);
            secondBodyMessageEntity.setModifyTime(adapter.getItemData(index).getModifyTime());
            secondBodyMessageEntity.setRegisterTime(adapter.getItemData(index).getRegisterTime());
            secondBodyMessageEntity.setSort(index);
            bodyMessageEntity.getSorts().add(secondBodyMessageEntity);
        }
        // The loading dialog is opened only after the request body is built and closed in
        // onFinish.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateGoodsClassSort(bodyMessageEntity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    getGoodsClassList();
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /**
     * 删除商品分类
     */
    private void deleteGoodsClass(String itemId) {
        // The row is removed by id on the server and the list is then reloaded, rather than
        // removing the row from the adapter directly.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.deleteGoodsClass(itemId, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    setResult(RESULT_OK);
                    getGoodsClassList();

                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });

    }


    @Override
    protected void backFinish() {
        // A row still in edit state triggers the save prompt instead of closing immediately.
        if (!isCheckDataComit()) {
            showHintUserDialog();
        } else {
            finish();
        }
    }
}
