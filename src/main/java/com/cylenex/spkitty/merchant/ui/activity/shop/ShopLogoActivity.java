/*
 * Lets the merchant replace the shop logo. A bottom popup offers camera or gallery, and TakePhoto
 * delivers the chosen image to takeSuccess, which sends it to PhotoCutActivity for cropping. The
 * cropped result comes back through onActivityResult and is compressed, and the first compressed
 * file goes to getOSSMessage. That method fetches temporary credentials from the server and
 * uploads the file to OSS. After the upload, updateShopMessage writes the logo URL into the cached
 * shop record and posts it, and the cache and image are updated only when the server accepts.
 * TakePhoto is built in initViews, and the activity forwards activity results, permission results
 * and saved state to it.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.OSSMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.ui.activity.home.PhotoCutActivity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.FileUtil;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.szy.lib.network.Glide.ImageLoader;

import java.io.File;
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

/***
 * 修改商家头像
 * */
public class ShopLogoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created lazily by getTakePhoto and wrapped by TakePhotoInvocationHandler, so pick calls go
     * through invoke() for permission checks first.
     */
    private TakePhoto takePhoto;
    /**
     * The pending TakePhoto call, kept while a permission request is still waiting so
     * onRequestPermissionsResult can resume it through handlePermissionsResult.
     */
    private InvokeParam invokeParam;
    private ImageView imgBack, imgSelectPhoto;
    private ImageView imgShopLogo;
    /**
     * Marks the PhotoCutActivity launch; onActivityResult hands every result to TakePhoto first
     * and uses this code to pick out the crop result.
     */
    private int REQUEST_CROP_PHOTO = 121;   //开启裁剪图片的标识符
    /**
     * A new popup is built on every showSelectPhotoDialog call; the field keeps the latest one so
     * closePopupDialog can dismiss it.
     */
    private PopupWindow mPopupWindow;

    /**
     * One listener serves both the activity's own views and the popup's three buttons, dispatching
     * on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:  //返回
                    backFinish();
                    break;
                case R.id.imgSelectPhoto:  //选择图片更改头像
                    showSelectPhotoDialog();
                    break;
                case R.id.tvPopupCancle:  //取消拍照或选择图片
                    closePopupDialog();
                    break;
                case R.id.tvPopupCamere:  //拍照
                    startPickCamere();
                    // Dismissing the popup fires its dismiss listener, which also removes the
                    // shadow overlay shown with it.
                    closePopupDialog();
                    break;
                case R.id.tvPopupPhoto:  //从手机相册中取照片
                    startPickPhoto();
                    closePopupDialog();
                    break;
            }
        }
    };

    private void closePopupDialog() {
        // The field stays null until showSelectPhotoDialog first runs, so a cancel before that
        // does nothing.
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    /**
     * Two-step upload: first ask the server for temporary credentials and callback settings, then
     * put the file into OSS with them; a failed code, a response of another type or an upload
     * error leaves the logo unchanged.
     */
    private void getOSSMessage(final File file) {
        httpModel.getOSSMessage(new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                OSSMessageEntity entity = null;
                if (response instanceof OSSMessageEntity) {
                    entity = (OSSMessageEntity) response;
                }
                // Both the server code and the body's type must pass, since only an
                // OSSMessageEntity carries the credential data used below.
                if (isCheckSucced(response.getCode()) && entity != null) {
                    final OSSMessageEntity.DataBean dataBean = entity.getData();
                    // A random prefix from getStringRandom(12) keeps two uploads with the same
                    // local file name from landing on the same object; the same name is sent as
                    // the callback body and used for the fallback URL.
                    String fileName = CommonUtils.getStringRandom(12) + file.getName();
                    PutObjectRequest put = new PutObjectRequest("merchant-images", fileName, file.getPath());
                    String AccessKeyId = dataBean.getAccessKeyId();
                    String AccessKeySecret = dataBean.getAccessKeySecret();
                    String SecurityToken = dataBean.getSecurityToken();
                    // The key id, secret and security token all come from this one server
                    // response, so every upload uses freshly issued credentials.
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                    // A new client is built for every upload, using the fixed endpoint and the
                    // timeout and retry settings above.
                    OSS oss = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
                    // Only callback fields the server actually supplied are added, but
                    // callbackBody is always the generated object name, so the callback can tell
                    // which object was stored.
                    put.setCallbackParam(new HashMap<String, String>() {
                        {
                            if (dataBean.getCallbackUrl() != null) {
                                put("callbackUrl", dataBean.getCallbackUrl());
                            }
                            if (dataBean.getCallbackHost() != null) {
                                put("callbackHost", dataBean.getCallbackHost());
                            }
                            if (dataBean.getCallbackBodyType() != null) {
                                put("callbackBodyType", dataBean.getCallbackBodyType());
                            }
                            put("callbackBody", fileName);
                        }
                    });
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The callback's reply body is taken as the new logo URL; when it is
                            // null or empty, a URL is built from a fixed prefix plus fileName,
                            // e.g. the prefix, twelve random characters, then "crop.jpg".
                            String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                            if (serverCallbackReturnBody == null || serverCallbackReturnBody.length() == 0) {
                                serverCallbackReturnBody = "https://img.merchant-images.example/" + fileName;
                            }
                            updateShopMessage(serverCallbackReturnBody);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // Logs the server error code when there is one, otherwise the client
                            // exception; no message is shown to the user.
                            Log.i("OSS", "上传失败: " + (serviceException != null ? serviceException.getErrorCode() : clientExcepion));
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a full-screen popup anchored at the bottom and dims the screen with a shadow view
     * until dismissal; the empty background drawable and outside-touchable flag let an outside tap
     * or back press close it.
     */
    private void showSelectPhotoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_photo_layout, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.showAtLocation(imgSelectPhoto, Gravity.BOTTOM, 0, 0);
        CommonUtils.show_shadow_view(mContext);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        TextView tvPopupCamere = view.findViewById(R.id.tvPopupCamere);
        TextView tvPopupPhoto = view.findViewById(R.id.tvPopupPhoto);
        TextView tvPopupCancle = view.findViewById(R.id.tvPopupCancle);
        tvPopupCamere.setOnClickListener(onClickListener);
        tvPopupPhoto.setOnClickListener(onClickListener);
        tvPopupCancle.setOnClickListener(onClickListener);
    }

    private void startPickCamere() {
        // The camera writes to a timestamp-named file in the app's external cache directory,
        // passed to TakePhoto as a file URI.
        File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".png");
        Uri imageUri = Uri.fromFile(file);
        takePhoto.onPickFromCapture(imageUri);
    }

    private void startPickPhoto() {
        // The gallery opens only after storage write permission is granted; on denial nothing is
        // opened.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new com.qw.soul.permission.adapter.SimplePermissionAdapter() {
            @Override
            public void onPermissionOk(Permission permissionResult) {
                super.onPermissionOk(permissionResult);
                getTakePhoto().onPickFromGallery();  //从相册中选择
            }
        });
    }

    /**
     * Puts the new logo into the cached shop record and sends the whole record; only a passing
     * code saves it back to preferences and refreshes the image, and a failure shows nothing.
     */
    private void updateShopMessage(final String logo) {
        final ShopMessageEntity.DataBean dataBean = PreferenceHelper.getShopMessae();
        dataBean.setLogo(logo);
        httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (isCheckSucced(response.getCode())) {
                    PreferenceHelper.saveShopMessage(dataBean);
                    ImageLoader.showImage(mContext, logo, imgShopLogo);
                }
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_logo;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes TakePhoto calls through this activity's invoke(), which is why the
            // activity passes itself as both context and InvokeListener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        imgBack.setOnClickListener(onClickListener);
        imgSelectPhoto.setOnClickListener(onClickListener);
    }

    @Override
    protected void initSionBar() {
        ImmersionBar.with(mContext)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black_color)
                .init();
    }

    @Override
    protected void initViews() {
        // Binds the views, creates TakePhoto before any pick can start and shows the current logo
        // from the cached shop record.
        super.initViews();
        httpModel = new MerchantModel();
        imgSelectPhoto = $(R.id.imgSelectPhoto);
        imgBack = $(R.id.imgBack);
        imgShopLogo = $(R.id.imgShopLogo);
        httpModel = new MerchantModel();
        getTakePhoto();
        ImageLoader.showImage(mContext, PreferenceHelper.getShopMessae().getLogo(), imgShopLogo);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before a pick; on WAIT the parameters are kept so the pick
        // can resume once the user answers the permission dialog.
        PermissionManager.TPermissionType permissionStatus = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        //权限申请等待结果时保存调用参数
        if (PermissionManager.TPermissionType.WAIT.equals(permissionStatus)) {
            this.invokeParam = invokeParam;
        }
        return permissionStatus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, so capture and gallery results reach takeSuccess;
        // only then is the crop result checked for.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (null == uri) {
                ToastUtil.show_toast("图片裁剪失败");
                return;
            }
            // Turns the cropped image's URI into a file path, because the compressor takes a File.
            String path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            // Compression runs asynchronously with gear 3; only the first output file is uploaded,
            // and an empty list or an error ends silently with the logo unchanged.
            lib.image.compress.ImageCompressor.compress(mContext, new File(path))
                    .putGear(3)
                    .launch(new lib.image.compress.CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            if (null != fileList && fileList.size() > 0) {
                                getOSSMessage(fileList.get(0));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to TakePhoto's PermissionManager, which uses the saved invokeParam to
        // carry on with or drop the waiting pick.
        PermissionManager.TPermissionType permissionStatus = PermissionManager.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mContext, permissionStatus,
                invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (null != result.getImage() && null != result.getImage().getOriginalPath()) {
            Uri uri = Uri.fromFile(new File(result.getImage().getOriginalPath()));
            if (null == uri) {
                ToastUtil.show_toast("图片获取失败");
                return;
            }
            //打开选择图片预览并裁剪
            Intent intent = new Intent();
            intent.setClass(this, PhotoCutActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } else {
            ToastUtil.show_toast("图片获取失败");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its own state too, so an unfinished pick can still be handled if the
        // activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
