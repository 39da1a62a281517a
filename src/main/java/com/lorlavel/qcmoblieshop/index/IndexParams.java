package com.lorlavel.qcmoblieshop.index;

/**
 * Index包下的静态参数类
 */
public class IndexParams {
    /**
     * SP中是否第一次启动
     */
    public static final String sp_isFirstLoading = "sp_isFirstLoading";
}
