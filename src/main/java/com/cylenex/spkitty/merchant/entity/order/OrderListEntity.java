/*
 * Models one page of orders under BaseResponse: DataBean carries the page number, page size, total
 * count, total pages, a hasNext flag and the list of order rows. Each ListBean row holds ids,
 * money as strings, two long timestamps, delivery details and a remark. A row also has an
 * OrderMessageEntity.DataBean slot, so it can hold the full detail object for its order. The Show
 * flag is extra state on a row, read with isShow and changed with setShow, and it starts false.
 */
package com.cylenex.spkitty.merchant.entity.order;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class OrderListEntity extends BaseResponse {

    /**
     * Null until set, and all page fields are reached through getData(), so each read needs a
     * non-null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * These ints default to 0 when absent. total and totalPages are stored as given and are
         * not recomputed from pageSize or the list size.
         */
        private int pageNumber;
        private int pageSize;
        private int total;
        private int totalPages;
        /**
         * Taken as given; nothing here checks it against pageNumber and totalPages.
         */
        private boolean hasNext;
        /**
         * Null unless set, so callers must handle null as well as an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public static class ListBean {
            /**
             * hotelDetailAddress: 酒店描述地址
             * hotelDeptRoomAddress: String  酒店房间号
             * sendFee: 送货费用
             * orderListMesssageEntity:订单详情内容
             * remark:String 备注信息
             */

            private String buyOrderId;
            /**
             * Money values are kept as strings, so any arithmetic on them needs parsing by the
             * caller.
             */
            private String discountPrice;
            private String merchantId;
            /**
             * Both times are longs that default to 0 when absent; their unit is not fixed here.
             */
            private long orderCreateTime;
            private String orderPayMoney;
            /**
             * Kept as a string; no set of status values is checked here.
             */
            private String orderStatus;
            private long payCompleteTime;
            private String hotelDeptRoomAddress;
            private String hotelDetailAddress;
            private String sendFee;
            /**
             * Typed as OrderMessageEntity.DataBean, so a row can carry the detail object next to
             * its summary fields. It is null until setOrderListMesssageEntity is called.
             */
            private OrderMessageEntity.DataBean orderListMesssageEntity;
            private String remark;


            /**
             * The only field in the row with an explicit initializer, so a freshly built row
             * always starts with it false.
             */
            private boolean Show = false;

            public String getBuyOrderId() {
                return buyOrderId;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public long getOrderCreateTime() {
                return orderCreateTime;
            }

            public String getOrderPayMoney() {
                return orderPayMoney;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public long getPayCompleteTime() {
                return payCompleteTime;
            }

            public void setBuyOrderId(String buyOrderId) {
                this.buyOrderId = buyOrderId;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public void setOrderCreateTime(long orderCreateTime) {
                this.orderCreateTime = orderCreateTime;
            }

            public void setOrderPayMoney(String orderPayMoney) {
                this.orderPayMoney = orderPayMoney;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public void setPayCompleteTime(long payCompleteTime) {
                this.payCompleteTime = payCompleteTime;
            }

            public boolean isShow() {
                return Show;
            }

            public void setShow(boolean show) {
                Show = show;
            }

            public String getHotelDeptRoomAddress() {
                return hotelDeptRoomAddress;
            }

            public String getHotelDetailAddress() {
                return hotelDetailAddress;
            }

            public void setHotelDeptRoomAddress(String hotelDeptRoomAddress) {
                this.hotelDeptRoomAddress = hotelDeptRoomAddress;
            }

            public void setHotelDetailAddress(String hotelDetailAddress) {
                this.hotelDetailAddress = hotelDetailAddress;
            }

            public String getSendFee() {
                return sendFee;
            }

            public void setSendFee(String sendFee) {
                this.sendFee = sendFee;
            }

            public OrderMessageEntity.DataBean getOrderListMesssageEntity() {
                return orderListMesssageEntity;
            }

            public void setOrderListMesssageEntity(OrderMessageEntity.DataBean orderListMesssageEntity) {
                this.orderListMesssageEntity = orderListMesssageEntity;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
