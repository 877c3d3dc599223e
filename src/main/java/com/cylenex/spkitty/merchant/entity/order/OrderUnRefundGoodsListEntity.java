/*
 * Models a list of goods lines under BaseResponse, with data as a list of DataBean rather than a
 * single object. Each DataBean holds ids for the order, the good line, the good and the merchant,
 * a purchased amount, fee and price strings, a unit and an image url. It also holds selectNumber,
 * a count set locally. Its goodOrderId and amount share names with fields of
 * OrderRefundEntity.RefundGoodOrdersBean.
 */
package com.cylenex.spkitty.merchant.entity.order;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class OrderUnRefundGoodsListEntity extends BaseResponse {

    /**
     * Null until set, so callers must handle null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * amount and selectNumber are both ints that start at 0, and nothing here bounds
         * selectNumber by amount.
         */
        private int amount;//购买数量
        /**
         * All fee and price fields are strings, so totals need parsing by the caller.
         */
        private String boxFee;//这费用
        private String buyOrderId;
        /**
         * Named goodId here but goodsId in OrderRefundEntity.RefundGoodOrdersBean, so copying
         * between them must name each field.
         */
        private String goodId;//商品的id
        private String goodName;//商品的名字
        private String goodOrderId;//子订单的ID
        private String goodUnit;
        private String imageUrl;//    String   商品的图片
        private String itemBoxFee;//商品金额
        private String itemPrice;//商品总金额
        private String merchantId;//商家的ID
        private String sendFee;//送货费

        /**
         * Starts at 0 and changes only through setSelectNumber.
         */
        private int selectNumber;//选择的  自定义的数据

        public int getAmount() {
            return amount;
        }

        public String getBoxFee() {
            return boxFee;
        }

        public String getBuyOrderId() {
            return buyOrderId;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getGoodOrderId() {
            return goodOrderId;
        }

        public String getGoodUnit() {
            return goodUnit;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getItemBoxFee() {
            return itemBoxFee;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public int getSelectNumber() {
            return selectNumber;
        }

        public String getSendFee() {
            return sendFee;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setBoxFee(String boxFee) {
            this.boxFee = boxFee;
        }

        public void setBuyOrderId(String buyOrderId) {
            this.buyOrderId = buyOrderId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public void setGoodOrderId(String goodOrderId) {
            this.goodOrderId = goodOrderId;
        }

        public void setGoodUnit(String goodUnit) {
            this.goodUnit = goodUnit;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setItemBoxFee(String itemBoxFee) {
            this.itemBoxFee = itemBoxFee;
        }

        public void setItemPrice(String itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setSelectNumber(int selectNumber) {
            this.selectNumber = selectNumber;
        }

        public void setSendFee(String sendFee) {
            this.sendFee = sendFee;
        }
    }
}
