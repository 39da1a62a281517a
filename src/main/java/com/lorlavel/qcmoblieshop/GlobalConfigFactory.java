/*
 * Copies app-specific settings into static fields of library classes: the API base URL from
 * AppConfig, theme colors and image resource ids. The static flag makes the body run once per
 * process, and later calls do nothing even with another context. It must run before library code
 * reads these fields; the settings row, for example, reads a text color while it is built, so rows
 * made earlier keep the field's previous value.
 */
package com.lorlavel.qcmoblieshop;

import android.content.Context;
import android.graphics.Color;

import com.lorlavel.qclibrary.activity.product.QCProductConstraints;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseResourceConstraints;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;

/**
 * 全局配置文件工厂。为不同的App输出颜色、资源等配置常量。
 */
public class GlobalConfigFactory {

    /**
     * Set only after every assignment below has run; being static, it lasts for the life of the
     * loaded class.
     */
    private static boolean isConfigFinished = false;

    public static void config(Context context){
        if (!isConfigFinished){
            // The base URL comes from the AppInfo profile, which can itself come from the
            // qc.baseUrl system property.
            AppInfo appInfo = AppConfig.getConfig(context);
            QCServerUrlConstraints.API_BASE_HEAD = appInfo.getBaseUrl();
            // 需要改颜色的地方，写在这里. 各App的QCBaseColorConstraints颜色
            QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG = Color.parseColor("#3ab456");
            QCBaseColorConstraints.BASE_COLOR_ACTIVITY_BG = Color.parseColor("#f2f2f2");
            QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY = Color.parseColor("#333333");
            QCBaseColorConstraints.BASE_COLOR_TEXT_INFO = Color.parseColor("#8b8b8b");
            QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL = Color.parseColor("#d32f2f");
            QCBaseColorConstraints.BASE_COLOR_VIEWPAGER_INDICATOR_NORMAL = Color.parseColor("#AAFFFFFF");
            QCBaseColorConstraints.BASE_COLOR_VIEWPAGER_INDICATOR_SELECTED = Color.parseColor("#AA3ab456");
            QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL = Color.parseColor("#3ab456");
            QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING = Color.parseColor("#3ab456");

            // 各App的图片资源
            QCProductConstraints.QC_WIDGETS_ADDORREMOVE_ADD_NORMAL = R.mipmap.product_widgets_add_normal;
            QCProductConstraints.QC_WIDGETS_ADDORREMOVE_ADD_PRESSED = R.mipmap.product_widgets_add_pressed;
            QCProductConstraints.QC_WIDGETS_ADDORREMOVE_REMOVE_NORMAL = R.mipmap.product_widgets_reduce_normal;
            QCProductConstraints.QC_WIDGETS_ADDORREMOVE_REMOVE_PRESSED = R.mipmap.product_widgets_reduce_pressed;
            QCProductConstraints.RESOURCE_MIPMAP_LEFT_ICON = R.mipmap.product_detail_service_tag_icon;
            QCBaseResourceConstraints.QC_WIDGETS_PHOTOVIEW_CLOSE = R.mipmap.base_photo_viewpager_close;

            isConfigFinished = true;
        }
    }
}
