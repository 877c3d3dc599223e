/*
 * Lets the merchant set the shop's photos in a four-column grid of slots, filled from the cached
 * shop record and padded with empty slots to at least four. Tapping an empty slot records its
 * index and opens a camera/gallery popup. TakePhoto returns the picked image, PhotoCutActivity
 * crops it, and the crop is compressed. Temporary credentials are then fetched from the server,
 * the file is uploaded to OSS, and the resulting URL is written into the recorded slot. On every
 * pause, the non-empty slot URLs replace the shop's image list and are sent to the server; the
 * cached record is saved only when the server reports success.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.adapter.ItemAddPhotoAdapter;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.AddPhotoEntity;
import com.cylenex.spkitty.merchant.entity.home.OSSMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.ui.activity.home.PhotoCutActivity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.FileUtil;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Implements TakeResultListener to receive picked images, and InvokeListener so that TakePhoto's
 * permission checks are routed through invoke().
 */
public class ShopPhotoManagerActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private RecyclerView recyPhotoList;
    private ItemAddPhotoAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Request code for the crop screen, matched in onActivityResult to tell crop results apart
     * from TakePhoto's own results.
     */
    private int REQUEST_CROP_PHOTO = 0x0079;
    private TakePhoto takePhoto; //拍照框架对象


    /**
     * Index of the slot the user tapped to add a photo. It is set in onAddItem and read when
     * compression finishes; from then on that value is fixed for the upload.
     */
    private int position;



    /**
     * Call parameters saved while a permission prompt is pending, so onRequestPermissionsResult
     * can resume that call.
     */
    private InvokeParam invokeParam;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_photo_manager;
    }

    /**
     * Lazily wraps TakePhotoImpl in TakePhotoInvocationHandler so each call first passes through
     * invoke() for a permission check. The instance is kept, so the same object handles
     * onActivityResult and onSaveInstanceState.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // The adapter is created in initViews, so it must already exist when this listener is
        // attached.
        adapter.setOnItemViewCliclListener(onItemViewCliclListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("设置店铺照片");
        recyPhotoList = $(R.id.recyPhotoList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyPhotoList.setLayoutManager(manager);
        adapter = new ItemAddPhotoAdapter(mContext);
        recyPhotoList.setAdapter(adapter);
        // Created eagerly because startPickCamere uses the takePhoto field directly rather than
        // the getter.
        getTakePhoto();
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        List<AddPhotoEntity> list = new ArrayList<>();
        // Adds one entity per stored URL, then pads with empty entities up to four. For example,
        // one stored image gives 1 + 3 = 4 slots; with five stored images the padding loop adds
        // none and five slots are shown.
        ShopMessageEntity.DataBean shopMessae = PreferenceHelper.getShopMessae();
        if (shopMessae.getImgs() != null) {
            for (int i = 0; i < shopMessae.getImgs().size(); i++) {
                list.add(new AddPhotoEntity(shopMessae.getImgs().get(i)));
            }
        }
        for (int j = 0; j < 4 - shopMessae.getImgs().size(); j++) {
            list.add(new AddPhotoEntity());
        }
        adapter.setDataList(list);
    }

    private ItemAddPhotoAdapter.OnItemViewClickListener onItemViewCliclListener = new ItemAddPhotoAdapter.OnItemViewClickListener() {
        @Override
        public void onDeleteItem(int position) {
            // Clears the URL rather than removing the entry, so the slot count stays the same and
            // the slot can be filled again; updateShopMessage skips empty URLs.
            AddPhotoEntity addPhotoEntity = adapter.getItemData(position);
            addPhotoEntity.setUrl("");
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onAddItem(int position) {
            // Remembered because the result arrives later through several activity results and an
            // async compression.
            ShopPhotoManagerActivity.this.position = position;
            showSelectPhotoDialog();
        }
    };

    /**
     * 检查调用所需的权限，需要等待授权时记下调用参数
     *
     * @param invokeParam
     * @return
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means the system prompt is still pending, so the parameters are kept for
        // replay once the user answers.
        PermissionManager.TPermissionType permissionResult = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionResult)) {
            ShopPhotoManagerActivity.this.invokeParam = invokeParam;
        }

        return permissionResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so that TakePhoto can finish its own capture or gallery flows, which end
        // in takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop result goes on to compression and upload; any other request code
        // is left to TakePhoto and super.
        if (requestCode == REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) { //从图片剪接回来
            Uri uri = data.getData();

            if (uri == null) {
                ToastUtil.show_toast("图片裁剪失败");
                return;
            }
            // The compressor takes a File, so the returned content URI is resolved to a filesystem
            // path.
            String filePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            lib.image.compress.ImageCompressor.compress(mContext, new File(filePath))          //传人要压缩的图片
                    .putGear(3)      //设定压缩档次
                    .launch(new lib.image.compress.CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            if (fileList != null && fileList.size() > 0) {
                                // Only the first compressed file is used. The current slot index
                                // is passed by value, so the upload targets the slot chosen before
                                // compression.
                                getOSSMessage(fileList.get(0), position);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show_toast("图片压缩失败");
                        }
                    });
        }
    }

    /**
     * Fetches temporary OSS credentials, uploads the file with them, then stores the returned URL
     * in the given slot. Nothing happens if the response is not an OSSMessageEntity or its code
     * fails the check.
     */
    private void getOSSMessage(final File file, final int position) {
        httpModel.getOSSMessage(new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                final OSSMessageEntity entity;
                if (response instanceof OSSMessageEntity) {
                    entity = (OSSMessageEntity) response;
                } else {
                    entity = null;
                }
                if (isCheckSucced(response.getCode()) && entity != null) {

                    final OSSMessageEntity.DataBean dataBean = entity.getData();


                    // 对应bucket下文件的名称。

                    //fileName 图片名称
                    final String fileName = CommonUtils.getStringRandom(12) + file.getName();

                    // 构造上传请求。
                    PutObjectRequest put = new PutObjectRequest("example-bucket", fileName, file.getPath());
                    // These credentials come fresh from the server for each upload;
                    // OSSStsTokenCredentialProvider signs the request with all three.
                    String accessKeyId = dataBean.getAccessKeyId();//上传到oss的ACCESS_KEY_ID
                    String accessKeySecret = dataBean.getAccessKeySecret();//填写上传到oss的ACCESS_KEY_SECRET
                    String securityToken = dataBean.getSecurityToken();//填写上传到oss的SECURITY_TOKEN
                    String endpoint = "http://oss-cn-beijing.aliyuncs.com";
                    OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                    conf.setSocketTimeout(15 * 1000); // socket超时
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                    // A new client is built for each upload, so the credentials and configuration
                    // above apply only to this request.
                    OSS oss = new OSSClient(getApplicationContext(), endpoint, provider, conf);
                    // 设置上传回调
                    put.setCallbackParam(new HashMap<String, String>() {
                        {
                            // Callback parameters are added only when the server supplied them, so
                            // null values never reach the request.
                            if (dataBean.getCallbackUrl() != null) {
                                put("callbackUrl", dataBean.getCallbackUrl());
                            }
                            if (dataBean.getCallbackHost() != null) {
                                put("callbackHost", dataBean.getCallbackHost());
                            }
                            if (dataBean.getCallbackBodyType() != null) {
                                put("callbackBodyType", dataBean.getCallbackBodyType());
                            }
                            // The callback body is always the generated object key: 12 random
                            // characters followed by the local file name.
                            put("callbackBody", fileName);
                        }
                    });
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The server callback's response body is preferred as the photo URL.
                            // When it is missing or empty, the URL is built from a fixed prefix
                            // plus the object key.
                            String url = result.getServerCallbackReturnBody();
                            if (url == null || url.length() == 0) {
                                url = "https://img.photos.example/" + fileName;
                            }
                            final String photoUrl = url;
                            // OSS completion callbacks run off the UI thread. The slot's url and the
                            // adapter refresh are posted to the UI thread.
                            ShopPhotoManagerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the position captured when getOSSMessage was called,
                                    // not the field, which may have changed since.
                                    AddPhotoEntity itemData = adapter.getItemData(position);
                                    itemData.setUrl(photoUrl);
                                    adapter.notifyDataSetChanged();
                                }
                            });


                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // 请求异常。
                            Log.i("OSS", "上传失败: " + (serviceException != null ? serviceException.getErrorCode() : String.valueOf(clientException)));
                            // The log shows the service error code when there is one, otherwise
                            // the client exception; the toast is posted to the UI thread.
                            ShopPhotoManagerActivity.this.runOnUiThread(new Runnable() {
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


    private void showSelectPhotoDialog() {
        View inflate = LayoutInflater.from(ShopPhotoManagerActivity.this).inflate(R.layout.popup_select_photo_layout, null);
        // Focusable and full-screen; the background drawable together with outside touchability
        // lets a touch outside the content dismiss the popup.
        popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(recyPhotoList, Gravity.BOTTOM, 0, 0);
        // The shadow is hidden in the dismiss listener, so any way of closing the popup also
        // removes it.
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
        tvPopupCamere.setOnClickListener(onClickListener);
        tvPopupPhoto.setOnClickListener(onClickListener);
        tvPopupCancle.setOnClickListener(onClickListener);

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Camera, gallery and cancel all fall through to closePopupDialog; an unknown view id
            // returns and leaves the popup open.
            switch (v.getId()) {
                case R.id.tvPopupCamere:
                    startPickCamere();
                    break;
                case R.id.tvPopupPhoto:
                    startPickPhoto();
                    break;
                case R.id.tvPopupCancle:
                    break;
                default:
                    return;
            }
            closePopupDialog();
        }
    };

    private void startPickCamere() {
        // The capture target goes in the external cache and is named by the current millisecond
        // time, so each capture writes a new file.
        Uri uri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".png"));
        takePhoto.onPickFromCapture(uri);
    }

    private void closePopupDialog() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /***
     * 从相册获取
     */
    private void startPickPhoto() {
        getTakePhoto().onPickFromGallery();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only an image with an original path is sent to PhotoCutActivity for cropping; the crop
        // result returns under REQUEST_CROP_PHOTO.
        if (result.getImage() != null && result.getImage().getOriginalPath() != null) {
            Uri uri = Uri.fromFile(new File(result.getImage().getOriginalPath()));
            if (uri == null) {
                ToastUtil.show_toast("图片获取失败");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(ShopPhotoManagerActivity.this, PhotoCutActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } else {
            ToastUtil.show_toast("图片获取失败");
        }

    }

    /**
     * Empty, like takeCancel below, so a failed or cancelled pick leaves the slot unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将请求结果交给TakePhoto的权限管理处理
        PermissionManager.TPermissionType result = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The saved invokeParam is handed back so PermissionManager can continue or report the
        // call that was waiting for permission.
        PermissionManager.handlePermissionsResult(mContext, result, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its pending state before the activity's own state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This also runs when the camera, gallery or crop screen comes to the front, so the
        // current slots are sent to the server each time.
        updateShopMessage();
    }

    private void updateShopMessage() {
        // Rebuilds the image list in slot order from non-empty URLs only. For example, slots [a,
        // "", b, ""] become [a, b].
        final ShopMessageEntity.DataBean dataBean = PreferenceHelper.getShopMessae();
        dataBean.getImgs().clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemData(i).getUrl() != null && adapter.getItemData(i).getUrl().length() > 0) {
                dataBean.getImgs().add(adapter.getItemData(i).getUrl());
            }
        }
        httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    // The cached record is saved only when the response code passes the check.
                    PreferenceHelper.saveShopMessage(dataBean);
                }
            }
        });
    }

}
