package com.bridevan.sdk.utils;

import java.util.HashMap;

/**
 * 进程内共享的参数表（如 1 = 支付接口地址）
 */
public class HashGet {
    private static HashGet instance;
    private final HashMap<Integer, String> map = new HashMap<>();

    private HashGet() {
    }

    public static synchronized HashGet getInstance() {
        if (instance == null) {
            instance = new HashGet();
        }
        return instance;
    }

    public HashMap<Integer, String> getMap() {
        return map;
    }
}
