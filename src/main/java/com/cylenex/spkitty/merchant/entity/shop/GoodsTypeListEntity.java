/*
 * Response whose data wraps the category list in an object rather than sending a bare array. Each
 * entry gives only an id and a name, and the list is null when the server omits it.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

/**
 * 商品类目列表，data 是带 list 的对象
 */
public class GoodsTypeListEntity extends BaseResponse {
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
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
