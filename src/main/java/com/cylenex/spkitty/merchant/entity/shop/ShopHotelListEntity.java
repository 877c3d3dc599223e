/*
 * Response whose data is a bare list of partner hotels, each with a name, an address, a start
 * time, an end time and a status code.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

/**
 * 合作酒店列表
 */
public class ShopHotelListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String firmName;
        private String firmAddress;
        /**
         * The start and end times are raw long values passed through without conversion; they read
         * as 0 when absent.
         */
        private long startTime;
        private long endTime;
        private int status;//-1 未开始 0 已到期 1 合作中 2 已暂停

        public String getFirmName() {
            return firmName;
        }

        public String getFirmAddress() {
            return firmAddress;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
