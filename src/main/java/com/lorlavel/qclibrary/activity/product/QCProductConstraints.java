/*
 * Holds shared constants for product screens: mipmap icon ids for the add/remove quantity widget
 * and a detail-tag icon, plus Intent extra keys for the product list and detail.
 */
package com.lorlavel.qclibrary.activity.product;

import com.lorlavel.qclibrary.R;

public class QCProductConstraints {

    //商品加减组件图标地址
    public static int QC_WIDGETS_ADDORREMOVE_ADD_NORMAL = R.mipmap.product_add_normal;
    public static int QC_WIDGETS_ADDORREMOVE_ADD_PRESSED = R.mipmap.product_add_pressed;

    public static int QC_WIDGETS_ADDORREMOVE_REMOVE_NORMAL = R.mipmap.product_remove_normal;
    public static int QC_WIDGETS_ADDORREMOVE_REMOVE_PRESSED = R.mipmap.product_remove_pressed;


    /**
     * These keys are final, while the icon ids above are not and can be reassigned at runtime.
     */
    public static final String QC_INTENT_PRODUCT_LIST_CATEGORY = "currentCategory";
    public  static final String QC_INTENT_PRODUCT_LIST_KEYWORD = "currentKeyWord";

    public static final String QC_INTENT_PRODUCT_DETAIL = "productDetail";


    public static int RESOURCE_MIPMAP_LEFT_ICON = R.mipmap.product_detail_service_tag_icon;

}
