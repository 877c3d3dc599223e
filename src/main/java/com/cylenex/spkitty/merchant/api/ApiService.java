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

import io.reactivex.ab;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * This must stay a compile-time constant, because annotation values accept only constant
     * expressions, so it cannot be read from configuration at runtime. The push-relation calls
     * below use it.
     */
    String pushBaseUrl = "https://push.example";
    /**
     * This is also a compile-time constant. It is joined into the bill, merchant-order and
     * management-fee paths, which therefore go to this host even when the client's base URL
     * changes. Its own path part is kept because the joined URL is absolute.
     */
    String billBaseUrl = "https://bill.example/api";
    //登录
    @POST("/merchants/user/login")
    ab<DataTxtMessageEntity> login(@QueryMap Map<String, Object> url);

    //更新用户信息
    @PUT("/merchants/user")
    ab<BaseResponse> updateUserMessage(@Body BodyMessageEntity url);

    //获取用户信息
    @GET("/merchants/user/detail")
    ab<UserMessageEntity> getUserMessage(@QueryMap Map<String, Object> url);

    //获取OSS信息
    @GET("/common/oss/tempToken")
    ab<OSSMessageEntity> getOSSMessage();

    //获取商家列表
    @GET("/merchants/contarct")
    ab<ShopHotelListEntity> getShopHotelList(@QueryMap Map<String, Object> url);

    //获取商家信息
    @GET("/merchants/{id}")
    ab<ShopMessageEntity> getShopMessage(@Path("id") String url);

    //更新商家信息
    @PUT("/merchants")
    ab<BaseResponse> updateShopMessage(@Body ShopMessageEntity.DataBean url);

    //获取商家行业信息
    @GET("/merchants/business/classification")
    ab<ShopBusinessClassEntity> getShopBusinessClassList();

    //获取账单列表
    @GET(billBaseUrl + "/merchantBenefit/app/appSettlePage")
    ab<BillListEntity> getBillList(@QueryMap Map<String, Object> url);

    //获取账单信息
    @GET(billBaseUrl + "/merchantBenefit/app/billMainInfo")
    ab<BIllMessageEntity> getBillMessage(@QueryMap Map<String, Object> url);

    //获取商户订单列表
    @GET(billBaseUrl + "/merchantBenefit/app/getMerchantOrderList")
    ab<MerchantOrderList> getMerchantOrderList(@QueryMap Map<String, Object> url);

    //获取商户订单信息
    @GET(billBaseUrl + "/merchantBenefit/app/billMainDetailInfo")
    ab<MerchantOrderMessage> getMerchantOrderMessage(@QueryMap Map<String, Object> url);

    //获取商户管理费金额
    @GET(billBaseUrl + "/merchantBenefit/app/getMerchantTDOrderInfo")
    ab<ShopManagerOrderMoney> getShopManageOrderMoney(@QueryMap Map<String, Object> url);

    //获取商品类型列表
    @GET("/goods/categories/all")
    ab<GoodsTypeListEntity> getGoodsTypeList(@QueryMap Map<String, Object> url);

    //获取商品列表
    @GET("/shelf/goods/statistic")
    ab<GoodsListEnity> getGoodsList(@QueryMap Map<String, Object> url);

    //获取商品信息
    @GET("/shelf/goods/{id}")
    ab<GoodsMessageEntity> getGoodsMessgae(@Path("id") String url);

    //删除商品信息
    @DELETE("/shelf/goods/{id}")
    ab<BaseResponse> deleteGoodsMessgae(@Path("id") String url);

    //新增商品信息
    @POST("/shelf/goods/merchants")
    ab<BaseResponse> addGoodsMessgae(@Body AddGoodsMessageEntity url);

    //更新商品信息
    @PUT("/shelf/goods/merchants")
    ab<BaseResponse> updateGoodsMessgae(@Body AddGoodsMessageEntity url);

    //商品下架
    @PATCH("/shelf/goods/off/{id}")
    ab<BaseResponse> offGoods(@Path("id") String url);

    //商品上架
    @PATCH("/shelf/goods/on/{id}")
    ab<BaseResponse> onGoods(@Path("id") String url);

    //获取商品分类列表
    @GET("/shelf/goods/classification")
    ab<GoodsClassListEntity> getGoodsClassList(@QueryMap Map<String, Object> url);

    //修改商品分类排序
    @PUT("/shelf/goods/classification/sequence")
    ab<BaseResponse> updateGoodsClassSort(@Body BodyMessageEntity url);

    //商品排序
    @PATCH("/shelf/goods/sequence")
    ab<BaseResponse> updateGoodsListSort(@Body GoodsListEnity url);

    //删除商品分类列表
    @DELETE("/shelf/goods/classification/{id}")
    ab<BaseResponse> deleteGoodsClass(@Path("id") String url);

    //新增商品分类
    @POST("/shelf/goods/classification")
    ab<BaseResponse> saveGoodsClass(@Body BodyMessageEntity url);

    //修改商品分类
    @PUT("/shelf/goods/classification")
    ab<BaseResponse> updateGoodsClass(@Body BodyMessageEntity url);

    //上传图片
    @POST("/merchants/user/phone")
    ab<DataTxtMessageEntity> uploadPhoto(@PartMap Map<String, RequestBody> url);

    //获取订单列表
    @GET("/h5/merchant/order/page")
    ab<OrderListEntity> getOrderList(@QueryMap Map<String, Object> url);

    // 更改订单状态
    @POST("/h5/merchant/order/updateOrderStatus")
    ab<BaseResponse> updateOrderStatus(@QueryMap Map<String, Object> url);

    // 获取订单详情
    @GET("/h5/merchant/order/detail")
    ab<OrderMessageEntity> getOrderMessage(@QueryMap Map<String, Object> url);

    // 获取子订单信息
    @GET("/h5/merchant/order/childOrder")
    ab<OrderListMesssageEntity> getOrderChildGoods(@QueryMap Map<String, Object> url);


    //获取未发起退款列表
    @GET("/h5/merchant/order/refundGoodDetail")
    ab<OrderUnRefundGoodsListEntity> getOrderUnRefundGoodsList(@QueryMap Map<String, Object> url);

    // 发起退款申请
    @POST("/send/merchant/order/refundPayRequest")
    ab<BaseResponse> orderRefundMoney(@Body OrderRefundEntity url);

    // 保存推送信息
    @POST(pushBaseUrl + "/mcpush/push/{pushID}/mc_{userID}/saveOrUpdateRelation")
    ab<BaseResponse> saveOrUpdateRelation(@Path("pushID") String url, @Path("userID") String id);

    // 删除推送信息
    @POST(pushBaseUrl + "/mcpush/push/{pushID}/mc_{userID}/deleteRelation")
    ab<BaseResponse> deleteRelation(@Path("pushID") String id, @Path("userID") String json);

    //验证新手机号
    @GET("/merchants/user/validation")
    ab<BaseResponse> checkNewPhone(@QueryMap Map<String, Object> url);

    //发送验证码的
    @GET("/merchants/user/captcha")
    ab<DataTxtMessageEntity> sendPhoneCode(@QueryMap Map<String, Object> url);

    //发送新手机号的验证码
    @GET("/merchants/user/captcha/new")
    ab<DataTxtMessageEntity> sendNewPhoneCode(@QueryMap Map<String, Object> url);

    //修改手机号
    @PUT("/merchants/user/phone")
    ab<BaseResponse> updateUserPhone(@Body BodyMessageEntity url);


}
