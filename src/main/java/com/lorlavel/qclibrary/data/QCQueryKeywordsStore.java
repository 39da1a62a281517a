/*
 * Keeps two keyword lists, a custom search history and a system-supplied list, each in a static
 * field loaded lazily from SharedPreferences under its own hashed key. Custom keywords are kept
 * newest first, with equal entries moved rather than repeated, and trimmed to MAX_NUMBER_CACHE
 * entries; each change rewrites the whole list. System keywords are only replaced, read or cleared
 * as a whole.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;
import android.os.SystemClock;

import com.lorlavel.qclibrary.entry.others.QCQueryKeyWord;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Des: 将查询的关键词存储，包括自定义词和系统维护词
 */
public class QCQueryKeywordsStore extends QCBaseDataStore {

    private static ArrayList<QCQueryKeyWord> customKeyWords = null ;

    private static ArrayList<QCQueryKeyWord> systemKeyWords = null ;

    /**
     * Public and not final, so callers can change the cap; it is checked on each add.
     */
    public static int MAX_NUMBER_CACHE = 50 ;

    public static void clearCustomKeyWords(Context context){
        if(customKeyWords != null){
            customKeyWords.clear();
        }

        QCSharedPreferenceUtils.addToSharedPreferences(context, getCustomDataKey(), null);
    }

    /**
     * Builds a keyword whose code and title are the given text and whose id is empty, then puts it
     * at the front of the list.
     */
    public static void addCustomKeyWords(Context context ,String keyWord){
        if(customKeyWords == null){
            customKeyWords = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getCustomDataKey(),
                    new ArrayList<QCQueryKeyWord>());
        }

        QCQueryKeyWord queryKeyWord = new QCQueryKeyWord() ;

        queryKeyWord.setKeyWordId("");
        queryKeyWord.setKeyWordCode(keyWord);
        queryKeyWord.setKeyWordTitle(keyWord);

        // An equal entry is removed first, so the keyword moves to the front. For example, [b, a]
        // plus a gives [a, b] when equals matches a.
        if(customKeyWords.contains(queryKeyWord)){
            customKeyWords.remove(queryKeyWord);
        }

        customKeyWords.add(0 , queryKeyWord);

        // Drops only the last, oldest entry, once per add. With the cap at 50, for example, the
        // 51st keyword pushes out the one at the end.
        if(customKeyWords.size() > MAX_NUMBER_CACHE){
            customKeyWords.remove(customKeyWords.size() - 1);
        }

        QCSharedPreferenceUtils.addToSharedPreferences(context, getCustomDataKey(),
                customKeyWords);
    }

    public static void removeCustomKeyWord(Context context ,String keyWord){
        if(customKeyWords == null){
            customKeyWords = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getCustomDataKey(),
                    new ArrayList<QCQueryKeyWord>());
        }

        QCQueryKeyWord queryKeyWord = new QCQueryKeyWord() ;

        // The id here is the thread's CPU time in milliseconds, not the empty id set by add. A
        // stored entry is therefore removed only if equals leaves the id out of the comparison.
        queryKeyWord.setKeyWordId(SystemClock.currentThreadTimeMillis() + "");
        queryKeyWord.setKeyWordCode(keyWord);
        queryKeyWord.setKeyWordTitle(keyWord);

        // A keyword that is not in the list is left alone, but the list is still saved.
        customKeyWords.remove(queryKeyWord);

        QCSharedPreferenceUtils.addToSharedPreferences(context, getCustomDataKey(),
                customKeyWords);
    }

    /**
     * Returns the live cached list, so a caller's edits change it without saving.
     */
    public static ArrayList<QCQueryKeyWord> getCustomKeyWords(Context context ){
        if(customKeyWords == null){
            customKeyWords = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getCustomDataKey(),
                    new ArrayList<QCQueryKeyWord>());
        }

        return customKeyWords ;
    }

    private static String getCustomDataKey(){
        return QCMD5Utils.md5("keywords_custom") ;
    }

    private static String getSystemDataKey(){
        return QCMD5Utils.md5("keywords_system") ;
    }

    public static void clearSystemKeyWords(Context context){
        if(systemKeyWords != null){
            systemKeyWords.clear();
        }

        QCSharedPreferenceUtils.addToSharedPreferences(context, getSystemDataKey(), null);
    }

    public static void resetSystemKeyWords(Context context , ArrayList<QCQueryKeyWord> queryKeyWords){
        // Keeps the caller's list itself, not a copy, and saves it under the system key.
        systemKeyWords = queryKeyWords ;

        QCSharedPreferenceUtils.addToSharedPreferences(context, getSystemDataKey(), systemKeyWords);
    }

    public static ArrayList<QCQueryKeyWord> getSystemKeyWords(Context context){
        // Storage is read only while the field is null, so after clearSystemKeyWords the empty
        // cached list is returned.
        if(systemKeyWords == null){
            systemKeyWords = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getSystemDataKey(),
                    new ArrayList<QCQueryKeyWord>());
        }

        return systemKeyWords ;
    }
}
