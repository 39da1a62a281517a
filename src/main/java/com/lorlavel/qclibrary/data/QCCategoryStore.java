/*
 * Caches product categories in a static list backed by SharedPreferences under a hashed key.
 * storeCategories writes both copies, and getstoredCategories reloads from storage whenever the
 * cache is null or empty.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.util.ArrayList;

public class QCCategoryStore extends QCBaseDataStore {

    private static ArrayList<QCProductCategory> mCategories ;

    public static void storeCategories(Context context ,ArrayList<QCProductCategory> categories){
        mCategories = new ArrayList<>();
        mCategories.addAll(categories);

        // Saves the caller's list rather than the copy in mCategories; both hold the same items at
        // this point.
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), categories);
    }

    public static ArrayList<QCProductCategory> getstoredCategories(Context context){
        // An empty cached list counts as not loaded, so while the result is empty every call reads
        // storage again.
        if(mCategories != null && mCategories.size() > 0){
            return mCategories ;
        }else{
            mCategories = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getDataKey(),
                    new ArrayList<QCProductCategory>());

            if(mCategories == null){
                mCategories = new ArrayList<>() ;
            }

            return mCategories ;
        }
    }

    private static String getDataKey(){
        return QCMD5Utils.md5("categories");
    }
}
