/*
 * Response for one page of bills. Each entry gives an id, a bill time, a status and a withdrawal
 * amount, all kept as the server's strings with no parsing, so formatting is left to the caller.
 * The list is null when the server sends none.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.List;

/**
 * 账单（结算）分页列表
 */
public class BillListEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String billTime;
            private String billAppStatus;
            private String withdrawMoney;

            public String getId() {
                return id;
            }

            public String getBillTime() {
                return billTime;
            }

            public String getBillAppStatus() {
                return billAppStatus;
            }

            public String getWithdrawMoney() {
                return withdrawMoney;
            }
        }
    }
}
