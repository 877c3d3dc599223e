/*
 * Maps the order status codes from the server to the text and the color resource shown for them,
 * and defines the filter values for the order list. Both lookups cover the same five codes, so a
 * new status needs a case in each switch.
 */
package com.cylenex.spkitty.merchant.util;

import com.cylenex.spkitty.merchant.R;

/**
 * 订单状态码、显示文字和颜色
 */
public class OrderStatusHelper {
    public static final String PAYED = "payed";//待接单
    public static final String DISPATCHED = "dispatched";//已接单

    //订单列表筛选，值与 OrderListFragment 的 switch 一致
    public static final String ORDER_STATUS_ALL = "all";
    /**
     * This is the same string as DISPATCHED, so a filter value and a status code compare equal.
     */
    public static final String ORDER_STATUS_DISPATCHED = "dispatched";
    public static final String ORDER_STATUS_SUCCESS = "success";
    public static final String ORDER_STATUS_CANCELED = "canceled";
    public static final String ORDER_STATUS_REFUND = "refund";

    private static final OrderStatusHelper instance = new OrderStatusHelper();

    private OrderStatusHelper() {
    }

    public static OrderStatusHelper getInstance() {
        return instance;
    }

    /**
     * 状态码 → 显示文字
     */
    public String getOrderStatus(String orderStatus) {
        if (orderStatus == null) {
            return "";
        }
        switch (orderStatus) {
            case PAYED:
                return "待接单";
            case DISPATCHED:
                return "已接单";
            case ORDER_STATUS_SUCCESS:
                return "已完成";
            case ORDER_STATUS_CANCELED:
                return "已取消";
            case ORDER_STATUS_REFUND:
                return "退款";
            default:
                // Unknown codes, including the filter value "all", are shown as the raw code.
                return orderStatus;
        }
    }

    /**
     * 状态码 → 文字颜色（颜色资源 id）
     */
    public int getOrderStatusColor(String orderStatus) {
        if (orderStatus == null) {
            // Returns a resource id, not a color value, so callers must resolve it through the
            // resources before applying it.
            return R.color.tv_gray99;
        }
        switch (orderStatus) {
            case PAYED:
                return R.color.order_status_payed;
            case DISPATCHED:
                return R.color.order_status_dispatched;
            case ORDER_STATUS_SUCCESS:
                return R.color.order_status_success;
            case ORDER_STATUS_CANCELED:
                return R.color.order_status_canceled;
            case ORDER_STATUS_REFUND:
                return R.color.order_status_refund;
            default:
                return R.color.tv_gray99;
        }
    }
}
