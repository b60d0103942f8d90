package com.pub;

// 启动时的资源载入入口；资源包由 DataSource 按需载入并缓存，这里没有需要预先载入或释放的内容
public class ResourceLoader {

    public static void load() {
    }

    public static void unload() {
    }
}
