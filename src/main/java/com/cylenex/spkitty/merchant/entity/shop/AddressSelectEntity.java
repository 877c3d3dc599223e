/*
 * One flat region row in which pId holds the id of its parent row. AddressPickerPopup groups rows
 * by pId to rebuild the province, city and district levels.
 */
package com.cylenex.spkitty.merchant.entity.shop;

/**
 * 地址选择的一项：id、上级 pId、名称
 */
public class AddressSelectEntity {
    private String id;
    private String pId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
