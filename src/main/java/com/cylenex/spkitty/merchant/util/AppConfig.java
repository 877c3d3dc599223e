package com.cylenex.spkitty.merchant.util;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * 服务器地址（ApiService 里以 / 开头的接口都拼在它后面）
     */
    public static final String BASE_URL = "https://api.example/";

    private static final AppConfig instance = new AppConfig();

    //是否已同意用户协议（boolean）的 key
    public String pm_showUserGuild = "pm_showUserGuild";
    //登录 token 的 key，其它地方直接写 "token"，两者必须一致
    public String token = "token";

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }
}
