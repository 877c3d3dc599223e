/*
 * Response for one page of orders within a settlement. Each entry carries an order id and an
 * unparsed price string, and getList returns null when the server sends no list.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

/**
 * 一次结算里的订单分页列表
 */
public class MerchantOrderList extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String price;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
