/*
 * Carries four boolean flags and an order id as one message value. Each flag starts false and
 * changes only through its setter, so a sender sets the flags it needs and the rest stay false.
 */
package com.cylenex.spkitty.merchant.entity.home;

public class EventBusMessageEntity {
    private boolean uploadOrderList = false;
    private boolean uploadCreatOrderList = false;
    private boolean uploadOrderMessage = false;
    private boolean uploadShopFragment = false;

    /**
     * Starts as an empty string rather than null, so getOrderId returns non-null unless
     * setOrderId(null) is called.
     */
    private String orderId = "";

    public String getOrderId() {
        return orderId;
    }

    public boolean isUploadCreatOrderList() {
        return uploadCreatOrderList;
    }

    public boolean isUploadOrderList() {
        return uploadOrderList;
    }

    public boolean isUploadOrderMessage() {
        return uploadOrderMessage;
    }

    public boolean isUploadShopFragment() {
        return uploadShopFragment;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUploadCreatOrderList(boolean uploadCreatOrderList) {
        this.uploadCreatOrderList = uploadCreatOrderList;
    }

    public void setUploadOrderList(boolean uploadOrderList) {
        this.uploadOrderList = uploadOrderList;
    }

    public void setUploadOrderMessage(boolean uploadOrderMessage) {
        this.uploadOrderMessage = uploadOrderMessage;
    }

    public void setUploadShopFragment(boolean uploadShopFragment) {
        this.uploadShopFragment = uploadShopFragment;
    }
}
