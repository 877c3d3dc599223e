/*
 * Collects identity and contact fields (names, phone, captcha, and ids for firm, merchant, shelf
 * and sender), two long timestamps, a sort value and a boolean flag in one mutable bean. Its sorts
 * field is a list of the same type, so an instance can carry nested instances, and each of those
 * can carry its own list in turn. Unlike AppMessageEntity, it does not extend BaseResponse.
 */
package com.cylenex.spkitty.merchant.entity.home;

import java.util.List;

public class BodyMessageEntity {

    private String captcha;
    private String firmId;
    /**
     * Primitive int, so it reads 0 when never set, and 0 cannot be told apart from absent.
     */
    private int gender;
    private String id;
    private String merchantsId;
    /**
     * modifyTime and registerTime are longs that default to 0; the code does not fix their unit.
     */
    private long modifyTime;
    private String name;
    private String phone;
    private long registerTime;
    private String sendId;
    private String shelfId;
    private long sort;
    /**
     * Self-typed list that holds whatever list was set, by reference, and is null by default.
     */
    private List<BodyMessageEntity> sorts;
    private String username;

    /**
     * Exposed as isDelete()/setDelete(boolean) rather than getIsDelete, so bean tools that derive
     * property names from accessors see this property as delete.
     */
    private boolean isDelete;

    public String getCaptcha() {
        return captcha;
    }

    public String getFirmId() {
        return firmId;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getMerchantsId() {
        return merchantsId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String getSendId() {
        return sendId;
    }

    public String getShelfId() {
        return shelfId;
    }

    public long getSort() {
        return sort;
    }

    public List<BodyMessageEntity> getSorts() {
        return sorts;
    }

    public String getUsername() {
        return username;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantsId(String merchantsId) {
        this.merchantsId = merchantsId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public void setSorts(List<BodyMessageEntity> sorts) {
        this.sorts = sorts;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
