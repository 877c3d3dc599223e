/*
 * Runs one poll for each start command whose action is "polling", querying the merchant's payed
 * orders and comparing the returned ids with a set kept for the life of the service instance.
 * isLoading is set before the request and cleared in onFinish, so requests never overlap. The id
 * set starts null, so the first successful result only seeds it.
 */
package com.cylenex.spkitty.merchant.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 新订单轮询服务：PollingAlarmHelper 定时以 action "polling" 启动。每次向服务器取本商户待接单（payed）订单的第一页，
 * 第一次取到的订单都当作已见过；之后新出现的订单发 EventBus 新订单事件（OrderListFragment 据此刷新或自动接单），
 * 并在 "order" 渠道弹出通知。未登录时不请求，上一次请求未结束时跳过本次。
 */
public class PollingService extends Service {
    private MerchantModel httpModel;
    private Set<String> seenOrderIds;   //第一次取到结果前为 null
    private boolean isLoading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "polling".equals(intent.getAction())) {
            getNewOrderList();
        }
        // START_NOT_STICKY tells the system not to recreate the service with a null intent after
        // killing it; polling resumes on the next "polling" start, and the null check above
        // ignores any other start.
        return START_NOT_STICKY;
    }

    /**
     * 获取待接单订单
     */
    private void getNewOrderList() {
        String merchantsId = PreferenceHelper.getUser().getMerchantsId();
        // isLoading is tested first so that a poll still in flight blocks this one. A missing
        // merchant id or an empty token skips the request without setting the flag.
        if (isLoading || merchantsId == null || merchantsId.length() == 0 || PreferenceHelper.getStringData("token").length() == 0) {
            return;
        }
        isLoading = true;
        if (httpModel == null) {
            httpModel = new MerchantModel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", 1);
        // Only the first page of up to 50 payed orders is compared on each poll.
        map.put("pageSize", 50);
        map.put("merchantIdEQ", merchantsId);
        map.put("orderStatusIN", "payed");
        httpModel.getOrderList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                //轮询失败不提示，下次再取
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // The observer is typed to BaseResponse, so the result is narrowed here. Any other
                // type, a failing code from the inherited isCheckSucced, or a missing list ends
                // the callback without touching the id set.
                OrderListEntity entity = response instanceof OrderListEntity ? (OrderListEntity) response : null;
                if (!isCheckSucced(response.getCode()) || entity == null || entity.getData() == null || entity.getData().getList() == null) {
                    return;
                }
                boolean isFirst = seenOrderIds == null;
                if (isFirst) {
                    seenOrderIds = new HashSet<>();
                }
                for (OrderListEntity.DataBean.ListBean bean : entity.getData().getList()) {
                    String orderId = bean.getBuyOrderId();
                    // add runs before !isFirst is tested, so ids from the first result are still
                    // recorded. Example: a first poll returning A and B seeds {A, B} with no
                    // events; a later poll returning B and C posts one event and one notification,
                    // for C only.
                    if (orderId != null && seenOrderIds.add(orderId) && !isFirst) {
                        EventBusMessageEntity messageEntity = new EventBusMessageEntity();
                        messageEntity.setUploadCreatOrderList(true);
                        messageEntity.setOrderId(orderId);
                        EventBus.getDefault().post(messageEntity);
                        showNotification(orderId);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The flag is cleared only here, so the next poll can run once the observer
                // reports that the request has finished.
                isLoading = false;
            }
        });
    }

    /**
     * 新订单通知，点击打开应用
     */
    private void showNotification(String orderId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it unchanged, so this call can repeat
            // for every notification.
            notificationManager.createNotificationChannel(new NotificationChannel("order", "订单推送", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "order")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("新订单")
                .setContentText("您有新的订单：" + orderId)
                .setAutoCancel(true);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            // Newer Android releases require a mutability flag on a PendingIntent;
            // FLAG_UPDATE_CURRENT lets every notification reuse request code 0 with the latest
            // intent.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Using the id's hash as the notification id means a repeated order id replaces its
        // earlier notification instead of adding another.
        notificationManager.notify(orderId.hashCode(), builder.build());
    }
}
