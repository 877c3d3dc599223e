/*
 * Wraps ApiService in one void method per endpoint, which the app's screens call with their
 * parameters and an Observer. No method returns anything or keeps state, so a response or error
 * reaches the caller only through that observer. The observer is typed as the entity the matching
 * ApiService method declares. Observer is raw here, so the compiler does not check that the
 * observer expects that entity; pairing the right observer with each call is up to the caller.
 */
package com.cylenex.spkitty.merchant.api;

import com.cylenex.spkitty.merchant.entity.home.BodyMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderRefundEntity;
import com.cylenex.spkitty.merchant.entity.shop.AddGoodsMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsListEnity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;

import io.reactivex.Observer;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Each call builds its request through retrofitApiSerivce and hands it, with the observer, to
 * setModel. Arguments named url are query or part maps and go through getMap or
 * getMapRequestBody first. Entity and id arguments reach the service unchanged.
 */
public class MerchantModel extends BaseModel {

    /**
     * 登录
     */
    public void login_server(Map<String, Object> url, Observer observer) {
        // Login is a POST to /merchants/user/login whose parameters travel in the query string,
        // not a body; the observer receives a DataTxtMessageEntity.
        setModel(retrofitApiSerivce.login(getMap(url)), observer);
    }

    /**
     * 获取用户信息
     */
    public void getUserMessage(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getUserMessage(getMap(url)), observer);
    }

    /**
     * 更新用户信息
     */
    public void updateUserMessage(BodyMessageEntity url, Observer observer) {
        // Sends the BodyMessageEntity as a PUT body to /merchants/user; the observer gets a
        // BaseResponse, not the updated user.
        setModel(retrofitApiSerivce.updateUserMessage(url), observer);
    }

    /**
     * 获取OSS信息
     */
    public void getOSSMessage(Observer observer) {
        // Takes no parameters; the OSS temporary token comes back in an OSSMessageEntity.
        setModel(retrofitApiSerivce.getOSSMessage(), observer);
    }

    /**
     * 获取商家列表
     */
    public void getShopHotelList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getShopHotelList(getMap(url)), observer);
    }

    /**
     * 获取商家信息
     */
    public void getShopMessage(String url, Observer observer) {
        // The string is placed, URL-encoded, into {id} of /merchants/{id} rather than sent as a
        // query map.
        setModel(retrofitApiSerivce.getShopMessage(url), observer);
    }

    /**
     * 更新商家信息
     */
    public void updateShopMessage(ShopMessageEntity.DataBean url, Observer observer) {
        setModel(retrofitApiSerivce.updateShopMessage(url), observer);
    }


    /**
     * 获取商家行业信息
     */
    public void getShopBusinessClassList(Observer observer) {
        setModel(retrofitApiSerivce.getShopBusinessClassList(), observer);
    }

    /**
     * 获取账单列表
     */
    public void getBillList(Map<String, Object> url, Observer observer) {
        // This and the next four bill calls go to the absolute URL built from billBaseUrl rather
        // than the base URL, here ending in /api/merchantBenefit/app/appSettlePage.
        setModel(retrofitApiSerivce.getBillList(getMap(url)), observer);
    }

    /**
     * 获取账单信息
     */
    public void getBillMessage(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getBillMessage(getMap(url)), observer);
    }

    /**
     * 获取商户订单列表
     */
    public void getMerchantOrderList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getMerchantOrderList(getMap(url)), observer);
    }

    /**
     * 获取商户订单信息
     */
    public void getMerchantOrderMessage(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getMerchantOrderMessage(getMap(url)), observer);
    }

    /**
     * 获取管理费
     */
    public void getShopManageOrderMoney(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getShopManageOrderMoney(getMap(url)), observer);
    }

    /**
     * 获取类型列表
     */
    public void getGoodsTypeList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getGoodsTypeList(getMap(url)), observer);

    }

    /**
     * 获取商品列表
     */
    public void getGoodsList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getGoodsList(getMap(url)), observer);

    }

    /**
     * 获取商品信息
     */
    public void getGoodsMessgae(String id, Observer observer) {
        setModel(retrofitApiSerivce.getGoodsMessgae(id), observer);

    }


    /**
     * 删除商品信息
     */
    public void deleteGoodsMessgae(String id, Observer observer) {
        // Issues a DELETE on /shelf/goods/{id}; getGoodsMessgae uses the same path with GET, so
        // the same id string works for both.
        setModel(retrofitApiSerivce.deleteGoodsMessgae(id), observer);

    }

    /**
     * 新增商品信息
     */
    public void addGoodsMessgae(AddGoodsMessageEntity entity, Observer observer) {
        setModel(retrofitApiSerivce.addGoodsMessgae(entity), observer);

    }

    /**
     * 更新商品信息
     */
    public void updateGoodsMessgae(AddGoodsMessageEntity entity, Observer observer) {
        // Same AddGoodsMessageEntity type and path as addGoodsMessgae; only the verb differs, PUT
        // here against POST there.
        setModel(retrofitApiSerivce.updateGoodsMessgae(entity), observer);

    }

    /**
     * 商品下架
     */
    public void offGoods(String id, Observer observer) {
        // offGoods and onGoods are PATCH calls with no body; only the id path segment and the off
        // or on prefix distinguish them.
        setModel(retrofitApiSerivce.offGoods(id), observer);

    }

    /**
     * 商品上架
     */
    public void onGoods(String id, Observer observer) {
        setModel(retrofitApiSerivce.onGoods(id), observer);

    }

    /**
     * 获取商品分类列表
     */
    public void getGoodsClassList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getGoodsClassList(getMap(url)), observer);
    }

    /**
     * 商品分类排序
     */
    public void updateGoodsClassSort(BodyMessageEntity url, Observer observer) {
        setModel(retrofitApiSerivce.updateGoodsClassSort(url), observer);
    }

    /**
     * 商品排序
     */
    public void updateGoodsListSort(GoodsListEnity url, Observer observer) {
        // The PATCH body is a GoodsListEnity, the same entity type that getGoodsList delivers.
        setModel(retrofitApiSerivce.updateGoodsListSort(url), observer);
    }

    /**
     * 删除商品分类
     */
    public void deleteGoodsClass(String id, Observer observer) {
        setModel(retrofitApiSerivce.deleteGoodsClass(id), observer);
    }

    /**
     * 新增商品分类
     */
    public void saveGoodsClass(BodyMessageEntity url, Observer observer) {
        setModel(retrofitApiSerivce.saveGoodsClass(url), observer);
    }

    /**
     * 修改商品分类
     */
    public void updateGoodsClass(BodyMessageEntity url, Observer observer) {
        setModel(retrofitApiSerivce.updateGoodsClass(url), observer);
    }

    /**
     * 上传图片
     */
    public void uploadPhoto(Map<String, RequestBody> map, Observer observer) {
        // Only this method uses getMapRequestBody instead of getMap, because the parts are
        // RequestBody values sent as a multipart POST to /merchants/user/phone.
        setModel(retrofitApiSerivce.uploadPhoto(getMapRequestBody(map)), observer);
    }

    /**
     * 获取订单列表
     */
    public void getOrderList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getOrderList(getMap(url)), observer);
    }

    /**
     * 更改订单状态
     */
    public void updateOrderStatus(Map<String, Object> url, Observer observer) {
        // Although a POST, the status change is sent as query parameters only, like login.
        setModel(retrofitApiSerivce.updateOrderStatus(getMap(url)), observer);
    }

    /**
     * 获取订单详情
     */
    public void getOrderMessage(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getOrderMessage(getMap(url)), observer);
    }

    /**
     * 获取子订单信息
     */
    public void getOrderChildGoods(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getOrderChildGoods(getMap(url)), observer);
    }

    /**
     * 获取未发起退款列表
     */
    public void getOrderUnRefundGoodsList(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.getOrderUnRefundGoodsList(getMap(url)), observer);
    }

    /**
     * 发起退款申请
     */
    public void orderRefundMoney(OrderRefundEntity url, Observer observer) {
        // Refunds post an OrderRefundEntity body to /send/merchant/order/refundPayRequest, a
        // different path prefix from the /h5 order reads above.
        setModel(retrofitApiSerivce.orderRefundMoney(url), observer);
    }

    /**
     * 保存推送关系
     */
    public void saveOrUpdateRelation(String pushId, String userId, Observer observer) {
        // Order matters: pushId fills pushID and userId fills userID. The path puts mc_ before userID, so
        // userId 42 gives the segment mc_42.
        setModel(retrofitApiSerivce.saveOrUpdateRelation(pushId, userId), observer);
    }

    /**
     * 删除推送关系
     */
    public void deleteRelation(String pushId, String userId, Observer observer) {
        // Mirrors saveOrUpdateRelation, with the same pushId-then-userId order and mc_ prefix;
        // only the final segment, deleteRelation, differs.
        setModel(retrofitApiSerivce.deleteRelation(pushId, userId), observer);

    }

    /**
     * 验证新手机号
     */
    public void checkNewPhone(Map<String, Object> url, Observer observer) {
        // checkNewPhone, sendPhoneCode and sendNewPhoneCode are GETs with query maps; the two code
        // senders deliver a DataTxtMessageEntity, while this check delivers only a BaseResponse.
        setModel(retrofitApiSerivce.checkNewPhone(getMap(url)), observer);
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.sendPhoneCode(getMap(url)), observer);
    }

    /**
     * 发送新手机号的验证码
     */
    public void sendNewPhoneCode(Map<String, Object> url, Observer observer) {
        setModel(retrofitApiSerivce.sendNewPhoneCode(getMap(url)), observer);

    }

    /**
     * 修改手机号
     */
    public void updateUserPhone(BodyMessageEntity url, Observer observer) {
        // PUT on /merchants/user/phone, the same path uploadPhoto posts its multipart parts to;
        // the verb alone separates the two.
        setModel(retrofitApiSerivce.updateUserPhone(url), observer);
    }
}
