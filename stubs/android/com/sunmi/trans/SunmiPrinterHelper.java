// Stand-in for the app's Sunmi printer helper (com.sunmi.trans.SunmiPrinterHelper): a device can print when its
// Build.BRAND is "SUNMI"; printOrderBitmap lays the order out as a 58 mm receipt (384 px wide), draws it into a
// bitmap and hands it to the printer stand-in, which keeps every receipt it printed (read back with printed()).
package com.sunmi.trans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.cylenex.spkitty.merchant.entity.order.OrderListMesssageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderMessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SunmiPrinterHelper {
    private static final int WIDTH = 384;
    private static final int LINE_HEIGHT = 32;
    private static final String RULE = "--------------------------------";
    private static SunmiPrinterHelper instance;
    private static final List<Receipt> PRINTED = new ArrayList<>();

    public static synchronized SunmiPrinterHelper getInstance() {
        if (instance == null) {
            instance = new SunmiPrinterHelper();
        }
        return instance;
    }

    public boolean checkDeviceCanPrint() {
        return "SUNMI".equalsIgnoreCase(Build.BRAND);
    }

    public void printOrderBitmap(OrderMessageEntity.DataBean order, Context context) {
        if (order == null || !checkDeviceCanPrint()) {
            return;
        }
        String text = layout(order);
        synchronized (PRINTED) {
            PRINTED.add(new Receipt(text, draw(text)));
        }
    }

    /**
     * What the printer stand-in has printed, oldest first.
     */
    public static List<Receipt> printed() {
        synchronized (PRINTED) {
            return new ArrayList<>(PRINTED);
        }
    }

    private static String layout(OrderMessageEntity.DataBean order) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        StringBuilder text = new StringBuilder();
        text.append("订单号：").append(txt(order.getBuyOrderId())).append('\n');
        text.append("下单时间：").append(order.getOrderCreateTime() > 0 ? format.format(new Date(order.getOrderCreateTime())) : "").append('\n');
        text.append("支付时间：").append(order.getPayCompleteTime() > 0 ? format.format(new Date(order.getPayCompleteTime())) : "").append('\n');
        text.append(RULE).append('\n');
        goods(text, order.getChildOrderList());
        if (order.getRefundChildOrderList() != null && order.getRefundChildOrderList().size() > 0) {
            text.append("已退款商品").append('\n');
            goods(text, order.getRefundChildOrderList());
        }
        text.append(RULE).append('\n');
        text.append("餐盒费：").append(txt(order.getTotalItemBoxFee())).append('\n');
        text.append("配送费：").append(txt(order.getSendFee())).append('\n');
        text.append("优惠：").append(txt(order.getDiscountPrice())).append('\n');
        text.append("实付：").append(txt(order.getOrderPayMoney())).append('\n');
        text.append(RULE).append('\n');
        text.append("酒店：").append(txt(order.getHotelDetailAddress())).append('\n');
        text.append("房间：").append(txt(order.getHotelDeptRoomAddress())).append('\n');
        text.append("顾客：").append(txt(order.getUserNickName())).append(' ').append(txt(order.getMobile())).append('\n');
        text.append("备注：").append(txt(order.getRemark())).append('\n');
        return text.toString();
    }

    private static void goods(StringBuilder text, List<OrderListMesssageEntity.DataBean.ChildOrderListBean> list) {
        if (list == null) {
            return;
        }
        for (OrderListMesssageEntity.DataBean.ChildOrderListBean item : list) {
            text.append(txt(item.getGoodName())).append(" x").append(item.getAmount()).append("  ").append(txt(item.getItemPrice())).append('\n');
        }
    }

    private static String txt(Object value) {
        return value == null ? "" : value.toString();
    }

    // One row per line, long lines wrapped at the paper width.
    private static Bitmap draw(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        List<String> rows = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            do {
                int count = line.isEmpty() ? 0 : Math.max(1, paint.breakText(line, true, WIDTH, null));
                rows.add(line.substring(0, count));
                line = line.substring(count);
            } while (!line.isEmpty());
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, rows.size() * LINE_HEIGHT + 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < rows.size(); i++) {
            canvas.drawText(rows.get(i), 0, (i + 1) * LINE_HEIGHT - 8, paint);
        }
        return bitmap;
    }

    /**
     * One printed receipt: its text and the bitmap sent to the printer.
     */
    public static class Receipt {
        public final String text;
        public final Bitmap bitmap;

        Receipt(String text, Bitmap bitmap) {
            this.text = text;
            this.bitmap = bitmap;
        }
    }
}
