/*
 * Builds the account settings page: entries that open the shop, order, printer, account and about
 * screens, plus a call-support entry and a logout entry. Each time the fragment resumes,
 * getShopMessage fetches the shop record, saves it through PreferenceHelper and fills in the logo,
 * name and status label. Calling support first asks for CALL_PHONE through SoulPermission, then
 * shows a confirm dialog that dials the number in tvServiceCode. Logout is confirmed in a dialog,
 * then deleteRelation either sends an unbind request or goes straight to toLogin; both paths clear
 * the stored token, open LoginPhoneActivity and finish the host activity.
 */
package com.cylenex.spkitty.merchant.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseFragment;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessClassEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.ui.activity.home.LoginPhoneActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.PrinterSetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.AboutUsActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.AccountSffetySetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.OrderSetActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.ShopSetManagerActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.adapter.SimplePermissionAdapter;
import com.szy.lib.network.Glide.ImageLoader;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

/**
 * 描述: 用户的编辑首页
 */
public class UserSetFragment extends BaseFragment {
    private TextView tvShop;
    private TextView tvOrder;
    private TextView tvPrint;
    private TextView tvAccountSafety;
    private TextView tvAboutUs;
    private TextView tvLogout;
    private LinearLayout lineCallService;
    private ImageView imgUserHeader;
    private TextView tvShopName;
    private TextView tvShopBusinessStatus;
    private TextView tvServiceCode;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvShop = $(R.id.tvShop);
        tvOrder = $(R.id.tvOrder);
        tvPrint = $(R.id.tvPrint);
        lineCallService = $(R.id.lineCallService);
        tvAccountSafety = $(R.id.tvAccountSafety);
        tvAboutUs = $(R.id.tvAboutUs);
        tvLogout = $(R.id.tvLogout);
        imgUserHeader = $(R.id.imgUserHeader);
        tvShopName = $(R.id.tvShopName);
        tvShopBusinessStatus = $(R.id.tvShopBusinessStatus);
        tvServiceCode = $(R.id.tvServiceCode);
        // This text is the only source of the support number: showCallPhoneDialog reads it back
        // both for the dialog body and for the tel: URI.
        tvServiceCode.setText("010-00000000");
        // httpModel is not declared in this class; getShopMessage depends on it being set here.
        httpModel = new MerchantModel();

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        tvShop.setOnClickListener(onClickListener);
        tvOrder.setOnClickListener(onClickListener);
        tvPrint.setOnClickListener(onClickListener);
        lineCallService.setOnClickListener(onClickListener);
        tvAccountSafety.setOnClickListener(onClickListener);
        tvAboutUs.setOnClickListener(onClickListener);
        tvLogout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvShop:   //店铺
                    startActivity(new Intent(mContext, ShopSetManagerActivity.class));
                    break;
                case R.id.tvOrder:  //订单管理
                    startActivity(new Intent(mContext, OrderSetActivity.class));
                    break;
                case R.id.tvPrint:  //打印机管理
                    startActivity(new Intent(mContext, PrinterSetActivity.class));
                    break;
                case R.id.lineCallService:  //呼叫客服
                    // Only onPermissionOk is overridden, so the call dialog appears only once
                    // CALL_PHONE is granted; any other outcome leaves the screen as it is.
                    SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CALL_PHONE, new SimplePermissionAdapter() {
                        @Override
                        public void onPermissionOk(com.qw.soul.permission.bean.Permission permissionResult) {
                            super.onPermissionOk(permissionResult);
                            showCallPhoneDialog();
                        }
                    });

                    break;
                case R.id.tvAccountSafety:  //账号安全
                    startActivity(new Intent(mContext, AccountSffetySetActivity.class));
                    break;
                case R.id.tvAboutUs:    //关于我们
                    startActivity(new Intent(mContext, AboutUsActivity.class));
                    break;
                case R.id.tvLogout: {    //退出登录

                    // Confirming dismisses this dialog and then starts the logout; no cancel
                    // listener is set here.
                    MessageDialog messageDialog = new MessageDialog(mContext);
                    messageDialog.show();
                    messageDialog.setNameTitle(null);
                    messageDialog.setNameConten("确定退出么");
                    messageDialog.setNameCancle("取消");
                    messageDialog.setNameConfirm("确定");
                    messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            deleteRelation();
                        }
                    });
                }

                break;
            }
        }
    };

    /**
     * 删除关系
     */
    private void deleteRelation() {
        // The loading dialog opened here is closed on every path below, either by toLogin or by
        // onFinish.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);

        // The unbind request is sent only when a user id, the stored "pm_jpushID" value and the
        // token are all present and non-empty. If any of them is missing, there is no relation to
        // delete: the local logout runs without contacting the server.
        if(PreferenceHelper.getUser() == null || PreferenceHelper.getUser().getId() == null){
            toLogin();
            return;
        }

        // The "pm_jpushID" preference is what is passed as the pushID argument.
        String pushId = PreferenceHelper.getStringData("pm_jpushID");
        String userId = PreferenceHelper.getUser().getId() != null ? PreferenceHelper.getUser().getId() : "";

        if(pushId.length() ==0 || userId.length() == 0){
            toLogin();
            return;
        }

        String pm_token = PreferenceHelper.getStringData("token");
        if(pm_token.length() ==0){
            toLogin();
            return;
        }

        // The request result is not read; the logout steps run from onFinish.
        MerchantModel model = new MerchantModel();
        model.deleteRelation(pushId,userId,new BaseApiObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
                // With the token cleared, a later deleteRelation call takes the empty-token branch
                // straight to toLogin.
                PreferenceHelper.saveStringData("token", "");
                startActivity(new Intent(mContext, LoginPhoneActivity.class));
                // Finishing the host activity takes it off the back stack, so pressing back on the
                // login screen does not return here.
                getActivity().finish();
            }

        });
    }

    /**
     * The local logout of deleteRelation's onFinish, for when there is no relation to delete.
     */
    private void toLogin() {
        // Any change to these logout steps has to be made here and in onFinish alike, or the two
        // paths will leave different state.
        NetworkLoadingDialog.close_NetworkRequests_diolog();
        PreferenceHelper.saveStringData("token", "");
        startActivity(new Intent(mContext, LoginPhoneActivity.class));
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume lets the header pick up shop data that changed while another
        // screen was in front.
        getShopMessage();
    }

    /**
     * desrcibe:获取店铺信息
     */
    private void getShopMessage() {
        // A missing merchant id is sent as an empty string rather than skipping the request.
        String id = PreferenceHelper.getUser().getMerchantsId() != null ? PreferenceHelper.getUser().getMerchantsId() : "";
        httpModel.getShopMessage(id, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // A response of any other type becomes null and falls into the early return below.
                ShopMessageEntity messageEntity = baseResponse instanceof ShopMessageEntity ? (ShopMessageEntity) baseResponse : null;
                if (isCheckSucced(baseResponse.getCode())) {
                    if (messageEntity != null && messageEntity.getData() != null) {
                        // The shop record is saved before the views are filled; without data the
                        // method returns and the header keeps its previous content.
                        PreferenceHelper.saveShopMessage(messageEntity.getData());
                    } else {
                        return;
                    }

                    //显示头像
                    ImageLoader.showCircleCrop(mContext, messageEntity.getData().getLogo(), imgUserHeader);
                    //显示店铺名称
                    tvShopName.setText(messageEntity.getData().getName());
                    //显示店铺状态
                    tvShopBusinessStatus.setVisibility(messageEntity.getData().getStatus() == 0 ? View.VISIBLE : View.GONE);

                    // Joins the names of every child classification across all top-level entries,
                    // with commas only between names: entries whose children are {a, b} and {c}
                    // give "a,b,c". An entry with a null child list adds nothing.
                    StringBuffer classNameLeve1 = new StringBuffer();
                    if (messageEntity.getData().getBusinessClassification() != null) {
                        for (int i = 0; i < messageEntity.getData().getBusinessClassification().size(); i++) {
                            if (messageEntity.getData().getBusinessClassification().get(i).getChild() != null) {
                                for (int j = 0; j < messageEntity.getData().getBusinessClassification().get(i).getChild().size(); j++) {
                                    if (classNameLeve1.length() > 0) {
                                        classNameLeve1.append(",");
                                    }
                                    classNameLeve1.append(messageEntity.getData().getBusinessClassification().get(i).getChild().get(j).getName());
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * desrcibe:显示拨打客服电话的对话框
     */
    private void showCallPhoneDialog() {
        // A new dialog is built on each tap, and its body shows the number that will be dialled.
        final MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.setNameTitle(null);
        messageDialog.setNameConten(tvServiceCode.getText().toString());
        messageDialog.setNameCancle("取消");
        messageDialog.setNameConfirm("呼叫");
        messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                // ACTION_CALL places the call without first showing the dialer, which is why
                // CALL_PHONE is needed.
                Intent intent = new Intent(Intent.ACTION_CALL); //系统自带的拨号界面，ACTION_DIAL，如果需要权限则需要改为ACTION_CALL
                //url:统一资源定位符
                //uri:统一资源标识符（更广）
                intent.setData(Uri.parse("tel:" + tvServiceCode.getText().toString()));
                //开启系统拨号器
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });
        messageDialog.show();
    }
}
