/*
 * Response for the shop page totals, the collected amount and the order count, both kept as
 * strings so they can be shown without parsing.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

/**
 * 店铺管理页的收款金额和订单数
 */
public class ShopManagerOrderMoney extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String collectPrice;
        private String sumCount;

        public String getCollectPrice() {
            return collectPrice;
        }

        public String getSumCount() {
            return sumCount;
        }
    }
}
