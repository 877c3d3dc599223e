/*
 * Response whose data is a bare list of top-level business categories, each holding a list of
 * child categories. Both levels carry a select flag that the server does not need to send; screens
 * set it through setSelect to track what the user picked.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营分类（两级），select 只在本地用来标记选中
 */
public class ShopBusinessClassEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private boolean select;
        /**
         * Starts as an empty list, so getChild does not yield null on a new instance; setChild can
         * still replace it, including with null.
         */
        private List<ChildBean> child = new ArrayList<>();

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {
            private String id;
            private String name;
            private boolean select;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
