/*
 * One filter option for the goods list, made of a display name, a code and a selected flag. The
 * name and code are fixed at construction; only the selected flag changes afterwards.
 */
package com.cylenex.spkitty.merchant.entity.shop;

/**
 * 商品列表的筛选项（全部商品/已售罄/已下架）
 */
public class ShopGoodsScreenStatusEntity {
    private String name;
    private String code;
    private boolean selected;

    public ShopGoodsScreenStatusEntity(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
