/*
 * Models a BaseResponse that carries, under data, a statistics block and a withdrawal block, each
 * a nested static bean with plain getters and setters. The statistics block pairs a list of
 * time-line labels with a list of named series whose values are Doubles; the withdrawal block
 * keeps its amounts and date as Strings. Every field starts null, and no method validates or
 * computes anything.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

public class BIllMessageEntity extends BaseResponse{

    /**
     * Null until setData is called, so a caller reading getData().getStatisticsVo() must check
     * each level for null before going deeper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private StatisticsVoBean statisticsVo;

        private WithDrawInfoBean withDrawInfo;

        public StatisticsVoBean getStatisticsVo() {
            return statisticsVo;
        }

        public void setStatisticsVo(StatisticsVoBean statisticsVo) {
            this.statisticsVo = statisticsVo;
        }

        public WithDrawInfoBean getWithDrawInfo() {
            return withDrawInfo;
        }

        public void setWithDrawInfo(WithDrawInfoBean withDrawInfo) {
            this.withDrawInfo = withDrawInfo;
        }

        public static class StatisticsVoBean {
            /**
             * The labels in timeLine and the values in each series' data are separate lists;
             * nothing in this class checks that they have the same length, so code reading them
             * side by side must guard its indexes.
             */
            private List<String> timeLine;

            private List<SeriesBean> series;

            public List<String> getTimeLine() {
                return timeLine;
            }

            public void setTimeLine(List<String> timeLine) {
                this.timeLine = timeLine;
            }

            public List<SeriesBean> getSeries() {
                return series;
            }

            public void setSeries(List<SeriesBean> series) {
                this.series = series;
            }

            public static class SeriesBean {
                private String name;
                private String type;
                /**
                 * Boxed Doubles, so an element may be null, and unboxing such an element to a
                 * double throws a NullPointerException.
                 */
                private List<Double> data;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public List<Double> getData() {
                    return data;
                }

                public void setData(List<Double> data) {
                    this.data = data;
                }
            }
        }

        public static class WithDrawInfoBean {
            /**
             * Both amounts are Strings, so summing or comparing them needs parsing first, with
             * blank or null text handled by the caller.
             */
            private String todayWithdrawMoney;
            private String withDrawMoney;
            private String withDrawDate;

            public String getTodayWithdrawMoney() {
                return todayWithdrawMoney;
            }

            public void setTodayWithdrawMoney(String todayWithdrawMoney) {
                this.todayWithdrawMoney = todayWithdrawMoney;
            }

            public String getWithDrawMoney() {
                return withDrawMoney;
            }

            public void setWithDrawMoney(String withDrawMoney) {
                this.withDrawMoney = withDrawMoney;
            }

            public String getWithDrawDate() {
                return withDrawDate;
            }

            public void setWithDrawDate(String withDrawDate) {
                this.withDrawDate = withDrawDate;
            }
        }
    }
}
