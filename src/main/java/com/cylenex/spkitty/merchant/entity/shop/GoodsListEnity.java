/*
 * Wraps two lists of the same goods bean, data and sorts, in a BaseResponse, with plain getters
 * and setters and no logic. Each goods bean mixes typed fields with fields declared as Object,
 * whose runtime type depends on what was stored, and exposes five boolean flags through two
 * accessor pairs apiece. Quantities are ints here, whereas AddGoodsMessageEntity keeps its
 * quantity as a String and its selling dates as longs, so moving values between the two classes
 * needs explicit conversion.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class GoodsListEnity extends BaseResponse {

    /**
     * data and sorts share DataBean as their element type but are independent references; the
     * class does nothing to keep their contents in step, and either can be null until set.
     */
    private List<DataBean> data;
    private List<DataBean> sorts;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getSorts() {
        return sorts;
    }

    public void setSorts(List<DataBean> sorts) {
        this.sorts = sorts;
    }

    /**
     * Holds one goods entry; sortBolean at the end is a separate flag with no link in this code to
     * the int sort field.
     */
    public static class DataBean {
        /**
         * availableQuantity and quantity are separate ints with no relation enforced here; both
         * read 0 when never set, so 0 alone does not show that a value was set.
         */
        private int availableQuantity;
        private String channel;
        private String codeNum;
        private String cooperation;
        /**
         * Declared Object, like inventoryWarningQuantity, modifyTime, packingCharge,
         * salesCommissions, the selling dates and shelfName below: a reader must check the runtime
         * type before casting, and null is a possible value.
         */
        private Object costPrice;
        private String describes;
        private String firmId;
        private Object gdsGoodsId;
        private String id;
        private Object inventoryWarningQuantity;
        /**
         * Each of the five flags isDelete, isOnShelf, isSale, isSaleTime and isVisible is
         * reachable through two getter/setter pairs, for example isSale()/setSale() and
         * isIsSale()/setIsSale(); both pairs touch the same field, so a value written under either
         * name is read back under the other.
         */
        private boolean isDelete;
        private boolean isOnShelf;
        private boolean isSale;
        private boolean isSaleTime;
        private boolean isVisible;
        private Object modifyTime;
        private String name;
        private Object packingCharge;
        /**
         * Price is a String while quantity and availableQuantity are ints, so price arithmetic
         * needs parsing but quantity arithmetic does not.
         */
        private String price;
        private int quantity;
        private Object salesCommissions;
        /**
         * Typed Object here rather than long as in AddGoodsMessageEntity; code that needs a
         * timestamp must check whether the stored value is a number, some other type or null.
         */
        private Object sellingEndDate;
        private Object sellingStartDate;
        /**
         * A free String; no accepted status values are listed or checked in this class.
         */
        private String shelfGoodsStatus;
        private String shelfId;
        private Object shelfName;
        private String showImg;
        private int sort;
        private String unit;
        /**
         * The id lists and the name lists (categoryCollection with categoryNameCollection,
         * classificationCollection with classificationNameCollection) are stored separately;
         * nothing here keeps each pair the same length or order.
         */
        private List<String> categoryCollection;
        private List<String> categoryNameCollection;
        /**
         * Wildcard element type: through this reference callers can read elements only as Object
         * and can add nothing but null, unlike sellingTimes in AddGoodsMessageEntity, which is
         * typed as ShopBusinessTimeEntity.
         */
        private List<?> sellingTimesCollection;
        private List<String> classificationCollection;
        private List<String> classificationNameCollection;
        private boolean sortBolean;

        public boolean isSortBolean() {
            return sortBolean;
        }

        public void setSortBolean(boolean sortBolean) {
            this.sortBolean = sortBolean;
        }

        public int getAvailableQuantity() {
            return availableQuantity;
        }

        public void setAvailableQuantity(int availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCodeNum() {
            return codeNum;
        }

        public void setCodeNum(String codeNum) {
            this.codeNum = codeNum;
        }

        public String getCooperation() {
            return cooperation;
        }

        public void setCooperation(String cooperation) {
            this.cooperation = cooperation;
        }

        public Object getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(Object costPrice) {
            this.costPrice = costPrice;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getFirmId() {
            return firmId;
        }

        public void setFirmId(String firmId) {
            this.firmId = firmId;
        }

        public Object getGdsGoodsId() {
            return gdsGoodsId;
        }

        public void setGdsGoodsId(Object gdsGoodsId) {
            this.gdsGoodsId = gdsGoodsId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getInventoryWarningQuantity() {
            return inventoryWarningQuantity;
        }

        public void setInventoryWarningQuantity(Object inventoryWarningQuantity) {
            this.inventoryWarningQuantity = inventoryWarningQuantity;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        /**
         * Second accessor pair for isDelete, matching the one above; introspection maps this pair
         * to the property isDelete and the other to delete, and the same holds for the other four
         * doubled flags.
         */
        public boolean isIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public boolean isOnShelf() {
            return isOnShelf;
        }

        public void setOnShelf(boolean onShelf) {
            isOnShelf = onShelf;
        }

        public boolean isIsOnShelf() {
            return isOnShelf;
        }

        public void setIsOnShelf(boolean isOnShelf) {
            this.isOnShelf = isOnShelf;
        }

        public boolean isSale() {
            return isSale;
        }

        public void setSale(boolean sale) {
            isSale = sale;
        }

        public boolean isIsSale() {
            return isSale;
        }

        public void setIsSale(boolean isSale) {
            this.isSale = isSale;
        }

        public boolean isSaleTime() {
            return isSaleTime;
        }

        public void setSaleTime(boolean saleTime) {
            isSaleTime = saleTime;
        }

        public boolean isIsSaleTime() {
            return isSaleTime;
        }

        public void setIsSaleTime(boolean isSaleTime) {
            this.isSaleTime = isSaleTime;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean visible) {
            isVisible = visible;
        }

        public boolean isIsVisible() {
            return isVisible;
        }

        public void setIsVisible(boolean isVisible) {
            this.isVisible = isVisible;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getPackingCharge() {
            return packingCharge;
        }

        public void setPackingCharge(Object packingCharge) {
            this.packingCharge = packingCharge;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public Object getSalesCommissions() {
            return salesCommissions;
        }

        public void setSalesCommissions(Object salesCommissions) {
            this.salesCommissions = salesCommissions;
        }

        public Object getSellingEndDate() {
            return sellingEndDate;
        }

        public void setSellingEndDate(Object sellingEndDate) {
            this.sellingEndDate = sellingEndDate;
        }

        public Object getSellingStartDate() {
            return sellingStartDate;
        }

        public void setSellingStartDate(Object sellingStartDate) {
            this.sellingStartDate = sellingStartDate;
        }

        public String getShelfGoodsStatus() {
            return shelfGoodsStatus;
        }

        public void setShelfGoodsStatus(String shelfGoodsStatus) {
            this.shelfGoodsStatus = shelfGoodsStatus;
        }

        public String getShelfId() {
            return shelfId;
        }

        public void setShelfId(String shelfId) {
            this.shelfId = shelfId;
        }

        public Object getShelfName() {
            return shelfName;
        }

        public void setShelfName(Object shelfName) {
            this.shelfName = shelfName;
        }

        public String getShowImg() {
            return showImg;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<String> getCategoryCollection() {
            return categoryCollection;
        }

        public void setCategoryCollection(List<String> categoryCollection) {
            this.categoryCollection = categoryCollection;
        }

        public List<String> getCategoryNameCollection() {
            return categoryNameCollection;
        }

        public void setCategoryNameCollection(List<String> categoryNameCollection) {
            this.categoryNameCollection = categoryNameCollection;
        }

        public List<?> getSellingTimesCollection() {
            return sellingTimesCollection;
        }

        public void setSellingTimesCollection(List<?> sellingTimesCollection) {
            this.sellingTimesCollection = sellingTimesCollection;
        }

        public List<String> getClassificationCollection() {
            return classificationCollection;
        }

        public void setClassificationCollection(List<String> classificationCollection) {
            this.classificationCollection = classificationCollection;
        }

        public List<String> getClassificationNameCollection() {
            return classificationNameCollection;
        }

        public void setClassificationNameCollection(List<String> classificationNameCollection) {
            this.classificationNameCollection = classificationNameCollection;
        }
    }
}
