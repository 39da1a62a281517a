/*
 * Describes one activity entry with image, id, title, subtitle, HTML content and a type that tells
 * what the entry leads to. The type defaults to QCActivityTypeProducts, and the nested enum maps
 * each type to an integer code.
 */
package com.lorlavel.qclibrary.entry.others;

import java.io.Serializable;

/**
 * 活动信息
 *
 */

public class QCActivity implements Serializable {

    //活动图片
    private String activityImg = "";
    //活动ID
    private String activityId = "";
    //活动标题
    private String activityTitle = "";
    //活动副标题描述
    private String activityDesc = "";
    //活动HTML内容
    private String activityHtmlContent = "";
    //跳转类型
    private QCActivityType activityType = QCActivityType.QCActivityTypeProducts;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public QCActivityType getActivityType() {
        return activityType;
    }

    public String getActivityHtmlContent() {
        return activityHtmlContent;
    }

    public void setActivityHtmlContent(String activityHtmlContent) {
        this.activityHtmlContent = activityHtmlContent;
    }

    public void setActivityType(QCActivityType activityType) {
        // There is no null check, so a null type makes getActivityType return null, and calling
        // getValue on that result throws.
        this.activityType = activityType;
    }

    /**活动枚举
     */
    public enum QCActivityType {
        QCActivityTypeProducts,
        QCActivityTypeHTML;

        /**
         * Returns the integer code for this type: QCActivityTypeHTML gives 200 and
         * QCActivityTypeProducts gives 100.
         */
        public int getValue() {
            // Starts at 100, which is also what a constant missing from the switch would get.
            int value = 100;
            switch (this) {
                case QCActivityTypeHTML:
                    value = 200;
                    break;
                case QCActivityTypeProducts:
                    value = 100;
                    break;
            }

            return value;
        }
    }
}
