/*
 * Holds every value of one goods record as plain fields, with one getter and one setter per field
 * and no logic, validation or defaults beyond Java's own. Most numeric-looking values, such as
 * prices, quantities, inventory limits and commissions, are kept as Strings, so any arithmetic
 * needs the caller to parse them and handle blank or malformed text. Two fields are typed Object,
 * the two selling dates are primitive longs, and each list field holds whatever reference its
 * setter was given. Attribute entries reuse the nested bean type from GoodsMessageEntity, so a
 * change to that type changes what this class holds too.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import java.util.List;

public class AddGoodsMessageEntity {

    private String codeNum;
    private String cooperation;
    private String costPrice;
    private String describes;
    private String firmId;
    private String fromChannel;
    /**
     * Typed Object rather than String, so whatever value the setter receives is kept as it is; a
     * caller must check the runtime type before casting, and null is a possible value.
     */
    private Object gdsGoodsId;
    private String id;
    private String inventoryWarningQuantity;
    private String maxInventory;
    private String name;
    /**
     * Same Object typing as gdsGoodsId: any object, or null, can be stored here, so readers must
     * test the type before using it as a number or text.
     */
    private Object packingCharge;
    /**
     * Kept as text; turning the price into a number needs parsing, and an empty or null value
     * stays exactly as given because the setter does no checking.
     */
    private String price;
    private String quantity;
    private String salesCommissions;
    /**
     * Primitive long, so a record whose setter was never called reports 0 rather than null; code
     * reading these dates cannot tell an unset date from an explicit 0 by the value alone.
     */
    private long sellingEndDate;
    private long sellingStartDate;
    private String shelfId;
    private String shelfName;
    private String sort;
    private String unit;
    private String userId;
    /**
     * The fields isOnShelf and isVisible are reached through isOnShelf()/setOnShelf() and
     * isVisible()/setVisible(), so JavaBeans-style introspection sees the properties onShelf and
     * visible, not the field names.
     */
    private boolean isOnShelf;
    private boolean isVisible;
    private boolean restInventory;
    /**
     * Setters store the list reference they are handed without copying it, so later edits to that
     * list by the caller show through the matching getter, and a null list stays null.
     */
    private List<String> categoryCollection;
    private List<String> classificationCollection;
    /**
     * Element type is the nested GoodsAttributesCollectionBean of GoodsMessageEntity.DataBean,
     * shared with that class rather than declared here.
     */
    private List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean> goodsAttributesCollection;
    private List<String> goodsDetailImagesCollection;
    private List<String> goodsImagesCollection;
    /**
     * Holds ShopBusinessTimeEntity objects, separate from the two long selling dates above;
     * nothing in this class keeps the two in step.
     */
    private List<ShopBusinessTimeEntity> sellingTimes;

    public List<String> getCategoryCollection() {
        return categoryCollection;
    }

    public List<String> getClassificationCollection() {
        return classificationCollection;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public String getCooperation() {
        return cooperation;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public String getDescribes() {
        return describes;
    }

    public String getFirmId() {
        return firmId;
    }

    public String getFromChannel() {
        return fromChannel;
    }

    public Object getGdsGoodsId() {
        return gdsGoodsId;
    }

    public List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean> getGoodsAttributesCollection() {
        return goodsAttributesCollection;
    }

    public List<String> getGoodsDetailImagesCollection() {
        return goodsDetailImagesCollection;
    }

    public List<String> getGoodsImagesCollection() {
        return goodsImagesCollection;
    }

    public String getId() {
        return id;
    }

    public String getInventoryWarningQuantity() {
        return inventoryWarningQuantity;
    }

    public String getMaxInventory() {
        return maxInventory;
    }

    public String getName() {
        return name;
    }

    public Object getPackingCharge() {
        return packingCharge;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSalesCommissions() {
        return salesCommissions;
    }

    public long getSellingEndDate() {
        return sellingEndDate;
    }

    public long getSellingStartDate() {
        return sellingStartDate;
    }

    public List<ShopBusinessTimeEntity> getSellingTimes() {
        return sellingTimes;
    }

    public String getShelfId() {
        return shelfId;
    }

    public String getShelfName() {
        return shelfName;
    }

    public String getSort() {
        return sort;
    }

    public String getUnit() {
        return unit;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnShelf() {
        return isOnShelf;
    }

    public boolean isRestInventory() {
        return restInventory;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setCategoryCollection(List<String> categoryCollection) {
        this.categoryCollection = categoryCollection;
    }

    public void setClassificationCollection(List<String> classificationCollection) {
        this.classificationCollection = classificationCollection;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public void setCooperation(String cooperation) {
        this.cooperation = cooperation;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public void setFromChannel(String fromChannel) {
        this.fromChannel = fromChannel;
    }

    public void setGdsGoodsId(Object gdsGoodsId) {
        this.gdsGoodsId = gdsGoodsId;
    }

    public void setGoodsAttributesCollection(List<GoodsMessageEntity.DataBean.GoodsAttributesCollectionBean> goodsAttributesCollection) {
        this.goodsAttributesCollection = goodsAttributesCollection;
    }

    public void setGoodsDetailImagesCollection(List<String> goodsDetailImagesCollection) {
        this.goodsDetailImagesCollection = goodsDetailImagesCollection;
    }

    public void setGoodsImagesCollection(List<String> goodsImagesCollection) {
        this.goodsImagesCollection = goodsImagesCollection;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInventoryWarningQuantity(String inventoryWarningQuantity) {
        this.inventoryWarningQuantity = inventoryWarningQuantity;
    }

    public void setMaxInventory(String maxInventory) {
        this.maxInventory = maxInventory;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the isOnShelf field; the setter name drops the "is" prefix so it pairs with the
     * getter isOnShelf().
     */
    public void setOnShelf(boolean onShelf) {
        isOnShelf = onShelf;
    }

    public void setPackingCharge(Object packingCharge) {
        this.packingCharge = packingCharge;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRestInventory(boolean restInventory) {
        this.restInventory = restInventory;
    }

    public void setSalesCommissions(String salesCommissions) {
        this.salesCommissions = salesCommissions;
    }

    public void setSellingEndDate(long sellingEndDate) {
        this.sellingEndDate = sellingEndDate;
    }

    public void setSellingStartDate(long sellingStartDate) {
        this.sellingStartDate = sellingStartDate;
    }

    public void setSellingTimes(List<ShopBusinessTimeEntity> sellingTimes) {
        this.sellingTimes = sellingTimes;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the isVisible field; named to pair with the getter isVisible(), as with setOnShelf.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

}
