package com.lorlavel.qclibrary.common;

/**
 * 全局开关
 */
public class QCBaseConstraints {

    // true时页面使用test包里的测试数据，false时使用服务器数据
    public static boolean IS_TEST_NOW = false;
}
