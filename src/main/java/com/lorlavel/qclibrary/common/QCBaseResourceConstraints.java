package com.lorlavel.qclibrary.common;

/**
 * 全局图片资源配置，各App在GlobalConfigFactory里设置
 */
public class QCBaseResourceConstraints {

    // 图片浏览弹窗的关闭按钮，0为不显示图片
    public static int QC_WIDGETS_PHOTOVIEW_CLOSE = 0;
}
