/*
 * Immutable name, id and selected flag for one list choice. select is fixed at construction, so
 * changing it means creating a new instance.
 */
package com.cylenex.spkitty.merchant.entity.home;

/**
 * 选择类目/分类列表的一项
 */
public class SelectTxtImgEntity {
    private String name;
    private String id;
    private boolean select;

    public SelectTxtImgEntity(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }
}
