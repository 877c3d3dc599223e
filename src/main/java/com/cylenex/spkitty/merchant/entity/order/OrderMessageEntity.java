/*
 * Models one order in detail under BaseResponse. DataBean holds ids, a mobile and a nickname, four
 * long timestamps, the payment type and status, money amounts as strings, a remark, hotel address
 * fields and two item lists typed as OrderListMesssageEntity.DataBean.ChildOrderListBean.
 * OrderListEntity.ListBean embeds this DataBean, so a row of the order list can carry this same
 * object. Values are stored as given; nothing is computed, validated or converted.
 */
package com.cylenex.spkitty.merchant.entity.order;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class OrderMessageEntity extends BaseResponse {

    /**
     * Null until set; check that getData() is non-null before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * completeTime, orderCreateTime, payCompleteTime and receivedOrderTime are longs that
         * default to 0 when absent; their unit is not fixed here.
         */
        private long completeTime;
        private String buyOrderId;
        private String merchantId;
        private String mobile;
        private long orderCreateTime;
        /**
         * Every money field here (orderPayMoney, sendFee, totalBoxFee, totalItemBoxFee,
         * discountPrice) is a string, so sums or differences must be parsed by the caller. The
         * class does not check that the amounts add up.
         */
        private String orderPayMoney;// string  总付款金额
        /**
         * Kept as text; no allowed status values are checked here.
         */
        private String orderStatus;
        private long payCompleteTime;
        /**
         * Also a string; nothing here maps it to a fixed set of choices.
         */
        private String payType;
        private long receivedOrderTime;
        private String remark;//备注，用户添加的留言
        private String sendFee;//送品费用
        private String totalBoxFee;//其他费用
        private String totalItemBoxFee;//商品总金额，不包括折扣、这费用等其他费
        /**
         * Stored as given, like mobile; no format is checked.
         */
        private String userNickName;
        private String discountPrice;//优惠金额

        /**
         * OrderListEntity.ListBean declares both hotel fields with the same names and types.
         */
        private String hotelDetailAddress;//酒店信息
        private String hotelDeptRoomAddress;//酒店房间号码

        /**
         * The element type comes from OrderListMesssageEntity, so changes to ChildOrderListBean
         * affect these lists too. Both lists are null until set.
         */
        private List<OrderListMesssageEntity.DataBean.ChildOrderListBean> childOrderList;//List 子订单列表
        /**
         * Kept apart from childOrderList; nothing here moves an item between the two lists.
         */
        private List<OrderListMesssageEntity.DataBean.ChildOrderListBean> refundChildOrderList; //REFUND_ORDER_LIST : 已退款物品


        public String getBuyOrderId() {
            return buyOrderId;
        }

        public List<OrderListMesssageEntity.DataBean.ChildOrderListBean> getChildOrderList() {
            return childOrderList;
        }

        public long getCompleteTime() {
            return completeTime;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMobile() {
            return mobile;
        }

        public long getOrderCreateTime() {
            return orderCreateTime;
        }

        public String getOrderPayMoney() {
            return orderPayMoney;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public long getPayCompleteTime() {
            return payCompleteTime;
        }

        public String getPayType() {
            return payType;
        }

        public long getReceivedOrderTime() {
            return receivedOrderTime;
        }

        public List<OrderListMesssageEntity.DataBean.ChildOrderListBean> getRefundChildOrderList() {
            return refundChildOrderList;
        }

        public String getRemark() {
            return remark;
        }

        public String getSendFee() {
            return sendFee;
        }

        public String getTotalBoxFee() {
            return totalBoxFee;
        }

        public String getTotalItemBoxFee() {
            return totalItemBoxFee;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setBuyOrderId(String buyOrderId) {
            this.buyOrderId = buyOrderId;
        }

        public void setChildOrderList(List<OrderListMesssageEntity.DataBean.ChildOrderListBean> childOrderList) {
            this.childOrderList = childOrderList;
        }

        public void setCompleteTime(long completeTime) {
            this.completeTime = completeTime;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderCreateTime(long orderCreateTime) {
            this.orderCreateTime = orderCreateTime;
        }

        public void setOrderPayMoney(String orderPayMoney) {
            this.orderPayMoney = orderPayMoney;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPayCompleteTime(long payCompleteTime) {
            this.payCompleteTime = payCompleteTime;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setReceivedOrderTime(long receivedOrderTime) {
            this.receivedOrderTime = receivedOrderTime;
        }

        public void setRefundChildOrderList(List<OrderListMesssageEntity.DataBean.ChildOrderListBean> refundChildOrderList) {
            this.refundChildOrderList = refundChildOrderList;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSendFee(String sendFee) {
            this.sendFee = sendFee;
        }

        public void setTotalBoxFee(String totalBoxFee) {
            this.totalBoxFee = totalBoxFee;
        }

        public void setTotalItemBoxFee(String totalItemBoxFee) {
            this.totalItemBoxFee = totalItemBoxFee;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getHotelDetailAddress() {
            return hotelDetailAddress;
        }

        public void setHotelDetailAddress(String hotelDetailAddress) {
            this.hotelDetailAddress = hotelDetailAddress;
        }

        public String getHotelDeptRoomAddress() {
            return hotelDeptRoomAddress;
        }

        public void setHotelDeptRoomAddress(String hotelDeptRoomAddress) {
            this.hotelDeptRoomAddress = hotelDeptRoomAddress;
        }
    }
}
