/*
 * Start and end time strings for one time slot, stored without any checking. The no-argument
 * constructor leaves both null so that a slot can be filled later through the setters.
 */
package com.cylenex.spkitty.merchant.entity.shop;

/**
 * 一个营业/售卖时段，时间格式 HH:mm:ss
 */
public class ShopBusinessTimeEntity {
    private String startTime;
    private String endTime;

    public ShopBusinessTimeEntity() {
    }

    public ShopBusinessTimeEntity(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
