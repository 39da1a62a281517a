/*
 * Holds the intent key under which the current activity is passed.
 */
package com.lorlavel.qclibrary.activity.activities;

public class QCActivitiesConstraints {

    /**
     * 活动名称 intent传递key
     */
    public final static String QC_INTENT_ACTIVITY_NAME = "currentActivity";
}
