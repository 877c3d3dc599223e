/*
 * Groups the inputs of a refund: a whole-order flag, an outTradeNo, a reason, a user id and a list
 * of per-good lines, each with an amount. Unlike the order response entities here, it does not
 * extend BaseResponse.
 */
package com.cylenex.spkitty.merchant.entity.order;

import java.util.List;

public class OrderRefundEntity {

    /**
     * Accessed as isIsAllRefund/setIsAllRefund, so bean tools derive the property name
     * isAllRefund. The flag and the refundGoodOrders list are independent, and nothing here keeps
     * them consistent.
     */
    private boolean isAllRefund;
    private String outTradeNo;
    private String reason;
    private String userId;
    private List<RefundGoodOrdersBean> refundGoodOrders;

    public boolean isIsAllRefund() {
        return isAllRefund;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getReason() {
        return reason;
    }

    public List<RefundGoodOrdersBean> getRefundGoodOrders() {
        return refundGoodOrders;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsAllRefund(boolean isAllRefund) {
        this.isAllRefund = isAllRefund;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundGoodOrders(List<RefundGoodOrdersBean> refundGoodOrders) {
        this.refundGoodOrders = refundGoodOrders;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * goodOrderId matches the field name in OrderUnRefundGoodsListEntity.DataBean, but goodsId is
     * spelled differently from that class's goodId, so copying between the two must name each
     * field.
     */
    public static class RefundGoodOrdersBean {
        private int amount;
        private String goodOrderId;
        private String goodsId;

        public int getAmount() {
            return amount;
        }

        public String getGoodOrderId() {
            return goodOrderId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setGoodOrderId(String goodOrderId) {
            this.goodOrderId = goodOrderId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
}
