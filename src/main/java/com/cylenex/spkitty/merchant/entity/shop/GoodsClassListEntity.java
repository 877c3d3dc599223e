/*
 * Wraps a list of class entries in a BaseResponse; each entry is a flat bean with ids, a name,
 * remarks, an int sort value, two long timestamps and several boolean flags. The flags select,
 * oprerate, specialSet and sortBolea are independent fields, each with a getter and setter, and
 * this code links none of them to another. Nothing here sorts, filters or checks the list.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class GoodsClassListEntity extends BaseResponse{


    /**
     * Null until setData is called, so a missing list and an empty list are different states for
     * the caller to handle.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String firmId;
        private String id;
        private boolean isDelete;
        /**
         * Primitive long timestamps: if never set, modifyTime and registerTime read 0, which
         * cannot be told apart from an explicit 0.
         */
        private long modifyTime;
        private String name;
        private long registerTime;
        private String remarks;
        private String shelfId;
        /**
         * An int, so an entry whose sort was never set reads 0, the same as an explicit 0.
         */
        private int sort;
        private boolean sortBolea;
        private boolean oprerate;
        private boolean specialSet;
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isOprerate() {
            return oprerate;
        }

        public void setOprerate(boolean oprerate) {
            this.oprerate = oprerate;
        }

        public boolean isSpecialSet() {
            return specialSet;
        }

        public void setSpecialSet(boolean specialSet) {
            this.specialSet = specialSet;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public boolean isSortBolea() {
            return sortBolea;
        }

        public void setSortBolea(boolean sortBolea) {
            this.sortBolea = sortBolea;
        }

        public String getFirmId() {
            return firmId;
        }

        public void setFirmId(String firmId) {
            this.firmId = firmId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * isDelete has two accessor pairs, isIsDelete/setIsDelete here and isDelete/setDelete
         * below; both read and write the same field, so a value written through one pair is read
         * back through the other.
         */
        public boolean isIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getShelfId() {
            return shelfId;
        }

        public void setShelfId(String shelfId) {
            this.shelfId = shelfId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Second accessor pair over isDelete; JavaBeans introspection maps this pair to the
         * property delete and the earlier pair to isDelete, so removing either changes which
         * property names such tools find.
         */
        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }
    }
}
