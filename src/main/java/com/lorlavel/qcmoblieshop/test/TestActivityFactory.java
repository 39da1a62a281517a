/*
 * Builds a fixed list of three QCActivity entries, with ids "1" to "3" and set titles,
 * descriptions and image addresses.
 */
package com.lorlavel.qcmoblieshop.test;

import com.lorlavel.qclibrary.entry.others.QCActivity;

import java.util.ArrayList;

/**
 * 产生活动测试数据
 */
public class TestActivityFactory {

    /**
     * A new list and new entries are created on every call, so a caller may change them without
     * affecting later calls. The single variable is pointed at a fresh object before each entry is
     * filled.
     */
    public static ArrayList<QCActivity> getActivities() {

        ArrayList<QCActivity> activities = new ArrayList<>();

        QCActivity activity = new QCActivity();
        activity.setActivityId("1");
        activity.setActivityTitle("钜惠大放送，全年最低优惠");
        activity.setActivityDesc("许冠杰演唱会1990年演唱会现场版");
        activity.setActivityImg("http://assets.example/test_activities/activity_1.png");
        activities.add(activity);

        activity = new QCActivity();
        activity.setActivityId("2");
        activity.setActivityTitle("吐血回馈老用户");
        activity.setActivityDesc("李小龙和许冠杰的关系许冠杰的大哥许冠文与李小龙是香港喇沙书院的同年级同学。李小龙与许冠杰进入娱乐圈后,相继成为香港嘉禾电影公司的两大电影皇牌");
        activity.setActivityImg("http://assets.example/test_activities/activity_2.png");
        activities.add(activity);


        activity = new QCActivity();
        activity.setActivityId("3");
        activity.setActivityTitle("中秋大放送，价格全年最低优惠，每年仅此一天，今次一次。速度参与");
        activity.setActivityDesc("许冠杰“世界多美好演唱会”深圳站将在“春茧”体育馆举行");
        activity.setActivityImg("http://assets.example/test_activities/activity_3.png");
        activities.add(activity);

        return activities;
    }
}
