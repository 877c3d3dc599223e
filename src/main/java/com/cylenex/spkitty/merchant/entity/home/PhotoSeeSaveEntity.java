/*
 * Pairs a selected url with a list of image urls. Both constructors store the given list reference
 * as is, so later changes to the caller's list show here, and a null argument leaves imaUrl null.
 */
package com.cylenex.spkitty.merchant.entity.home;

import java.util.ArrayList;
import java.util.List;

public class PhotoSeeSaveEntity {
    private String selectUrl;
    private List<String> imaUrl = new ArrayList<>();

    public PhotoSeeSaveEntity(String selectUrl, List<String> imaUrl) {
        this.selectUrl = selectUrl;
        this.imaUrl = imaUrl;
    }

    /**
     * This form leaves selectUrl null until setSelectUrl is called.
     */
    public PhotoSeeSaveEntity(List<String> imaUrl) {
        this.imaUrl = imaUrl;
    }

    public List<String> getImaUrl() {
        return imaUrl;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public void setImaUrl(List<String> imaUrl) {
        this.imaUrl = imaUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }
}
