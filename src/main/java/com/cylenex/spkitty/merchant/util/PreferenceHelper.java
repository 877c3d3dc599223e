/*
 * Wraps one private SharedPreferences file that holds string and boolean values by key, plus the
 * user and the shop stored as Gson JSON. init must run before any other call, because every method
 * reads the static sp field. Reads never return null.
 */
package com.cylenex.spkitty.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.google.gson.Gson;

/**
 * SharedPreferences 存取；用户和店铺信息以 Gson JSON 保存，每次读取都是新的对象
 */
public class PreferenceHelper {
    private static final String NAME = "spkitty_merchant";
    private static final String KEY_USER = "pm_user";
    private static final String KEY_SHOP = "pm_shopMessage";
    private static final Gson gson = new Gson();
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时返回 ""
     */
    public static String getStringData(String key) {
        String value = sp.getString(key, "");
        return value != null ? value : "";
    }

    public static void saveStringData(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean isBooleanData(String key) {
        return sp.getBoolean(key, false);
    }

    public static void saveBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 未登录时返回空的用户，不返回 null
     */
    public static UserMessageEntity.DataBean getUser() {
        // An empty or missing entry makes Gson return null, so a new empty user is returned
        // instead; changes to that user are not stored until saveUser is called.
        UserMessageEntity.DataBean user = gson.fromJson(getStringData(KEY_USER), UserMessageEntity.DataBean.class);
        return user != null ? user : new UserMessageEntity.DataBean();
    }

    public static void saveUser(UserMessageEntity.DataBean user) {
        saveStringData(KEY_USER, gson.toJson(user));
    }

    /**
     * 没有缓存时返回空的店铺信息，不返回 null
     */
    public static ShopMessageEntity.DataBean getShopMessae() {
        ShopMessageEntity.DataBean shop = gson.fromJson(getStringData(KEY_SHOP), ShopMessageEntity.DataBean.class);
        return shop != null ? shop : new ShopMessageEntity.DataBean();
    }

    public static void saveShopMessage(ShopMessageEntity.DataBean shop) {
        saveStringData(KEY_SHOP, gson.toJson(shop));
    }
}
