/*
 * Keeps the activity list in a static in-memory cache backed by SharedPreferences under a hashed
 * key. resetActivities replaces both copies. getActivities reads storage only while the cache is
 * null, then keeps returning the same list object. clearActivities empties that list and writes
 * null to storage.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Des:活动store
 */
public class QCActivitiesStore extends QCBaseDataStore {

    /**
     * Null until the first reset or get. Callers receive this list itself, so their edits change
     * the cache but are not saved until the next reset.
     */
    private static ArrayList<QCActivity> mActivities ;

    /**
     * <p>描述：重置或保存活动到SharedPreferences</p>
     * @param context 上下文
     * @param activities 活动集合
     */
    public static void resetActivities(Context context ,ArrayList<QCActivity> activities){
        // A fresh list is filled, so later edits to the caller's list do not reach the cache.
        mActivities = new ArrayList<>();
        mActivities.addAll(activities);

        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mActivities);
    }

    /**
     * <p>描述：获取保存在内存或磁盘中的活动</p>
     * @param context 上下文
     * @return 返回活动集合
     */
    public static ArrayList<QCActivity> getActivities(Context context){
        if(mActivities != null){
            return mActivities ;
        }else{
            mActivities = QCSharedPreferenceUtils.getValueOfSharedPreferences(context,
                    getDataKey(), new ArrayList<QCActivity>());

            // Falls back to an empty list when storage yields null, so getActivities never returns
            // null.
            if(mActivities == null){
                mActivities = new ArrayList<>() ;
            }

            return mActivities ;
        }
    }

    /**
     * <p>描述：得到特定的SharedPreferences的key值</p>
     * @return 返回key值
     */
    private static String getDataKey(){
        return QCMD5Utils.md5("activities");
    }

    /**
     * <p>描述：清楚保存在SharedPreferences的数据</p>
     * @param context 上下文
     */
    public static void clearActivities(Context context){
        // The cache stays an empty non-null list, so later gets return it without reading storage
        // again.
        if(mActivities != null){
            mActivities.clear();
        }
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), null);
    }
}
