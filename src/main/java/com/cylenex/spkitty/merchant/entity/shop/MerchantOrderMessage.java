/*
 * Response with three float totals for one settlement: goods, delivery fees and disbursement.
 * Unlike most entities here, the sums are numbers rather than strings, and any sum the server
 * omits reads as 0.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

/**
 * 一次结算的金额汇总（柱状图）
 */
public class MerchantOrderMessage extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float goodSumPrice;
        private float sendFeeSumPrice;
        private float disburseSumPrice;

        public float getGoodSumPrice() {
            return goodSumPrice;
        }

        public float getSendFeeSumPrice() {
            return sendFeeSumPrice;
        }

        public float getDisburseSumPrice() {
            return disburseSumPrice;
        }
    }
}
