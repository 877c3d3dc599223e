/*
 * Declares the merchant back end's Retrofit endpoints as one interface, which MerchantModel calls
 * method by method. They cover login and user profile, shop details, bills, goods and their
 * classes, orders and refunds, push bindings and phone changes. Every method returns an RxJava
 * Observable typed with the entity the response is parsed into, or BaseResponse for calls whose
 * result carries no data. Paths that start with "/" resolve against the host of the Retrofit
 * instance's base URL. Bill and push endpoints prefix an absolute URL constant instead, so they go
 * to their own hosts.
 */
package com.cylenex.spkitty.merchant.api;

import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.BodyMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.DataTxtMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.OSSMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListMesssageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderRefundEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderUnRefundGoodsListEntity;
import com.cylenex.spkitty.merchant.entity.shop.AddGoodsMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.BIllMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.BillListEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsClassListEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsListEnity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.GoodsTypeListEntity;
import com.cylenex.spkitty.merchant.entity.shop.MerchantOrderList;
import com.cylenex.spkitty.merchant.entity.shop.MerchantOrderMessage;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessClassEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopHotelListEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopManagerOrderMoney;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiService {
    String pushBaseUrl = "https://push.example";
    String billBaseUrl = "https://bill.example/api";
    //登录
    @POST("/merchants/user/login")
    Observable<DataTxtMessageEntity> login(@QueryMap Map<String, Object> url);

    //更新用户信息
    @PUT("/merchants/user")
    Observable<BaseResponse> updateUserMessage(@Body BodyMessageEntity url);

    //获取用户信息
    @GET("/merchants/user/detail")
    Observable<UserMessageEntity> getUserMessage(@QueryMap Map<String, Object> url);

    //获取OSS信息
    @GET("/common/oss/tempToken")
    Observable<OSSMessageEntity> getOSSMessage();

    //获取商家列表
    @GET("/merchants/contarct")
    Observable<ShopHotelListEntity> getShopHotelList(@QueryMap Map<String, Object> url);

    //获取商家信息
    @GET("/merchants/{id}")
    Observable<ShopMessageEntity> getShopMessage(@Path("id") String url);

    //更新商家信息
    @PUT("/merchants")
    Observable<BaseResponse> updateShopMessage(@Body ShopMessageEntity.DataBean url);

    //获取商家行业信息
    @GET("/merchants/business/classification")
    Observable<ShopBusinessClassEntity> getShopBusinessClassList();

    //获取账单列表
    @GET(billBaseUrl + "/merchantBenefit/app/appSettlePage")
    Observable<BillListEntity> getBillList(@QueryMap Map<String, Object> url);

    //获取账单信息
    @GET(billBaseUrl + "/merchantBenefit/app/billMainInfo")
    Observable<BIllMessageEntity> getBillMessage(@QueryMap Map<String, Object> url);

    //获取商户订单列表
    @GET(billBaseUrl + "/merchantBenefit/app/getMerchantOrderList")
    Observable<MerchantOrderList> getMerchantOrderList(@QueryMap Map<String, Object> url);

    //获取商户订单信息
    @GET(billBaseUrl + "/merchantBenefit/app/billMainDetailInfo")
    Observable<MerchantOrderMessage> getMerchantOrderMessage(@QueryMap Map<String, Object> url);

    //获取商户管理费金额
    @GET(billBaseUrl + "/merchantBenefit/app/getMerchantTDOrderInfo")
    Observable<ShopManagerOrderMoney> getShopManageOrderMoney(@QueryMap Map<String, Object> url);

    //获取商品类型列表
    @GET("/goods/categories/all")
    Observable<GoodsTypeListEntity> getGoodsTypeList(@QueryMap Map<String, Object> url);

    //获取商品列表
    @GET("/shelf/goods/statistic")
    Observable<GoodsListEnity> getGoodsList(@QueryMap Map<String, Object> url);

    //获取商品信息
    @GET("/shelf/goods/{id}")
    Observable<GoodsMessageEntity> getGoodsMessgae(@Path("id") String url);

    //删除商品信息
    @DELETE("/shelf/goods/{id}")
    Observable<BaseResponse> deleteGoodsMessgae(@Path("id") String url);

    //新增商品信息
    @POST("/shelf/goods/merchants")
    Observable<BaseResponse> addGoodsMessgae(@Body AddGoodsMessageEntity url);

    //更新商品信息
    @PUT("/shelf/goods/merchants")
    Observable<BaseResponse> updateGoodsMessgae(@Body AddGoodsMessageEntity url);

    //商品下架
    @PATCH("/shelf/goods/off/{id}")
    Observable<BaseResponse> offGoods(@Path("id") String url);

    //商品上架
    @PATCH("/shelf/goods/on/{id}")
    Observable<BaseResponse> onGoods(@Path("id") String url);

    //获取商品分类列表
    @GET("/shelf/goods/classification")
    Observable<GoodsClassListEntity> getGoodsClassList(@QueryMap Map<String, Object> url);

    //修改商品分类排序
    @PUT("/shelf/goods/classification/sequence")
    Observable<BaseResponse> updateGoodsClassSort(@Body BodyMessageEntity url);

    //商品排序
    @PATCH("/shelf/goods/sequence")
    Observable<BaseResponse> updateGoodsListSort(@Body GoodsListEnity url);

    //删除商品分类列表
    @DELETE("/shelf/goods/classification/{id}")
    Observable<BaseResponse> deleteGoodsClass(@Path("id") String url);

    //新增商品分类
    @POST("/shelf/goods/classification")
    Observable<BaseResponse> saveGoodsClass(@Body BodyMessageEntity url);

    //修改商品分类
    @PUT("/shelf/goods/classification")
    Observable<BaseResponse> updateGoodsClass(@Body BodyMessageEntity url);

    //上传图片
    @Multipart
    @POST("/merchants/user/phone")
    Observable<DataTxtMessageEntity> uploadPhoto(@PartMap Map<String, RequestBody> url);

    //获取订单列表
    @GET("/h5/merchant/order/page")
    Observable<OrderListEntity> getOrderList(@QueryMap Map<String, Object> url);

    // 更改订单状态
    @POST("/h5/merchant/order/updateOrderStatus")
    Observable<BaseResponse> updateOrderStatus(@QueryMap Map<String, Object> url);

    // 获取订单详情
    @GET("/h5/merchant/order/detail")
    Observable<OrderMessageEntity> getOrderMessage(@QueryMap Map<String, Object> url);

    // 获取子订单信息
    @GET("/h5/merchant/order/childOrder")
    Observable<OrderListMesssageEntity> getOrderChildGoods(@QueryMap Map<String, Object> url);


    //获取未发起退款列表
    @GET("/h5/merchant/order/refundGoodDetail")
    Observable<OrderUnRefundGoodsListEntity> getOrderUnRefundGoodsList(@QueryMap Map<String, Object> url);

    // 发起退款申请
    @POST("/send/merchant/order/refundPayRequest")
    Observable<BaseResponse> orderRefundMoney(@Body OrderRefundEntity url);

    // 保存推送信息
    @POST(pushBaseUrl + "/mcpush/push/{pushID}/mc_{userID}/saveOrUpdateRelation")
    Observable<BaseResponse> saveOrUpdateRelation(@Path("pushID") String pushId, @Path("userID") String userId);

    // 删除推送信息
    @POST(pushBaseUrl + "/mcpush/push/{pushID}/mc_{userID}/deleteRelation")
    Observable<BaseResponse> deleteRelation(@Path("pushID") String pushId, @Path("userID") String userId);

    //验证新手机号
    @GET("/merchants/user/validation")
    Observable<BaseResponse> checkNewPhone(@QueryMap Map<String, Object> url);

    //发送验证码的
    @GET("/merchants/user/captcha")
    Observable<DataTxtMessageEntity> sendPhoneCode(@QueryMap Map<String, Object> url);

    //发送新手机号的验证码
    @GET("/merchants/user/captcha/new")
    Observable<DataTxtMessageEntity> sendNewPhoneCode(@QueryMap Map<String, Object> url);

    //修改手机号
    @PUT("/merchants/user/phone")
    Observable<BaseResponse> updateUserPhone(@Body BodyMessageEntity url);


}
