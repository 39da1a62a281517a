/*
 * Builds sample search keywords for tests by cycling through a fixed array of produce names. Each
 * entry gets a sequential id, and the same name is used as both its title and its code.
 */
package com.lorlavel.qcmoblieshop.test;

import com.lorlavel.qclibrary.entry.others.QCQueryKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字工厂,测试使用
 */
public class TestKeyWordsFactory {

    public static List<QCQueryKeyWord> getKeyWords(int count){
        List<QCQueryKeyWord> result=new ArrayList<>();
        String[] keyStrings=new String[]{"青椒","花椒","白菜","莴苣","朝天椒","巧媳妇味精","小韭菜","菠菜","苦菊","优质山药","紫薯","红皮地瓜","黄皮地瓜","芋头","樱桃萝卜","青萝卜","蒜薹","猕猴桃","榴莲","巨峰葡萄","四季豆","食盐","鲜香菇","西兰花","有机蔬菜"};
        for (int i=0;i<count;i++){
            QCQueryKeyWord queryKeyWord=new QCQueryKeyWord();
            queryKeyWord.setKeyWordId("id-"+i);
            // The index wraps modulo the 25 names. For example, i=27 reuses keyStrings[2], so ids
            // stay unique while titles repeat once count exceeds 25.
            String keyWord=keyStrings[i%keyStrings.length];
            queryKeyWord.setKeyWordTitle(keyWord);
            queryKeyWord.setKeyWordCode(keyWord);
            result.add(queryKeyWord);
        }

        return result;
    }
}
