/*
 * Turns an activities JSON array from the server into a list of QCActivity objects. parserToList
 * walks the array and passes each element to parseToActivity, which copies the string fields
 * through the inherited getCheckedString and maps the numeric activityType onto the QCActivityType
 * enum.
 */
package com.lorlavel.qclibrary.server.other;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;

import java.util.ArrayList;

/**
 * 将活动信息相关的Json对象转化为内部实体类对象
 */
public class QCActivitiesConvert extends QCServerBaseConvert {

    /**
     * Returns a new list in the same order as the array, and an empty array gives an empty list.
     * Each element is read with getAsJsonObject, so an element that is not an object throws.
     */
    public static ArrayList<QCActivity> parserToList(JsonArray jsonArray) {
        ArrayList<QCActivity> activities;
        if (jsonArray.isJsonNull()) {
            activities = new ArrayList<>();
        } else {
            activities = new ArrayList<>();
            for (JsonElement jsonElement : jsonArray) {
                activities.add(parseToActivity(jsonElement.getAsJsonObject()));
            }
        }
        return activities;
    }

    private static QCActivity parseToActivity(JsonObject jsonObject) {
        QCActivity activity = new QCActivity();
        activity.setActivityId(getCheckedString(jsonObject.get("activityId")));
        activity.setActivityDesc(getCheckedString(jsonObject.get("activityDesc")));
        activity.setActivityImg(getCheckedString(jsonObject.get("activityImg")));
        activity.setActivityTitle(getCheckedString(jsonObject.get("activityTitle")));
        activity.setActivityHtmlContent(getCheckedString(jsonObject.get("activityHtmlContent")));

        // 活动类型：200为HTML活动，其余为商品活动
        if (jsonObject.has("activityType")) {
            // The default label shares the branch of case 100, so any code other than 200, such as
            // 300, becomes the products type. When the key is absent the type is never set, and a
            // non-numeric value makes getAsInt throw.
            switch (jsonObject.get("activityType").getAsInt()) {
                case 200:
                    activity.setActivityType(QCActivity.QCActivityType.QCActivityTypeHTML);
                    break;
                default:
                case 100:
                    activity.setActivityType(QCActivity.QCActivityType.QCActivityTypeProducts);
                    break;
            }
        }
        return activity;
    }
}
