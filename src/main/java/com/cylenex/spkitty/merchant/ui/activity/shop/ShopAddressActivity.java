/*
 * Lets the merchant set the shop's region, street address and map point, then saves them to the
 * server and the local shop record. initViews builds the map and starts location updates, and the
 * first fix is reverse-geocoded to prefill the detail field. initdatas loads the region list into
 * the picker, then fills the fields from the stored record and centres the map. Each finished pan
 * or zoom replaces latitude and longitude with the map centre, and Done checks the fields, sends
 * the update and, on success, stores it locally and closes.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.AddressSelectEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.AddressPickerPopup;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置店铺地址
 */
public class ShopAddressActivity extends BaseActivity {
    private TextView tvAddress;//区域
    private TextView tvChangeAddress;//更改地址文字
    private EditText edtAddress;//详细地址
    private MapView mMapView;//地图
    private BaiduMap mBaiduMap;
    /**
     * Longitude and latitude are the point that gets saved: loaded from the stored record,
     * defaulted when missing, then overwritten with the map centre after every pan or zoom;
     * location fixes never change them.
     */
    private double longitude;//经度
    private double latitude;//纬度

    private GeoCoder geoCoder;
    /**
     * Holds the reverse-geocoded street text; it is written only once, after the first location
     * fix.
     */
    private String address;//详细地址
    private AddressPickerPopup dialogSelectAddressUtil;//选择地址
    /**
     * 定位
     */
    private LocationClient mLocationClient;
    public BDAbstractLocationListener myListener = new LocationReceiver();
    /**
     * 是否第一次定位
     */
    private boolean isFirstLoc = true;
    /**
     * The three IDs start empty and stay empty until the stored record or the picker fills them;
     * checkDataNUll refuses to save while any is empty.
     */
    private String provinceID = "";//省Id
    private String cityID = "";//市Id
    private String districtID = "";//区域Id

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_address;
    }


    @Override
    protected void initViews() {
        super.initViews();
        tvAddress = $(R.id.tvAddress);
        tvChangeAddress= $(R.id.tvChangeAddress);
        edtAddress = $(R.id.edtAddress);
        setTextLiftName("取消");
        setTextTitleName("设置店铺地址");
        setTextRightName("完成");
        mMapView = $(R.id.mapview);
        mMapView.showZoomControls(false);// 设置是否显示缩放控件;true是显示 false不显示
        mMapView.showScaleControl(false);// 缩放比例尺
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位的相关配置
        initLocation();
        // 注册定位监听
        mLocationClient.registerLocationListener(myListener);
        //开启定位
        mLocationClient.start();

        // Hooking this listener is what makes the map centre, not the device position, the saved
        // coordinate.
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);

        // The picker must exist before initdatas runs, because getFileJson hands its parsed list
        // to it.
        dialogSelectAddressUtil = new AddressPickerPopup(mContext);

        // updateShopMessage sends its request through httpModel, so it has to be set before Done
        // can be tapped.
        httpModel=new MerchantModel();


    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位的坐标系
        option.setCoorType("bd09ll");
        /**可选，是否需要地址信息，默认为不需要，即参数为false
         * 如果开发者需要获得当前点的地址信息，此处必须为true
         */
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        // LocationMode.Hight_Accuracy高精度；LocationMode. Battery_Saving低功耗；LocationMode. Device_Sensors仅使用设备；定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);// 打开gps
        // A scan span of 1000 ms asks for a fix about every second, so onReceiveLocation runs
        // repeatedly for the life of the client.
        option.setScanSpan(1000);
        // 设置locationClientOption
        mLocationClient.setLocOption(option);

    }

    /**
     * 定位返回监听
     */
    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Each fix only moves the my-location marker; the map camera is not moved to it.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                // 获取地址，只在第一次定位时获取，避免覆盖已输入的地址
                isFirstLoc = false;
                // The GeoCoder is kept in a field so onDestroy can release it; it is created here,
                // so it stays null until the first fix arrives.
                geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                geoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);

            }

        }
    }
    @Override
    protected void initEvents() {
        super.initEvents();
        setTextLiftOnclickListener(onClickListener);
        setTextRightOnclickListener(onClickListener);
        tvAddress.setOnClickListener(onClickListener);
        tvChangeAddress.setOnClickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();

        getFileJson();

        ShopMessageEntity.DataBean shopAddressEntity=PreferenceHelper.getShopMessae();

        // Values from the stored record replace the empty defaults; the picker can overwrite them
        // later.
        provinceID=shopAddressEntity.getProvince();
        cityID=shopAddressEntity.getCity();
        districtID=shopAddressEntity.getDistrict();
        edtAddress.setText(shopAddressEntity.getAddress());
        // Coordinates are parsed only when both strings are non-empty; Double.valueOf throws on
        // text that is not a number.
        if(shopAddressEntity.getLat()!=null&&shopAddressEntity.getLat().length()>0&&shopAddressEntity.getLng()!=null&&shopAddressEntity.getLng().length()>0) {
            longitude = Double.valueOf(shopAddressEntity.getLng());
            latitude = Double.valueOf(shopAddressEntity.getLat());
        }
        tvAddress.setText(shopAddressEntity.getRegion());

        // A zero in either coordinate counts as missing, and both are then replaced with the fixed
        // default point.
        if(longitude==0.0||latitude==0.0) {

            longitude = 116.403847;
            latitude = 39.915526;//初始为天安门

        }
        // After defaulting this holds unless a stored value is negative, as in a longitude of -70,
        // in which case the map keeps its start position; 18 is the zoom level.
        if(longitude>0&&latitude>0) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 地图监听
     */
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            // The target is the point at the centre of the map once movement stops.
            LatLng latLng = mapStatus.target;
            longitude = latLng.longitude;
            latitude = latLng.latitude;
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }
    };
    //地址监听
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            //当前地址
            List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
            if (poiInfos != null && poiInfos.size() > 0) {
                // The first POI's address is used, with everything up to and including the first
                // "市" removed: "北京市东城区某路" has "市" at index 2, leaving "东城区某路"; if "市" is at index
                // 0 or absent, the text is kept whole.
                address = poiInfos.get(0).address;//当前地址
                if(address.indexOf("市")>0)
                    address=address.substring(address.indexOf("市")+1,address.length());
                // This replaces whatever the field holds, including the address loaded from the
                // stored record.
                edtAddress.setText(address);
            }
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_lift:
                    backFinish();
                    break;
                case R.id.tv_title_right:

                    updateShopMessage();

                    break;
                case R.id.tvChangeAddress:
                case R.id.tvAddress:

                    // The picker is anchored to tvAddress; its callback sets all three IDs and the
                    // region text together, and updateShopMessage sends all four.
                    dialogSelectAddressUtil.show(tvAddress, new AddressPickerPopup.OnAddressChangeListener() {
                        @Override
                        public void Onchang(String proId, String cityId, String distId, String regionName) {
                            provinceID=proId;
                            cityID=cityId;
                            districtID=distId;
                            tvAddress.setText(regionName);
                        }
                    });
                    break;

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The GeoCoder exists only after the first location fix, hence the null check.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

    }

    /**
     * 更新店铺信息
     */
    private void updateShopMessage() {

        if(!checkDataNUll()){
            ToastUtil.show_toast("请先填写数据");
            return;
        }
        final ShopMessageEntity.DataBean messageEntity=PreferenceHelper.getShopMessae();
        messageEntity.setProvince(provinceID);
        messageEntity.setCity(cityID);
        messageEntity.setDistrict(districtID);
        String lat=latitude+"";
        String lng=longitude+"";
        // 保留最多6位小数
        lat=lat.substring(0,Math.min(lat.length(),lat.indexOf(".")+7));
        lng=lng.substring(0,Math.min(lng.length(),lng.indexOf(".")+7));
        messageEntity.setLat(lat);
        messageEntity.setLng(lng);
        messageEntity.setAddress(edtAddress.getText().toString());
        messageEntity.setRegion(tvAddress.getText().toString().trim());


        // The loading dialog is closed in onFinish, so it does not depend on which result branch
        // runs.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateShopMessage(messageEntity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);

                // The local record is saved only after the server accepts the update, so the cache
                // matches what the server holds.
                if(isCheckSucced(baseResponse.getCode())){
                    PreferenceHelper.saveShopMessage(messageEntity);
                    finish();
                }else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }
        });

    }

    /**
     * 字段验证
     * @return
     */
    private boolean  checkDataNUll(){
        if(provinceID==null||provinceID.length()==0||cityID==null||cityID.length()==0||districtID==null||districtID.length()==0)
            return  false;
        if(latitude==0.0)
            return  false;
        if(longitude==0.0)
            return  false;
        if(edtAddress.getText().toString().length()==0)
            return  false;
        return  true;
    }

    /**
     * Reads data.json, expected as an object of province codes, each mapping to an object of city
     * code to name, and flattens it into one entry per inner pair with the province code as parent
     * ID. Only the inner pairs become entries. If parsing throws, the entries read so far are
     * still passed to the picker.
     */
    private void  getFileJson(){

        List<AddressSelectEntity> addressBeanList = new ArrayList<AddressSelectEntity>();
        String jsonStr= CommonUtils.getJson("data.json",mContext);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();//获取所有省的根节点

            String procode;
            JSONObject proObject;

            while (iterator.hasNext()) {
                procode = iterator.next();
                proObject = jsonObject.getJSONObject(procode);

                Iterator<String> cityIter = proObject.keys();
                String citycode;
                String cityname;
                while (cityIter.hasNext()) {
                    citycode = cityIter.next();
                    cityname = proObject.getString(citycode);
                    AddressSelectEntity model = new AddressSelectEntity();
                    model.setId(citycode);
                    model.setpId(procode);
                    model.setName(cityname);
                    addressBeanList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialogSelectAddressUtil.setData(addressBeanList);
    }
}
