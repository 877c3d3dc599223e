/*
 * Runs the merchant goods management screen: a category list on one side, the goods of the
 * selected category beside it, a status filter popup under the title, and a drag-to-reorder mode.
 * Startup fetches the categories first, and the category reply picks the first entry and triggers
 * the first goods fetch, so goods loading always follows a known category id. Category taps,
 * filter choices, shelf changes, saved sorts and returning edit or settings screens all end in
 * getGoodsList, which rebuilds the request from the shared fields goodsClassId and goodsStatus.
 * Sort mode, held in isGoodsSort, blocks category and filter changes until it is left, and leaving
 * it uploads the new order.
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemGoodClassAdapter;
import com.cylenex.spkitty.merchant.adapter.ItemShopGoodsAdapter;
import com.cylenex.spkitty.merchant.adapter.ItemShopGoodsScreenStatusAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.GoodsClassListEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsListEnity;
import com.cylenex.spkitty.merchant.entity.shop.ShopGoodsScreenStatusEntity;
import com.cylenex.spkitty.merchant.recyclerview.ItemDragHelperCallback;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *      商品列表管理页
 */
public class GoodsListManagerActivity extends BaseActivity {

    /**
     * Category column; its adapter also holds two entries added locally: the "未分类" row at the top
     * and the "分类设置" settings row at the end.
     */
    private RecyclerView recyClassList ;
    private  ItemGoodClassAdapter adapterClass ;

    /**
     * Goods column; its adapter's list order is what gets uploaded as the sort order when sort
     * mode is left.
     */
    private RecyclerView recyGoodsList ;
    private ItemShopGoodsAdapter adapterGoods ;
    /**
     * Kept as a field so setGoodsListSortStatus can switch drag on and off after the touch helper
     * is attached in initViews.
     */
    private ItemDragHelperCallback itemDragHelperCallback ;

    private TextView tvAddGoods,tvGoodsSort ,tvSaveSort ,tvGoodsClass;
    private ItemShopGoodsScreenStatusAdapter adapterScreen ;
    private ImageView imgBack , imgSearchGoods ;
    private TextView tvTitle ;
    private LinearLayout lineTitle ;

    /**
     * True while the user is reordering goods; while set, category taps and title taps only raise
     * the save prompt instead of changing the query.
     */
    private boolean isGoodsSort = false ;
    /**
     * Count from the last goods reply; shown in brackets after the category name, so a new
     * category first shows the old count until its own reply replaces it.
     */
    private int goodsSize = 0 ; //总商品数量
    private String goodsClass ; //商品分类名字
    /**
     * Empty means no category has been picked yet, and getGoodsList then sends nothing.
     */
    private String goodsClassId = "" ; //商品分类id
    /**
     * Set straight from the popup row position, so it depends on the three status rows being added
     * in the order all, sold out, off shelf in initdatas.
     */
    private int goodsStatus = 0 ; // 0 全部商品 1 已售罄 2下架


    /**
     * The two request codes must differ: onActivityResult uses them to choose between reloading
     * categories and reloading goods.
     */
    private int requestClassCode = 0x65 ;
    private int requestGoodsCode = 0x66 ;

    /**
     * One listener serves all toolbar buttons; initEvents attaches it to each of them, and the
     * view id picks the action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.imgBack :
                    backFinish();
                    break;
                case R.id.imgSearchGoods :
                    startActivity(new Intent(mContext ,  SearchShopGoodsActivity .class)) ;
                    break;
                // Tapping the title opens the status filter, but in sort mode it asks about saving
                // first so the filter cannot reload the list over an unsaved order.
                case R.id.lineTitle :
                    if (isGoodsSort){
                        //弹出提示
                        hintUserSaveGoodsSortStatus();

                    }else {
                        showStatusCreenDialog();
                    }
                    break;
                case R.id.tvAddGoods :
                    // Adding goods waits for a result so that an OK return reloads the current
                    // goods list.
                    startActivityForResult(new Intent(mContext ,AddShopGoodsActivity .class) ,requestGoodsCode);
                    break;
                case R.id.tvGoodsSort : //开启商品排序
                    setGoodsListSortStatus(true);
                    break;
                case R.id.tvSaveSort :  //保存商品排序
                    setGoodsListSortStatus(false);
                    break;
            }
        }
    } ;

    /**
     * Category taps either open the settings screen for the special settings row or switch the
     * goods query to the tapped category.
     */
    private BaseRecyAdapter.OnItemClickListener onItemClickListenerClass = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position, Object bean) {
            // Switching category in sort mode would replace the reordered list, so the tap only
            // raises the save prompt.
            if (isGoodsSort){
                //弹出提示
                hintUserSaveGoodsSortStatus();
                return;
            }
            // Only the locally appended settings row is marked special; an OK return reloads the
            // whole category list, which also resets the selection to the first row.
            if (adapterClass.getItemData(position).isSpecialSet()){
                startActivityForResult(new Intent(mContext ,ShopGoodsClassSetActivity.class)   ,requestClassCode);
            }else {

                //选择当前商品分类
                for (int i=0 ; i <adapterClass .getData().size() ; i ++){
                    // Clear every row before marking the tapped one so exactly one category is
                    // shown as selected.
                    adapterClass.getItemData(i).setSelect(false);
                }
                adapterClass.getItemData(position).setSelect(true  );
                adapterClass.notifyDataSetChanged();

                goodsClass = adapterClass.getData().get(position).getName() ;
                // goodsSize here is still the previous category's count; e.g. leaving a category
                // of 12 goods shows "name（12）" until getGoodsList writes the new size.
                tvGoodsClass .setText(goodsClass+"（"+goodsSize+"）");
                goodsClassId = adapterClass.getItemData(position).getId() ;

                // Called after goodsClassId is updated, because getGoodsList reads the field to
                // build its filter.
                getGoodsList();
            }
        }
    } ;




    /**
     * Handles the per-row buttons of the goods list: edit, shelf toggle and move to top.
     */
    private ItemShopGoodsAdapter.OnItemViewListener onItemViewListener = new ItemShopGoodsAdapter.OnItemViewListener() {
        @Override
        public void onItemView(int position, View view) {
            switch (view.getId()){
                case R.id.tvGoodsOperate :   //修改商品
                    GoodsListEnity.DataBean bean = adapterGoods.getItemData(position) ;
                    Intent intent = new Intent(mContext ,AddShopGoodsActivity .class) ;
                    // Each of the four category and classification extras is sent only when its
                    // collection is non-null and non-empty, and only its first element is passed;
                    // the edit screen receives no extra for an empty collection.
                    if (bean.getCategoryCollection() != null && bean.getCategoryCollection().size() > 0) {
                        intent.putExtra("goodsTypeId", bean.getCategoryCollection().get(0));
                    }
                    if (bean.getCategoryNameCollection() != null && bean.getCategoryNameCollection().size() > 0) {
                        intent.putExtra("goodsTypeName", bean.getCategoryNameCollection().get(0));
                    }
                    if (bean.getClassificationCollection() != null && bean.getClassificationCollection().size() > 0) {
                        intent.putExtra("goodsClassId", bean.getClassificationCollection().get(0));
                    }
                    if (bean.getClassificationNameCollection() != null && bean.getClassificationNameCollection().size() > 0) {
                        intent.putExtra("goodsClassName", bean.getClassificationNameCollection().get(0));
                    }
                    // The goods id is always sent, and the edit screen waits for a result so that
                    // an OK return reloads the list.
                    intent.putExtra("id", adapterGoods.getItemData(position).getId());
                    startActivityForResult(intent,requestGoodsCode);
                    break;
                case R.id.tvGoodsSold ://上架/下架  //商品状态 true 已上, false 商品 已下架
                    // The current shelf flag chooses the request: goods on the shelf are taken
                    // off, goods off the shelf are put on; both reload the list after a successful
                    // reply.
                    if (adapterGoods.getItemData(position).isOnShelf()){
                        offGoodsMessage(adapterGoods.getItemData(position).getId());
                    }else {
                        onGoodsMessage(adapterGoods.getItemData(position).getId());
                    }


                    break;
                case R.id.tvGoodsStick : //商品置顶

                    // Row 0 is already on top, so only later rows are moved.
                    if (position > 0  ) {
                        //商品置顶
                        GoodsListEnity.DataBean dataBean = adapterGoods.getItemData(position);
                        // Remove and re-insert at 0 shifts the rows above it down by one; e.g.
                        // moving row 3 of [A,B,C,D] gives [D,A,B,C]. This changes only the local
                        // list, and the server order changes only when updateGoodsList sends it.
                        adapterGoods.getData().remove(position);
                        adapterGoods.getData().add(0, dataBean);
                        adapterGoods.notifyDataSetChanged();
                        //自动滑动到置顶
                        recyGoodsList.scrollToPosition(0);
                    }
                    break;

            }
        }
    } ;
    /*
    * 获取商品分类
    * */
    private void getGoodsClassList(){

        // Categories of the logged-in merchant are requested in ascending sort order, so the
        // category column matches the server sort.
        Map<String ,Object> param = new HashMap<>() ;
        param.put("firmIdEQ" , PreferenceHelper.getUser().getMerchantsId()) ;
        param.put("orderBy" , "sort") ;
        param.put("direction" , "ASC") ;

        httpModel .getGoodsClassList(param, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                ToastUtil.show_toast(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                GoodsClassListEntity goodsClassListEntity = null ;
                // The reply only counts as a category list when it has that concrete type; any
                // other type or a null data list falls through to the error toast.
                if (response instanceof GoodsClassListEntity){
                    goodsClassListEntity = (GoodsClassListEntity )response ;
                }
                if (isCheckSucced(response.getCode()) && goodsClassListEntity != null && goodsClassListEntity.getData() != null){
                    GoodsClassListEntity.DataBean bean = new GoodsClassListEntity.DataBean() ;
                    // The fixed id "unclassified" is sent as the classification filter in
                    // getGoodsList like any real category id.
                    bean.setId("unclassified"); //未分类id
                    bean.setName("未分类"); //未分类
                    GoodsClassListEntity.DataBean settingClassBean = new GoodsClassListEntity.DataBean() ;
                    settingClassBean.setName("分类设置"); //分类设置
                    settingClassBean.setSpecialSet(true );
                    // The uncategorised row goes in front and the settings row at the end, so the
                    // real categories keep their server order between them.
                    goodsClassListEntity.getData().add(0 , bean) ;
                    goodsClassListEntity.getData().add(settingClassBean) ;

                    // Index 0 is the uncategorised row added above, so it is the default selection
                    // and its id starts the first goods query.
                    goodsClassListEntity.getData().get(0).setSelect(true);
                    adapterClass .setDataList(goodsClassListEntity .getData());

                    goodsClass = goodsClassListEntity.getData().get(0).getName() ;
                    tvGoodsClass .setText(goodsClass+"（"+goodsSize+"）");
                    goodsClassId = adapterClass.getItemData(0).getId();
                    getGoodsList();
                }else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /*
    * 获取商品列表
    * */
    private void getGoodsList(){
        // Guards against a goods query before any category is chosen, e.g. a shelf toggle or
        // activity result arriving before the category reply.
        if (goodsClassId == null || goodsClassId.length() == 0){
            return;
        }
        Map<String ,Object> param = new HashMap<>() ;
        param.put("classificationEQ" , goodsClassId) ;
        // Goods are always limited to the logged-in user's shelf as well as to the chosen
        // category.
        param.put("shelfIdEQ" , PreferenceHelper.getUser().getShelfId() ) ;
        // Status 1 asks for goods with zero available quantity, status 2 for goods off the shelf;
        // status 0 adds neither filter, so all goods of the category come back.
        if (goodsStatus  == 1){
            param .put("availableQuantityEQ", "0") ; //0 已售罄
        }
        if (goodsStatus  == 2){
            param .put("isOnShelfEQ", false) ; //已下架
        }
        param.put("orderBy" , "sort") ;
        param.put("direction" , "ASC") ;

        httpModel .getGoodsList(param, new BaseApiObserver<BaseResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                GoodsListEnity goodsListEnity = null ;
                if (response instanceof GoodsListEnity){
                    goodsListEnity = (GoodsListEnity )response ;
                }
                // The goods list is replaced as a whole, and the bracketed count is refreshed from
                // the new list size.
                if (isCheckSucced(response.getCode()) && goodsListEnity != null && goodsListEnity.getData() != null){
                    adapterGoods .setDataList(goodsListEnity.getData());
                    goodsSize = goodsListEnity .getData().size() ;
                    tvGoodsClass.setText(goodsClass+"（"+goodsSize+"）");
                }else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    /*
    * 提示用户保存商品排序状态
    * */
    private void hintUserSaveGoodsSortStatus(){
        // Prompt with "不保存" and "保存" buttons; only the confirm listener is set, and confirming
        // leaves sort mode, which is what uploads the order.
        MessageDialog dialog = new MessageDialog(mContext) ;
        dialog.setNameConten("是否保存此次修改？");
        dialog.setNameCancle("不保存");
        dialog.setNameConfirm("保存");
        // The listener captures this dialog so it can dismiss the prompt after starting the save.
        dialog .setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoodsListSortStatus(false );
                dialog.dismiss();
            }
        });
    }

    /*
    * 商品下架
    * */
    private void offGoodsMessage(String goodsId){
        // Takes one goods item off the shelf; a successful reply reloads the current list so the
        // row shows its new state and drops out of filters that no longer match.
        httpModel .offGoods(goodsId, new BaseApiObserver<BaseResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
                // The shared network loading dialog is closed when the request finishes, success
                // or failure.
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // Only a success code triggers the reload; a failure leaves the list as it was.
                if (isCheckSucced(response.getCode()   )  ){
                    getGoodsList();
                }
            }
        });
    }

    /*
    *  商品上架
    * */
    private void onGoodsMessage(String goodsId){
        // Puts one goods item back on the shelf; same reload-on-success flow as offGoodsMessage.
        httpModel .onGoods(goodsId, new BaseApiObserver<BaseResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode()   )  ){
                    getGoodsList();
                }
            }
        });
    }


    /*
    * 切换商品排序模式
    * */
    private void setGoodsListSortStatus(boolean isSort){
        // Single place that enters or leaves sort mode: it sets the flag, switches drag, marks
        // every row and swaps the toolbar buttons.
        isGoodsSort = isSort ;

        // Drag reordering is live only while sort mode is on; initViews starts it switched off.
        itemDragHelperCallback.setLongScroll(isGoodsSort);

        //商品排序
        for (int i =0 ; i < adapterGoods.getData().size() ; i ++){
            // Each row carries its own sort-mode flag, so the adapter can draw rows for the
            // current mode.
            adapterGoods.getItemData(i).setSortBolean(isGoodsSort);

        }

        adapterGoods.notifyDataSetChanged();

        // In sort mode add, sort and search are hidden and only the save button shows; leaving
        // sort mode reverses this.
        tvAddGoods .setVisibility(isGoodsSort ? View.GONE : View.VISIBLE);
        tvGoodsSort .setVisibility(isGoodsSort ? View.GONE : View.VISIBLE);
        imgSearchGoods .setVisibility(isGoodsSort ? View.GONE : View.VISIBLE);
        tvSaveSort .setVisibility(isGoodsSort ? View.VISIBLE : View.GONE);

        // Leaving sort mode always uploads the current order; there is no path that leaves it
        // without saving.
        if (!isSort ) {
            //保存商品排序
            updateGoodsList();
        }
    }

    /*
    * 选择商品状态
    * */
    private void showStatusCreenDialog(){
        // Builds a new popup on every title tap but reuses adapterScreen, so the last chosen
        // status stays marked between openings.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_shop_screen_status, null);
        // The popup is created focusable; together with the background drawable and
        // outside-touchable setting, a touch outside closes it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_top_style); //设置显示和隐藏的动画

        popupWindow.showAsDropDown(lineTitle, 0, 0);
        // The shadow overlay is shown with the popup and hidden in the dismiss listener, so every
        // way of closing the popup removes it.
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        RecyclerView recyScreenList = contentView .findViewById(R.id.recyScreenList) ;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext , RecyclerView.VERTICAL ,false);
        recyScreenList.setLayoutManager( layoutManager);
        recyScreenList .setAdapter(adapterScreen);

        // The listener is set again on each opening so it refers to the popup built in this call.
        adapterScreen.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
            @Override
            public void Onclick(int position, Object bean ) {
                tvTitle.setText(adapterScreen .getItemData(position).getName());
                for (int i = 0 ; i <adapterScreen .getData().size() ; i ++){
                    adapterScreen.getItemData(i).setSelected(false);
                }
                adapterScreen.getItemData(position).setSelected(true);
                // The row position becomes the status filter: 0 all, 1 sold out, 2 off shelf,
                // matching the rows added in initdatas.
                goodsStatus = position ;
                //获取商品列表
                getGoodsList();
                // The popup is dismissed after the reload is started, which also hides the shadow.
                popupWindow.dismiss();
            }
        });
    }

    /*
    * 更新商品列表
    * */
    private void updateGoodsList(){
        // Uploads the goods order as shown: each row's sort value becomes its current index.
        adapterGoods .notifyDataSetChanged();
        GoodsListEnity enity = new GoodsListEnity() ;
        enity.setSorts(new ArrayList<>());
        for (int i = 0 ; i < adapterGoods.getItemCount() ; i ++){
            // e.g. after dragging [A,B,C] into [C,A,B], C gets sort 0, A 1 and B 2.
            adapterGoods .getItemData(i).setSort(i);
            enity.getSorts().add(adapterGoods.getItemData(i));
        }
        // An empty list sends no request and shows no loading dialog.
        if (enity.getSorts().size() == 0){
            return;
        }
        // The loading dialog opened here is closed in onFinish of the same request.
        NetworkLoadingDialog .start_NetworkRequests_diolog(mContext );

        httpModel .updateGoodsListSort(enity, new BaseApiObserver<BaseResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // On success the list is reloaded, so the rows come back in the server's sort
                // order.
                if (isCheckSucced(response.getCode()   )  ){
                    //更新商品列表
                    getGoodsList();
                }
            }
        });
    }



    @Override
    protected int getContentViewResId() {
        // Layout used by BaseActivity for this screen.
        return  R.layout.activity_goods_list_manager ;
    }

    /**
     * Wires listeners onto adapters and views, so it needs the adapters and views already created
     * in initViews.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        // The category and goods listeners are the field objects above, shared by every row.
        adapterClass.setOnItemClickListener(onItemClickListenerClass);
        adapterGoods.setOnItemViewListener(onItemViewListener);

        imgBack.setOnClickListener(onClickListener);
        lineTitle .setOnClickListener(onClickListener);
        imgSearchGoods .setOnClickListener(onClickListener);
        tvAddGoods .setOnClickListener(onClickListener );
        tvGoodsSort .setOnClickListener(onClickListener);
        tvSaveSort .setOnClickListener(onClickListener );
    }

    /**
     * Creates the adapters, the drag helper and the view references, and the network model that
     * every request method uses.
     */
    @Override
    protected void initViews() {
        super.initViews();
        recyClassList = $(R.id.recyClassList) ;
        RecyclerView.LayoutManager classLayoutManager = new LinearLayoutManager(mContext , RecyclerView.VERTICAL ,false);
        RecyclerView.LayoutManager goodsLayoutManager = new LinearLayoutManager(mContext , RecyclerView.VERTICAL ,false);
        adapterClass = new ItemGoodClassAdapter(mContext);
        recyClassList .setLayoutManager(classLayoutManager);
        recyClassList .setAdapter(adapterClass);

        recyGoodsList = $(R.id.recyGoodsLits);
        adapterGoods = new ItemShopGoodsAdapter(mContext );
        recyGoodsList .setLayoutManager(goodsLayoutManager );
        recyGoodsList .setAdapter(adapterGoods);
        //给recyclerview 设置拖动事件管理回调类
        itemDragHelperCallback = new ItemDragHelperCallback(adapterGoods) ;
        // Drag starts switched off; only setGoodsListSortStatus(true) enables it.
        itemDragHelperCallback .setLongScroll(false);
        //创建recyclerview的ItemTouchHelper并绑定
        new ItemTouchHelper(itemDragHelperCallback).attachToRecyclerView(recyGoodsList);


        imgBack = $(R.id.imgBack) ;
        tvTitle = $(R.id.tvTitle) ;
        imgSearchGoods = $(R.id.imgSearchGoods) ;
        tvAddGoods = $(R.id.tvAddGoods) ;
        tvGoodsSort = $(R.id.tvGoodsSort) ;
        lineTitle = $(R.id.lineTitle) ;
        tvSaveSort = $(R.id.tvSaveSort) ;
        tvGoodsClass = $(R.id.tvGoodsClass) ;

        adapterScreen = new ItemShopGoodsScreenStatusAdapter(mContext);
        // The network model is created here, before initdatas starts the first request.
        httpModel = new MerchantModel() ;
    }

    /**
     * Starts the category request that leads to the first goods fetch, and fills the status filter
     * rows.
     */
    @Override
    protected void initdatas() {
        super.initdatas();
        getGoodsClassList();

        // Row order sets the status code via its position, and "全部商品" starts selected to match the
        // default goodsStatus of 0.
        adapterScreen .addBottonData(new ShopGoodsScreenStatusEntity("全部商品" ,""  , true));
        adapterScreen .addBottonData(new ShopGoodsScreenStatusEntity("已售罄"  ,"1"  ,false ));
        adapterScreen .addBottonData(new ShopGoodsScreenStatusEntity("已下架" ,"2" ,false ));
    }

    /**
     * Reloads only after an OK result; a cancelled settings or edit screen leaves the lists as
     * they are.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Category settings may have changed the categories, so the whole category list is
        // reloaded and the first row selected again.
        if (requestCode == requestClassCode && resultCode == RESULT_OK  ){
            getGoodsClassList();
        }
        // A saved add or edit reloads only the goods of the current category and status.
        if (requestCode == requestGoodsCode && resultCode == RESULT_OK  ){
            //刷新商品列表
            getGoodsList();
        }
    }
}
