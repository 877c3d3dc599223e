/*
 * Response with one product's full details for filling the edit form: name, code number,
 * description, price, quantity, packing charge, unit, inventory settings, a selling date range,
 * daily selling time slots, two image lists and name/value attributes. Numbers such as price and
 * quantity stay strings exactly as received, so callers parse or display them themselves.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

/**
 * 商品详情（编辑商品时回填）
 */
public class GoodsMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String codeNum;
        private String describes;
        private String price;
        private String quantity;
        private String packingCharge;
        private String unit;
        private String maxInventory;
        /**
         * Read through isRestInventory, and false when the server omits it.
         */
        private boolean restInventory;
        /**
         * The start and end dates are raw long values with no conversion here; they read as 0 when
         * absent.
         */
        private long sellingStartDate;
        private long sellingEndDate;
        /**
         * Reuses ShopBusinessTimeEntity, so selling slots and shop opening hours share one type
         * and one time format.
         */
        private List<ShopBusinessTimeEntity> sellingTimesCollection;
        /**
         * Main images and detail images are separate string lists, and any of these lists is null
         * when the server omits it.
         */
        private List<String> goodsImagesCollection;
        private List<String> goodsDetailImagesCollection;
        private List<GoodsAttributesCollectionBean> goodsAttributesCollection;

        public String getName() {
            return name;
        }

        public String getCodeNum() {
            return codeNum;
        }

        public String getDescribes() {
            return describes;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPackingCharge() {
            return packingCharge;
        }

        public String getUnit() {
            return unit;
        }

        public String getMaxInventory() {
            return maxInventory;
        }

        public boolean isRestInventory() {
            return restInventory;
        }

        public long getSellingStartDate() {
            return sellingStartDate;
        }

        public long getSellingEndDate() {
            return sellingEndDate;
        }

        public List<ShopBusinessTimeEntity> getSellingTimesCollection() {
            return sellingTimesCollection;
        }

        public List<String> getGoodsImagesCollection() {
            return goodsImagesCollection;
        }

        public List<String> getGoodsDetailImagesCollection() {
            return goodsDetailImagesCollection;
        }

        public List<GoodsAttributesCollectionBean> getGoodsAttributesCollection() {
            return goodsAttributesCollection;
        }

        /**
         * 商品属性：名称 + 内容，添加/修改商品时原样提交
         */
        public static class GoodsAttributesCollectionBean {
            /**
             * Unlike the other fields in this response, both attribute parts have setters, so a
             * fetched attribute can be edited in place.
             */
            private String attributeKey;
            private String attributeValue;

            public String getAttributeKey() {
                return attributeKey;
            }

            public void setAttributeKey(String attributeKey) {
                this.attributeKey = attributeKey;
            }

            public String getAttributeValue() {
                return attributeValue;
            }

            public void setAttributeValue(String attributeValue) {
                this.attributeValue = attributeValue;
            }
        }
    }
}
