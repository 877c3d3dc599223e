/*
 * Models an order's item breakdown under BaseResponse: DataBean names the order and merchant and
 * holds two lists of one item type, childOrderList and refundChildOrderList. ChildOrderListBean is
 * the shared item shape, and OrderMessageEntity.DataBean also uses it for its own two item lists,
 * so changing its fields changes both classes.
 */
package com.cylenex.spkitty.merchant.entity.order;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class OrderListMesssageEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String buyOrderId;
        private String merchantId;
        /**
         * Both lists are null until set and are set independently, so one can be present without
         * the other.
         */
        private List<ChildOrderListBean> childOrderList;
        /**
         * Reusing ChildOrderListBean means a refunded entry has the same fields as a normal one,
         * including its own isRefund value.
         */
        private List<ChildOrderListBean> refundChildOrderList;

        public String getBuyOrderId() {
            return buyOrderId;
        }

        public List<ChildOrderListBean> getChildOrderList() {
            return childOrderList;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public List<ChildOrderListBean> getRefundChildOrderList() {
            return refundChildOrderList;
        }

        public void setBuyOrderId(String buyOrderId) {
            this.buyOrderId = buyOrderId;
        }

        public void setChildOrderList(List<ChildOrderListBean> childOrderList) {
            this.childOrderList = childOrderList;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setRefundChildOrderList(List<ChildOrderListBean> refundChildOrderList) {
            this.refundChildOrderList = refundChildOrderList;
        }

        public static class ChildOrderListBean {
            /**
             * The only numeric field. It defaults to 0 when absent, while every price here stays a
             * string.
             */
            private int amount;
            private String childOrderId;
            private String goodId;
            private String goodName;
            /**
             * A string rather than a boolean, so whoever reads it must compare its values as text.
             */
            private String isRefund;
            /**
             * itemPrice, price and boxFee are separate strings, and none is derived from amount or
             * the others, so a total such as price is taken as given.
             */
            private String itemPrice;
            private String price;//		String	商品总价
            private String boxFee;//String 商品共计总盒盒这费用

            public int getAmount() {
                return amount;
            }

            public String getChildOrderId() {
                return childOrderId;
            }

            public String getGoodId() {
                return goodId;
            }

            public String getGoodName() {
                return goodName;
            }

            public String getIsRefund() {
                return isRefund;
            }

            public String getItemPrice() {
                return itemPrice;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setChildOrderId(String childOrderId) {
                this.childOrderId = childOrderId;
            }

            public void setGoodId(String goodId) {
                this.goodId = goodId;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public void setIsRefund(String isRefund) {
                this.isRefund = isRefund;
            }

            public void setItemPrice(String itemPrice) {
                this.itemPrice = itemPrice;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBoxFee() {
                return boxFee;
            }

            public void setBoxFee(String boxFee) {
                this.boxFee = boxFee;
            }
        }
    }
}
