/*
 * Immutable name and id pair for one chosen second-level category, set once through the
 * constructor.
 */
package com.cylenex.spkitty.merchant.entity.shop;

/**
 * 已选的二级经营分类
 */
public class ShopBusinessClassSelectedEntity {
    private String name;
    private String id;

    public ShopBusinessClassSelectedEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
