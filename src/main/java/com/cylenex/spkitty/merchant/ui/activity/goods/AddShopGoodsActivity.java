/*
 * Lets a merchant create a new goods item or edit an existing one, collecting name, category,
 * attributes, selling dates and time slots, main and detail photos, prices and stock, then saving
 * or deleting it through MerchantModel. A non-empty "id" extra selects edit mode: getGoodsMessage
 * loads the item and fills the fields, while an empty id seeds each photo grid with one empty add
 * tile. Category, classification, attributes and selling time are chosen on other screens started
 * for a result, and onActivityResult stores what comes back in fields that checkDataEdt later
 * reads. A photo goes from the popup through TakePhoto capture or gallery, then cropping,
 * compression, an STS credential request and an OSS upload, and the uploaded URL is written into
 * the grid slot that was tapped. Saving runs checkDataEdt to validate and build a fresh
 * AddGoodsMessageEntity, then calls add or update; a successful save or delete returns RESULT_OK
 * and finishes.
 */
package com.cylenex.spkitty.merchant.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemAddPhotoAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.AddPhotoEntity;
import com.cylenex.spkitty.merchant.entity.home.OSSMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.AddGoodsMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessTimeEntity;
import com.cylenex.spkitty.merchant.recyclerview.ItemDragHelperCallback;
import com.cylenex.spkitty.merchant.ui.activity.home.PhotoCutActivity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.FileUtil;
import com.cylenex.spkitty.merchant.util.TextInputHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.image.compress.CompressListener;
import lib.image.compress.ImageCompressor;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 添加店铺商品界面
 */
public class AddShopGoodsActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private EditText edtGoodsName;//商品名称
    private EditText edtGoodsCode;//商品码
    private TextView tvGoodsClass;//商品类目
    private ConstraintLayout cclGoodsClass;
    private LinearLayout lineGoodsNature;//商品属性
    private LinearLayout lineAddNature;//选择商品属性
    private TextView tvBusinessDate;//商品时段售卖时间
    private TextView tvBusinessTime;//商品售卖时间
    private LinearLayout  lineAddBusinessTime;//点击选择售卖时间
    private RecyclerView recyPhotoList1;//商品主图
    private RecyclerView recyPhotoList2;//商品详情图
    private EditText edtGoodsIntro;//商品简介
    private TextView tvGoodsSecondClass;//商品分类
    private ConstraintLayout cclGoodsSecondClass;
    private EditText edtGoodsSinglePrice;//单品价格
    private EditText edtGoodsRepertory;//库存
    private EditText edtGoodsFoodPrice;//商品打包费
    private EditText edtGoodsUnit;//商品份额/单位
    private ImageView imgSelectRepertory;//是否计入最大库存
    private EditText edtGoodsMaxRepertory;//最大库存
    private ConstraintLayout cclMaxRepertroy;
    private PopupWindow popupWindow;

    private ItemAddPhotoAdapter mainPhotoAdapter;//商品主图适配器
    private ItemAddPhotoAdapter detailPhotoAdapter;//商品详情适配器

    /**
     * Set by the add-tile listeners and read by getOSSMessage to pick which grid the next uploaded
     * image goes into; true means the main grid.
     */
    private boolean isFirstPhotos = true;//是当前商品主图还是详情
    /**
     * Adapter index of the add tile that was tapped, also read by getOSSMessage to find the slot
     * that receives the uploaded URL.
     */
    private int positionPhoto = 0;//上传图片位置


    private String goodsId = "";//传递商品id，为空则添加商品，不为空则为修改商品

    /**
     * Rebuilt from scratch by checkDataEdt on each save attempt and then sent by addGoodsMessage
     * or updateGoodsMessage; it is null until the first save attempt.
     */
    private AddGoodsMessageEntity entity;

    private TextView tvGoodsDelete;//删除商品


    /*********拍照*********/
    private TakePhoto takePhoto;
    /**
     * Holds the pending camera or gallery call only while invoke reports WAIT, so
     * onRequestPermissionsResult can resume it once the user answers.
     */
    private InvokeParam invokeParam;//拍照权限

    /**
     * Filled from the server in edit mode or replaced by the attribute picker's JSON result; sent
     * back to that picker as JSON and put into the entity on save.
     */
    private List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean> goodsAttributesCollectionBeans= new ArrayList<>();//商品属性集合

    //商品类目与商品分类
    private String goodsClassName,goodsClassId,goodsTypeName,goodsTypeId;
    /**
     * Each picker screen uses its own request code so onActivityResult can tell which result
     * arrived; the four values have to stay distinct from each other and from REQUEST_CROP_PHOTO.
     */
    private int requestTypeCode=101, requestClassCode=102 ,requestNatureCode=103,requestTimeCode=104;
    /**
     * Held as date text; checkDataEdt appends a start-of-day or end-of-day time before parsing,
     * and getGoodsMessage cuts server values down to the first 10 characters.
     */
    private String dateStart,dateEnd;//售卖时间是 日期范围
    /**
     * Replaced as a whole by the time picker result or by a non-empty server list, then rendered
     * by updateTimeUI.
     */
    private List<ShopBusinessTimeEntity> times= new ArrayList<>();//售卖时间时段

    /**
     * Request code for PhotoCutActivity, started from takeSuccess and handled at the end of
     * onActivityResult.
     */
    private int REQUEST_CROP_PHOTO = 121;//裁剪图片


    /**
     * Layout handed to BaseActivity, which holds every view looked up in initViews.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_shop_goods;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The right-hand title button is the save action; its clicks reach the tv_title_right case
        // of onClickListener.
        setTextTitleName("添加商品");
        setTextRightName("保存");
        edtGoodsName = $(R.id.edtGoodsName);
        edtGoodsCode = $(R.id.edtGoodsCode);
        tvGoodsClass = $(R.id.tvGoodsClass);
        cclGoodsClass = $(R.id.cclGoodsClass);
        lineGoodsNature = $(R.id.lineGoodsNature);
        lineAddNature = $(R.id.lineAddNature);
        tvBusinessDate = $(R.id.tvBusinessDate);
        tvBusinessTime = $(R.id.tvBusinessTime);
        lineAddBusinessTime = $(R.id.lineAddBusinessTime);
        recyPhotoList1 = $(R.id.recyPhotoList1);
        recyPhotoList2 = $(R.id.recyPhotoList2);
        edtGoodsIntro = $(R.id.edtGoodsIntro);
        tvGoodsSecondClass = $(R.id.tvGoodsSecondClass);
        cclGoodsSecondClass = $(R.id.cclGoodsSecondClass);
        edtGoodsSinglePrice = $(R.id.edtGoodsSinglePrice);
        edtGoodsRepertory = $(R.id.edtGoodsRepertory);
        edtGoodsFoodPrice = $(R.id.edtGoodsFoodPrice);
        edtGoodsUnit = $(R.id.edtGoodsUnit);
        imgSelectRepertory = $(R.id.imgSelectRepertory);
        edtGoodsMaxRepertory = $(R.id.edtGoodsMaxRepertory);
        cclMaxRepertroy = $(R.id.cclMaxRepertroy);
        tvGoodsDelete = $(R.id.tvGoodsDelete);

        // Free-text fields get the same TextInputHelper restriction, while the two price fields
        // use isEdtNumberToSecond.
        TextInputHelper.seteidttext_astrictcharacter(edtGoodsName);
        TextInputHelper.seteidttext_astrictcharacter(edtGoodsCode);
        TextInputHelper.seteidttext_astrictcharacter(edtGoodsIntro);
        TextInputHelper.seteidttext_astrictcharacter(edtGoodsUnit);

        TextInputHelper.isEdtNumberToSecond(edtGoodsFoodPrice);
        TextInputHelper.isEdtNumberToSecond(edtGoodsSinglePrice);

        // Both grids have four columns, so the main grid, capped at four tiles including its add
        // tile, fills one row, and the detail grid, capped at six, fills at most two rows.
        GridLayoutManager mainGridLayoutManager = new GridLayoutManager(mContext, 4);
        GridLayoutManager detailGridLayoutManager = new GridLayoutManager(mContext, 4);
        recyPhotoList1.setLayoutManager(mainGridLayoutManager);
        mainPhotoAdapter = new ItemAddPhotoAdapter(mContext);
        recyPhotoList1.setAdapter(mainPhotoAdapter);

        recyPhotoList2.setLayoutManager(detailGridLayoutManager);
        detailPhotoAdapter = new ItemAddPhotoAdapter(mContext);
        recyPhotoList2.setAdapter(detailPhotoAdapter);


        // Both grids support drag reordering. Both listen for sort end: the main grid to move the
        // "主图" hint, the detail grid to rebind its rows.
        ItemTouchHelper.Callback mainDragCallback = new ItemDragHelperCallback(mainPhotoAdapter);
        ItemTouchHelper mainTouchHelper = new ItemTouchHelper(mainDragCallback);
        mainTouchHelper.attachToRecyclerView(recyPhotoList1);

        ItemTouchHelper.Callback detailDragCallback = new ItemDragHelperCallback(detailPhotoAdapter);
        ItemTouchHelper detailTouchHelper = new ItemTouchHelper(detailDragCallback);
        detailTouchHelper.attachToRecyclerView(recyPhotoList2);

        // Creates the TakePhoto proxy now, because startPickCamere reads the takePhoto field
        // directly and would otherwise find it null.
        getTakePhoto();
        // A missing extra becomes an empty string, and an empty goodsId means add mode everywhere
        // in this class.
        goodsId= getIntent().getStringExtra("id")!=null? getIntent().getStringExtra("id"):"";
        // Every server call here goes through httpModel, so it has to be assigned before
        // getGoodsMessage runs in initdatas.
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Pre-selected category and classification come from the caller; the goodsType pair is
        // shown in tvGoodsClass and the goodsClass pair in tvGoodsSecondClass.
        goodsClassId = getIntent().getStringExtra("goodsClassId")!=null?getIntent().getStringExtra("goodsClassId"):"";
        goodsClassName = getIntent().getStringExtra("goodsClassName")!=null?getIntent().getStringExtra("goodsClassName"):"";
        goodsTypeId = getIntent().getStringExtra("goodsTypeId")!=null?getIntent().getStringExtra("goodsTypeId"):"";
        goodsTypeName = getIntent().getStringExtra("goodsTypeName")!=null?getIntent().getStringExtra("goodsTypeName"):"";
        tvGoodsClass.setText(goodsTypeName);
        tvGoodsSecondClass.setText(goodsClassName);
        // Runs after initViews has created the adapters, because it either seeds their add tiles
        // or fills them from the server.
        getGoodsMessage();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // Every clickable view on the page, plus the title's save button, shares one listener that
        // branches on the view id.
        cclGoodsClass.setOnClickListener(onClickListener);
        lineAddBusinessTime.setOnClickListener(onClickListener);
        lineAddNature.setOnClickListener(onClickListener);
        cclGoodsSecondClass.setOnClickListener(onClickListener);
        imgSelectRepertory.setOnClickListener(onClickListener);
        tvGoodsDelete.setOnClickListener(onClickListener);
        // Each grid gets its own click and sort listeners, so each add tile can record which grid
        // it came from.
        mainPhotoAdapter.setOnItemViewCliclListener(onMainItemViewCliclListener);
        mainPhotoAdapter.setOnItemSortListener(onMainItemSortListener);
        detailPhotoAdapter.setOnItemViewCliclListener(onDetailItemViewCliclListener);
        detailPhotoAdapter.setOnItemSortListener(onDetailItemSortListener);
        setTextRightOnclickListener(onClickListener);
    }



    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cclGoodsClass://商品类目
                    // The current category id goes to the picker, and goodsClass=false separates
                    // this use of SelectTxtImgActivity from the classification picker below; the
                    // answer arrives under requestTypeCode.
                    startActivityForResult(new Intent(mContext,SelectTxtImgActivity.class).putExtra("titleName","选择类目").putExtra("id",goodsTypeId).putExtra("goodsClass",false),requestTypeCode);
                    break;
                case R.id.lineAddNature://选择商品属性
                    Intent  mIntent = new Intent(mContext,AddGoodsNatureActivity.class);
                    // The current attribute list is sent as JSON, and the picker's edited list
                    // comes back in the "newData" extra.
                    mIntent.putExtra("data",new Gson().toJson(goodsAttributesCollectionBeans));
                    startActivityForResult(mIntent,requestNatureCode);
                    break;
                case R.id.lineAddBusinessTime://选择售卖时间
                    // Dates may still be null on a new item; the picker gets the current range and
                    // the time slots as JSON and returns both under requestTimeCode.
                    startActivityForResult(new Intent(mContext, SelectGoodsBusinessDateActivity.class).putExtra("dateStart",dateStart).putExtra("dateEnd",dateEnd).putExtra("times",new Gson().toJson(times)), requestTimeCode);
                    break;
                case R.id.cclGoodsSecondClass://商品分类
                    startActivityForResult(new Intent(mContext,SelectTxtImgActivity.class).putExtra("titleName","商品分类").putExtra("id",goodsClassId).putExtra("goodsClass",true),requestClassCode);
                    break;
                case R.id.imgSelectRepertory://是否显示最大库存
                    // The toggle's selected state is the single source for both the max-stock
                    // row's visibility and the restInventory flag sent on save.
                    imgSelectRepertory.setSelected(!imgSelectRepertory.isSelected());
                    cclMaxRepertroy.setVisibility(imgSelectRepertory.isSelected()?View.VISIBLE:View.GONE);
                    break;
                case R.id.tvGoodsDelete://删除商品按钮
                    MessageDialog messageDialog = new MessageDialog(mContext);
                    messageDialog.show();
                    messageDialog.setNameTitle(null);
                    messageDialog.setNameConten("确认删除该商品");
                    messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete request only runs after the dialog's confirm button is
                            // pressed.
                            deleteGoodsMessage();
                        }
                    });
                    break;
                case R.id.tv_title_right:
                    // Edit mode updates the existing item; otherwise a new one is added.
                    if(goodsId!=null&&goodsId.length()>0){
                        updateGoodsMessage();
                    }else {
                        addGoodsMessage();
                    }
                    break;
                case R.id.tvPopupCamere://拍摄
                    // The popup buttons reach this same listener, and each one closes the popup
                    // after starting its action.
                    startPickCamere();
                    closePopupDialog();
                    break;
                case R.id.tvPopupPhoto://相册
                    startPickPhoto();
                    closePopupDialog();
                    break;
                case R.id.tvPopupCancle:
                    closePopupDialog();
                    break;
            }
        }
    };


    private void startPickCamere() {
        // The capture target is a .png file in the app's external cache, named by the current time
        // in milliseconds so successive shots get different names.
        Uri imageUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".png"));
        takePhoto.onPickFromCapture(imageUri);
    }

    private void startPickPhoto() {
        // Goes through getTakePhoto, so the call also passes the proxy's permission check in
        // invoke.
        getTakePhoto().onPickFromGallery();
    }


    private void closePopupDialog() {
        // popupWindow stays null until the first time showSelectPhotoDialog runs.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void backFinish() {
        // Asks for confirmation before leaving whenever isCheckEditData finds anything entered;
        // otherwise closes at once.
        if(isCheckEditData()){
            MessageDialog messageDialog = new MessageDialog(mContext);
            messageDialog.show();
            messageDialog.setNameConten("确定放弃本次编辑");
            messageDialog.setNameTitle(null);
            messageDialog.setNameConfirm("确定");
            messageDialog.setNameCancle("取消");
            messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            finish();
        }

    }

    //判断是否有编辑数据
    private boolean isCheckEditData(){
        // Starts false, and each check below can only set it to true, so a single filled field is
        // enough.
        boolean ischeck=false;
        // In edit mode the answer is always true, so leaving an existing item always asks first.
        if(goodsId!=null&&goodsId.length()>0){
            ischeck=true;
        }

        if(edtGoodsName.getText().toString().length()>0){
            ischeck=true;
        }
        if(goodsTypeId==null||goodsTypeId.length()>0){
            ischeck=true;
        }
        if(dateStart!=null&&dateStart.length()>0&&dateEnd!=null&&dateEnd.length()>0){
            ischeck=true;
        }
        // Only tiles holding a URL count; the empty add tile in each grid does not.
        for (int i = 0; i < mainPhotoAdapter.getItemCount(); i++) {
            if(mainPhotoAdapter.getItemData(i).getUrl()!=null&&mainPhotoAdapter.getItemData(i).getUrl().length()>0){
                ischeck=true;
            }
        }

        for (int i = 0; i < detailPhotoAdapter.getItemCount(); i++) {
            if(detailPhotoAdapter.getItemData(i).getUrl()!=null&&detailPhotoAdapter.getItemData(i).getUrl().length()>0){
                ischeck=true;
            }
        }
        if(goodsClassId!=null&&goodsClassId.length()>0){
            ischeck=true;
        }

        if(edtGoodsSinglePrice.getText().toString().trim().length()>0){
            ischeck=true;
        }

        if(edtGoodsRepertory.getText().toString().trim().length()>0){
            ischeck=true;
        }
        if(edtGoodsFoodPrice.getText().toString().trim().length()>0){
            ischeck=true;
        }
        if(edtGoodsUnit.getText().toString().trim().length()>0){
            ischeck=true;
        }
        // Max stock counts only while its toggle is selected, matching when that row is visible.
        if(edtGoodsMaxRepertory.getText().toString().trim().length()>0&&imgSelectRepertory.isSelected()){
            ischeck=true;
        }
        return ischeck;
    }

    //监听主图适配器
    private ItemAddPhotoAdapter.OnItemViewClickListener onMainItemViewCliclListener = new ItemAddPhotoAdapter.OnItemViewClickListener() {
        @Override
        public void onAddItem(int position) {
            // Remembers the tapped slot and marks the main grid before the photo source popup
            // opens.
            positionPhoto=position;
            isFirstPhotos=true;
            showSelectPhotoDialog();
        }

        @Override
        public void onDeleteItem(int position) {
            // Removes straight from the adapter's list, so the rebind below is what makes the
            // change visible.
            mainPhotoAdapter.getData().remove(position);
            // With the four-tile cap, a full main grid has no add tile; deleting one of four
            // images leaves three image tiles, so an add tile is appended to give the user a way
            // to add another.
            if(mainPhotoAdapter.getItemCount()==3&&mainPhotoAdapter.getItemData(2).getUrl()!=null&&mainPhotoAdapter.getItemData(2).getUrl().length()>3){
                mainPhotoAdapter.addBottonData(new AddPhotoEntity());
            }
            // Rebinds and moves the main-image hint to whichever tile is now first.
            updateGoodsPhotoMainMessageUI();
        }
    };

    //监听排序
    private ItemAddPhotoAdapter.OnItemSortListener onMainItemSortListener=new ItemAddPhotoAdapter.OnItemSortListener() {
        @Override
        public void onStartSort() {

        }

        @Override
        public void onFinishSort() {
            // Dragging can change which tile is at index 0, so the hint is reassigned after every
            // sort.
            updateGoodsPhotoMainMessageUI();
        }
    };

    //监听详情图排序：拖动结束后重新绑定，删除和查看用新位置
    private ItemAddPhotoAdapter.OnItemSortListener onDetailItemSortListener=new ItemAddPhotoAdapter.OnItemSortListener() {
        @Override
        public void onStartSort() {

        }

        @Override
        public void onFinishSort() {
            detailPhotoAdapter.notifyDataSetChanged();
        }
    };

    //监听详情图适配器
    private ItemAddPhotoAdapter.OnItemViewClickListener onDetailItemViewCliclListener = new ItemAddPhotoAdapter.OnItemViewClickListener() {
        @Override
        public void onAddItem(int position) {
            // Same as the main grid's add handler, but marks the detail grid as the upload target.
            positionPhoto=position;
            isFirstPhotos=false;
            showSelectPhotoDialog();
        }

        @Override
        public void onDeleteItem(int position) {
            detailPhotoAdapter.getData().remove(position);
            // Detail grid counterpart of the main grid rule, with a cap of six: deleting one of
            // six images leaves five image tiles, so an add tile is appended.
            if(detailPhotoAdapter.getItemCount()==5&&detailPhotoAdapter.getItemData(4).getUrl()!=null&&detailPhotoAdapter.getItemData(4).getUrl().length()>0){
                detailPhotoAdapter.addBottonData(new AddPhotoEntity());
            }
            detailPhotoAdapter.notifyDataSetChanged();
        }
    };


    /**
     * 弹框显示相机和相册方式
     */
    private void showSelectPhotoDialog() {

        // A new popup is inflated on each call and replaces the popupWindow field, which
        // closePopupDialog dismisses.
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_select_photo_layout, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable();
        // A background drawable is set so that touches outside the content can dismiss the popup.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The popup fills the screen and is anchored to the bottom of the window; the anchor view
        // only supplies the window token.
        popupWindow.showAtLocation(recyPhotoList1,Gravity.BOTTOM,0,0);
        // The shadow is removed in the dismiss listener, so it clears however the popup closes,
        // whether by a button or an outside touch.
        CommonUtils.show_shadow_view(mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        TextView tvPopupCamere = inflate.findViewById(R.id.tvPopupCamere);
        TextView tvPopupPhoto = inflate.findViewById(R.id.tvPopupPhoto);
        TextView tvPopupCancle = inflate.findViewById(R.id.tvPopupCancle);

        // All three buttons use the activity's shared click listener, which handles them by id.
        tvPopupCamere.setOnClickListener(onClickListener);
        tvPopupPhoto.setOnClickListener(onClickListener);
        tvPopupCancle.setOnClickListener(onClickListener);


    }


    /**
     * 添加商品
     */
    private void addGoodsMessage(){
        // checkDataEdt returns true when validation fails; it has already shown the toast, and on
        // success it has built entity.
        if(checkDataEdt()){
            return;
        }
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);//显示加载框
        // New items are put on the shelf at creation; updates leave this flag unset.
        entity.setOnShelf(true);//默认上架

        // The loading dialog opened above is closed in onFinish; a success code returns RESULT_OK
        // and finishes, and any other code shows the server message and keeps the screen open.
        httpModel.addGoodsMessgae(entity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                if(isCheckSucced(baseResponse.getCode())){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }

            }
        });

    }

    /**
     * 修改商品
     */
    private void updateGoodsMessage(){
        // Same flow as adding, but the entity built by checkDataEdt carries goodsId, which tells
        // the server which item to change.
        if(checkDataEdt()){
            return;
        }
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);//显示加载框


        httpModel.updateGoodsMessgae(entity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                if(isCheckSucced(baseResponse.getCode())){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }

            }
        });

    }


    /**
     * 检查是否合法  赋值
     */
    private boolean checkDataEdt(){
        // Validates in a fixed order and keeps only the first error: name, category, price, stock,
        // packing fee, unit, then max stock when its toggle is on; for example a named item with a
        // category but an empty price stops at the price message.
        String mes= "";
        // A new entity on every call, so nothing from an earlier failed attempt is carried over.
        entity = new AddGoodsMessageEntity();
        if(goodsId!=null&&goodsId.length()>0){
            entity.setId(goodsId);//修改商品需要
        }
        if(edtGoodsName.getText().toString().length()==0){
            mes="商品名称为必填项，不能为空";
        }else {
            entity.setName(edtGoodsName.getText().toString().trim());
            entity.setCodeNum(edtGoodsCode.getText().toString().trim());
            if(goodsTypeId==null||goodsTypeId.length()==0){
                mes="选择类目为必填项，不能为空";
            }else {
                // The category collection holds at most the single selected id.
                entity.setCategoryCollection(new ArrayList<>());
                if(goodsTypeId!=null&&goodsTypeId.length()>0){
                    entity.getCategoryCollection().add(goodsTypeId);//选择类目
                }
                entity.setGoodsAttributesCollection(goodsAttributesCollectionBeans);//商品属性
                entity.setSellingTimes(times);//售卖时段
                // Dates are sent only when both ends are set; the start is parsed at the start of
                // its day and the end at the last second of its day, so the end day is included,
                // and a parse error leaves both unset.
                if(dateStart!=null&&dateStart.length()>0&&dateEnd!=null&&dateEnd.length()>0){//售卖时间
                    try {
                        entity.setSellingStartDate(DateUtils.getDate(dateStart+" 00:00:00").getTime());//售卖时间
                        entity.setSellingEndDate(DateUtils.getDate(dateEnd+" 23:59:59").getTime());//售卖时间
                    }catch (Exception e){

                    }
                }
                entity.setGoodsImagesCollection(new ArrayList<>());//商品主图
                // Only tiles with a URL are sent, in the order they appear in the grid, so after
                // dragging the first image is the main one.
                for (int i = 0; i < mainPhotoAdapter.getItemCount(); i++) {
                    if(mainPhotoAdapter.getItemData(i).getUrl()!=null&&mainPhotoAdapter.getItemData(i).getUrl().length()>0){
                        entity.getGoodsImagesCollection().add(mainPhotoAdapter.getItemData(i).getUrl());
                    }
                }

                entity.setGoodsDetailImagesCollection(new ArrayList<>());//商品详情
                for (int i = 0; i < detailPhotoAdapter.getItemCount(); i++) {
                    if(detailPhotoAdapter.getItemData(i).getUrl()!=null&&detailPhotoAdapter.getItemData(i).getUrl().length()>0){
                        entity.getGoodsDetailImagesCollection().add(detailPhotoAdapter.getItemData(i).getUrl());
                    }
                }
                entity.setDescribes(edtGoodsIntro.getText().toString().trim());//简介

                // Classification is optional; with no id selected an empty list is sent.
                entity.setClassificationCollection(new ArrayList<>());//商品分类集合
                if(goodsClassId!=null&&goodsClassId.length()>0){
                    entity.getClassificationCollection().add(goodsClassId);//商品分类集合
                }

                if(edtGoodsSinglePrice.getText().toString().trim().length()==0){
                    mes="销售单价为必填项，不能为空";
                }else {
                    entity.setPrice(edtGoodsSinglePrice.getText().toString().trim());//单品价格
                    if(edtGoodsRepertory.getText().toString().trim().length()==0){
                        mes="库存为必填项，不能为空";
                    }else {
                        entity.setQuantity(edtGoodsRepertory.getText().toString().trim());//库存
                        if(edtGoodsFoodPrice.getText().toString().trim().length()==0){
                            mes="包装费为必填项，不能为空";
                        }else {
                            entity.setPackingCharge(edtGoodsFoodPrice.getText().toString().trim());//打包费
                            if(edtGoodsUnit.getText().toString().trim().length()==0){
                                mes="商品单位为必填项，不能为空";
                            }else {
                                entity.setUnit(edtGoodsUnit.getText().toString().trim());//商品份额/单位
                                // The toggle's state is always sent; when the toggle is off, the
                                // max stock text is still passed as entered, which may be empty.
                                entity.setRestInventory(imgSelectRepertory.isSelected());//是否记入最大库存
                                if(edtGoodsMaxRepertory.getText().toString().trim().length()==0&&imgSelectRepertory.isSelected()){
                                    mes="最大库存为必填项，不能为空";
                                }else {
                                    entity.setMaxInventory(edtGoodsMaxRepertory.getText().toString());//最大库存

                                }
                            }
                        }
                    }

                }
            }

        }

        // An empty message means every required field passed, and false tells the callers to go
        // ahead and send.
        if(mes!=null&&mes.length()>0){
            ToastUtil.show_toast(mes);
            return true;
        }

        return false;
    }



    /**
     * 删除商品
     */
    private void deleteGoodsMessage(){
        // Deleting needs a server id; in add mode the delete button is hidden, so this guard only
        // matters if it is reached some other way.
        if(goodsId==null||goodsId.length()==0){
            ToastUtil.show_toast("商品不能为空");
            return;
        }
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.deleteGoodsMessgae(goodsId, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                if(isCheckSucced(baseResponse.getCode())){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }
        });

    }

    /**
     * 获取商品信息、赋值到界面
     */
    private void getGoodsMessage(){

        // Add mode: each grid gets one empty add tile, the delete button is hidden, and the
        // max-stock row follows the toggle's default state.
        if(goodsId==null||goodsId.length()==0){
            mainPhotoAdapter.addBottonData(new AddPhotoEntity());
            detailPhotoAdapter.addBottonData(new AddPhotoEntity());
            tvGoodsDelete.setVisibility(View.GONE);
            cclMaxRepertroy.setVisibility(imgSelectRepertory.isSelected()?View.VISIBLE:View.GONE);
            return;
        }
        // In edit mode the grids start empty; tiles are added only when the item has loaded.
        tvGoodsDelete.setVisibility(View.VISIBLE);
        httpModel.getGoodsMessgae(goodsId, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // A response that is not a GoodsMessageEntity, or one with a failing code, leaves
                // the page empty without any message.
                GoodsMessageEntity entity = baseResponse instanceof GoodsMessageEntity ? (GoodsMessageEntity) baseResponse:null;
                if(isCheckSucced(baseResponse.getCode())&&entity!=null){
                    if(entity.getData()!=null){
                        edtGoodsName.setText(CommonUtils.txtNullToData(entity.getData().getName()));//名称
                        edtGoodsCode.setText(CommonUtils.txtNullToData(entity.getData().getCodeNum()));//商品码
                        if(entity.getData().getGoodsAttributesCollection()!=null){
                            // Both the shown rows and the list used for saving are replaced, so
                            // they stay the same.
                            lineGoodsNature.removeAllViews();
                            goodsAttributesCollectionBeans.clear();
                            goodsAttributesCollectionBeans.addAll(entity.getData().getGoodsAttributesCollection());
                            for (int i = 0; i < entity.getData().getGoodsAttributesCollection().size(); i++) {
                                initGoodsNatureView(entity.getData().getGoodsAttributesCollection().get(i));
                            }
                        }
                        // Hidden here, then updateTimeUI shows it again if there are time slots.
                        tvBusinessTime.setVisibility(View.GONE);//售卖时间
                        // Both ends of the range must be positive milliseconds; otherwise the
                        // dates stay unset and the page shows the whole-period label.
                        if(entity.getData().getSellingStartDate()>0&&entity.getData().getSellingEndDate()>0){
                            dateStart= DateUtils.format(entity.getData().getSellingStartDate());
                            dateEnd= DateUtils.format(entity.getData().getSellingEndDate());

                            // Both dates are cut to the 10 characters of "yyyy-MM-dd".
                            if(dateEnd.length()>"yyyy-mm-nn".length()){
                                dateEnd= dateEnd.substring(0,"yyyy-mm-nn".length());
                            }
                            if(dateStart.length()>"yyyy-mm-nn".length()){
                                dateStart= dateStart.substring(0,"yyyy-mm-nn".length());
                            }
                        }
                        if(entity.getData().getSellingTimesCollection()!=null&&entity.getData().getSellingTimesCollection().size()>0){
                            // An empty or missing server list keeps the current slots, which start
                            // out empty.
                            times= entity.getData().getSellingTimesCollection();
                        }
                        updateTimeUI();
                        if(entity.getData().getGoodsImagesCollection()!=null){//商品主图
                            for (int i = 0; i < entity.getData().getGoodsImagesCollection().size(); i++) {
                                // Server images are added in order, so the first one becomes the
                                // main image.
                                mainPhotoAdapter.getData().add(new AddPhotoEntity(entity.getData().getGoodsImagesCollection().get(i)));
                            }
                        }
                        // An add tile is appended only while fewer than four tiles exist: two
                        // images give three tiles including the add tile, and four images give a
                        // full grid with no add tile.
                        if(mainPhotoAdapter.getItemCount()<4){
                            mainPhotoAdapter.getData().add(new AddPhotoEntity());
                        }
                        updateGoodsPhotoMainMessageUI();
                        if(entity.getData().getGoodsDetailImagesCollection()!=null){//商品详情
                            for (int i = 0; i < entity.getData().getGoodsDetailImagesCollection().size(); i++) {
                                detailPhotoAdapter.getData().add(new AddPhotoEntity(entity.getData().getGoodsDetailImagesCollection().get(i)));
                            }
                        }
                        // Same rule with the detail cap: five images plus an add tile reach six,
                        // and six images leave no add tile.
                        if(detailPhotoAdapter.getItemCount()<6){
                            detailPhotoAdapter.getData().add(new AddPhotoEntity());
                        }
                        detailPhotoAdapter.notifyDataSetChanged();
                        edtGoodsIntro.setText(CommonUtils.txtNullToData(entity.getData().getDescribes()));//商品简介

                        edtGoodsSinglePrice.setText(CommonUtils.txtNullToData(entity.getData().getPrice()));//单品价格
                        edtGoodsRepertory.setText(CommonUtils.txtNullToData(entity.getData().getQuantity()));//库存
                        edtGoodsFoodPrice.setText(CommonUtils.txtNullToData(entity.getData().getPackingCharge()));//打包费
                        edtGoodsUnit.setText(CommonUtils.txtNullToData(entity.getData().getUnit()));//商品单位
                        imgSelectRepertory.setSelected(entity.getData().isRestInventory());//是否计入最大库存
                        // Visibility is set from the loaded flag before the max stock text is
                        // filled in.
                        cclMaxRepertroy.setVisibility(imgSelectRepertory.isSelected()?View.VISIBLE:View.GONE);
                        edtGoodsMaxRepertory.setText(CommonUtils.txtNullToData(entity.getData().getMaxInventory()));//最大库存
                    }

                }
            }
        });
    }


    /**
     * 添加商品属性
     */
    private void initGoodsNatureView(GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean bean){
        // Each attribute becomes one key/value row appended to lineGoodsNature, and null parts
        // show as empty text.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_goods_nature_adapter, null);
        TextView tvNatureName = inflate.findViewById(R.id.tvNatureName);
        TextView tvNatureMessage= inflate.findViewById(R.id.tvNatureMessage);
        tvNatureName.setText(bean.getAttributeKey()!=null?bean.getAttributeKey():"");
        tvNatureMessage.setText(bean.getAttributeValue()!=null?bean.getAttributeValue():"");
        lineGoodsNature.addView(inflate);
    }

    /**
     * 更新主图信息UI
     */
    private void updateGoodsPhotoMainMessageUI(){
        // The early return keeps getItemData(0) from being called on an empty grid.
        mainPhotoAdapter.notifyDataSetChanged();
        if(mainPhotoAdapter.getData().size()==0){
            return;
        }
        for (int i = 0; i < mainPhotoAdapter.getData().size(); i++) {//更新hint信息
            mainPhotoAdapter.getItemData(i).setHint(null);
        }
        // Index 0 always gets the hint, even when it is the empty add tile of a grid with no
        // images.
        mainPhotoAdapter.getItemData(0).setHint("主图");
        mainPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 获取阿里云授权并上传图片
     */
    private void getOSSMessage(File file){
        // Fetches temporary STS credentials from the backend before every single upload. Nothing
        // happens if the response is not a successful OSSMessageEntity. The grid and slot are
        // taken now, as the grids may change while this upload runs.
        final boolean first = isFirstPhotos;
        final AddPhotoEntity slot = (first ? mainPhotoAdapter : detailPhotoAdapter).getItemData(positionPhoto);
        httpModel.getOSSMessage(new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                OSSMessageEntity ossMessageEntity = baseResponse instanceof OSSMessageEntity?(OSSMessageEntity)baseResponse:null;
                if(isCheckSucced(baseResponse.getCode())&&ossMessageEntity!=null){
                    OSSMessageEntity.DataBean dataBean = ossMessageEntity.getData();
                    // The object key is CommonUtils.getStringRandom(12) followed by the local file
                    // name; the same key is sent as the callback body and used for the fallback
                    // URL.
                    String objectKey = CommonUtils.getStringRandom(12)+file.getName();
                    PutObjectRequest put = new PutObjectRequest("shopcat", objectKey,file.getPath());

                    String accessKeyId=dataBean.getAccessKeyId();//授权访问 Key ID (AccessKeyID)
                    String accessKeySecret=dataBean.getAccessKeySecret();//授权访问 Key Secret (AccessKeySecret)
                    String securityToken=dataBean.getSecurityToken();//授权凭证,(SecurityToken)
                    // The temporary key, secret and token from the response are used only for this
                    // upload, and a new OSS client is built each time.
                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                    conf.setMaxErrorRetry(2); // 失败后最大重试2次
                    OSS otherOss = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);

                    // Only callback fields the server supplied are included, while callbackBody is
                    // always the object key.
                    put.setCallbackParam(new HashMap<String, String>()
                    {
                        {
                            if(dataBean.getCallbackUrl()!=null){
                                put("callbackUrl",dataBean.getCallbackUrl());//回调的 URL 地址
                            }
                            if(dataBean.getCallbackHost()!=null){
                                put("callbackHost",dataBean.getCallbackHost());//回调 URL 的主机头
                            }
                            if(dataBean.getCallbackBodyType()!=null) {
                                put("callbackBodyType",dataBean.getCallbackBodyType());//发起回调请求的内容类型
                            }
                            put("callbackBody", objectKey);

                        }
                    });


                    // The returned task is not kept, so the upload cannot be cancelled from this
                    // screen.
                    OSSAsyncTask<PutObjectResult> task = otherOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The URL is the server callback's return body when there is one;
                            // otherwise it is built from a fixed prefix plus the object key.
                            String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                            if(serverCallbackReturnBody==null||serverCallbackReturnBody.length()==0){
                                serverCallbackReturnBody= "https://img.shopcat.example/"+objectKey;
                            }
                            final String url = serverCallbackReturnBody;

                            // The OSS completion callback is not on the UI thread, so the slot's
                            // url, grid list changes and notify calls are posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Writes into the captured slot entity itself rather than the
                                    // position, so a drag during the upload still updates the tile
                                    // that was tapped.
                                    slot.setUrl(url);
                                    if(first){
                                        // The grid grows by one add tile only below its cap:
                                        // uploading into the add tile of [image, add] gives two
                                        // images, and since two is under four, a new add tile
                                        // brings the grid to three tiles.
                                        if(mainPhotoAdapter.getData().size()<4){
                                            mainPhotoAdapter.getData().add(new AddPhotoEntity());
                                        }
                                        updateGoodsPhotoMainMessageUI();
                                    }else {
                                        if(detailPhotoAdapter.getData().size()<6){
                                            detailPhotoAdapter.getData().add(new AddPhotoEntity());
                                        }
                                        detailPhotoAdapter.notifyDataSetChanged();
                                    }


                                }
                            });
                        }

                        // On failure the slot keeps no URL; the failure is logged and shown in a
                        // toast. No add tile is appended.
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // 网络等本地异常时 serviceException 为空
                            Log.i("OSS","上传失败: "+(serviceException!=null?serviceException.getErrorCode():clientException));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show_toast("图片上传失败");
                                }
                            });
                        }
                    });

                }
            }
        });
    }





    @Override
    public void takeSuccess(TResult result) {
        // A missing image or path ends the flow with a toast; no crop screen opens.
        if(result.getImage()==null||result.getImage().getOriginalPath()==null){
            ToastUtil.show_toast("图片获取失败");
        }else {
            Uri fileUri = Uri.fromFile(new File(result.getImage().getOriginalPath()));
            if(fileUri==null){
                ToastUtil.show_toast("图片获取失败");
            }else {
                Intent cropIntent=new Intent();
                cropIntent.setClass(this, PhotoCutActivity.class);
                cropIntent.setData(fileUri);
                // The picked or captured image goes to PhotoCutActivity first, and its result
                // under REQUEST_CROP_PHOTO continues into compression and upload.
                startActivityForResult(cropIntent, REQUEST_CROP_PHOTO);

            }

        }
    }


    /**
     * Cancelling leaves the grids unchanged and shows nothing.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * A failed pick is ignored with no message; the grids stay as they were.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // TakePhoto calls this before each capture or gallery call; a WAIT result means a
        // permission request is pending, so the call is saved to resume later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    /**
     * 获取拍照功能类
     */
    public TakePhoto getTakePhoto() {
        // Created once; binding through TakePhotoInvocationHandler makes each call pass through
        // invoke for a permission check.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission answer to TakePhoto, which resumes or drops the call saved in
        // invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mContext, type, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own state, such as the capture target, so a recreated activity can
        // still handle the camera result.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 回调拍照和选择相册图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // TakePhoto sees every result first, so it can handle its own capture and gallery codes;
        // the branches below only react to this screen's codes.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==requestTypeCode&&resultCode== Activity.RESULT_OK&&data!=null){ //类目
            // The picker returns "id" and "name"; missing values become empty strings.
            goodsTypeId = data.getStringExtra("id")!=null?data.getStringExtra("id"):"";
            goodsTypeName = data.getStringExtra("name")!=null?data.getStringExtra("name"):"";
            tvGoodsClass.setText(goodsTypeName);
        }

        if(requestCode==requestClassCode&&resultCode==Activity.RESULT_OK&&data!=null){ //商品分类
            goodsClassId = data.getStringExtra("id")!=null?data.getStringExtra("id"):"";
            goodsClassName = data.getStringExtra("name")!=null?data.getStringExtra("name"):"";
            tvGoodsSecondClass.setText(goodsClassName);
        }
        if(requestCode==requestNatureCode&&resultCode==Activity.RESULT_OK&&data!=null){   //商品属性
            // A missing extra falls back to an empty JSON array, and a null result from Gson is
            // replaced with an empty list, so the loop below always has a list to walk.
            String newDatas = data.getStringExtra("newData")!=null?data.getStringExtra("newData"):"[]";
            goodsAttributesCollectionBeans= new Gson().fromJson(newDatas,new TypeToken<List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean>>(){}.getType() );
            if(goodsAttributesCollectionBeans==null){
                goodsAttributesCollectionBeans = new ArrayList<>();
            }
            lineGoodsNature.removeAllViews();
            for (int i = 0; i < goodsAttributesCollectionBeans.size(); i++) {
                initGoodsNatureView(goodsAttributesCollectionBeans.get(i));
            }
        }
        if(requestTimeCode==requestCode&&resultCode==Activity.RESULT_OK&&data!=null){   //售卖时间
            String timesDatas = data.getStringExtra("times")!=null?data.getStringExtra("times"):"[]";
            times= new Gson().fromJson(timesDatas,new TypeToken<List<ShopBusinessTimeEntity>>(){}.getType() );
            // The dates are taken as returned and may be null, in which case updateTimeUI shows
            // the whole-period label.
            dateStart= data.getStringExtra("dateStart");
            dateEnd= data.getStringExtra("dateEnd");
            updateTimeUI();

        }

        // The crop result is compressed and only the first compressed file is uploaded. A
        // compression error leaves the grid unchanged and is shown in a toast.
        if(requestCode==REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK){//裁剪图片

            //裁剪后的图片地址
            Uri mUri = data.getData();
            // A missing crop URI ends the flow with a toast and no upload.
            if(mUri == null){
                ToastUtil.show_toast("图片裁剪失败");
            }else {
                // The crop URI is resolved to a file path because the compressor is given a File.
                String filePath = FileUtil.getRealFilePathFromUri(getApplicationContext(),mUri);
                File srcFile = new File(filePath);
                ImageCompressor.compress(mContext,srcFile).putGear(3).launch(new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        //压缩成功，上传第一张
                        if(fileList!=null&& fileList.size()>0){
                            // getOSSMessage reads the slot from positionPhoto and isFirstPhotos
                            // now, after compression finishes, rather than when the crop returned.
                            getOSSMessage(fileList.get(0));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show_toast("图片压缩失败");
                    }
                });

            }

        }

    }

    /**
     * 更新售卖时间
     */
    private void updateTimeUI(){
        // The date line shows "start至end" only when both dates are non-empty; otherwise it shows
        // the whole-period label.
        tvBusinessTime.setVisibility(times!=null&&times.size()>0?View.VISIBLE:View.GONE);

        tvBusinessDate.setText((dateStart!=null&&dateStart.length()>0&&dateEnd!=null&&dateEnd.length()>0)?
                (dateStart+"至"+dateEnd):"全时段售卖");
        if(times!=null&&times.size()>0){
            tvBusinessTime.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            // Each slot is shown as start~end with times cut to five characters, joined by "、":
            // slots 08:00:00–11:00:00 and 17:00:00–20:30:00 show as 08:00~11:00、17:00~20:30.
            for (int i = 0; i < times.size(); i++) {
                 ShopBusinessTimeEntity bean = times.get(i);
                 if(buffer.length()>0){
                     buffer.append("、");
                 }
                 // Values of five characters or fewer, including null, are appended unchanged.
                 buffer.append(bean.getStartTime()!=null&&bean.getStartTime().length()>5?bean.getStartTime().substring(0,5):bean.getStartTime());
                 buffer.append("~");
                 buffer.append(bean.getEndTime()!=null&&bean.getEndTime().length()>5?bean.getEndTime().substring(0,5):bean.getEndTime());
            }
            tvBusinessTime.setText(buffer.toString());

        }else {
            tvBusinessTime.setVisibility(View.GONE);
        }

    }

}
