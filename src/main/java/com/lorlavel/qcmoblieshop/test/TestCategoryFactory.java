/*
 * Builds a random three-level QCProductCategory tree. getTestCategories makes fourteen top-level
 * categories with fixed names, and each one asks getTestCategoriesLevel2 for one to three middle
 * categories. Each middle category gets one to ten leaves from getTestCategoriesLevel3.
 * getRandomCategory picks the middle or leaf name from a fixed array and builds the id, and
 * getRandomCategoryIcon derives the icon address from the child's position. Every Random is seeded
 * from the thread's CPU time in milliseconds, so the tree's shape and names change between runs.
 */
package com.lorlavel.qcmoblieshop.test;

import android.os.SystemClock;

import com.lorlavel.qclibrary.entry.category.QCProductCategory;

import java.util.ArrayList;
import java.util.Random;

/**
 * 产生商品分类的测试数据
 */
public class TestCategoryFactory {

    /**
     * 获取测试的分类数据
     * 分为三个等级
     */
    public static ArrayList<QCProductCategory> getTestCategories() {
        // Every top-level entry is a new object with its own freshly generated subtree, so no two
        // top categories share child lists.
        ArrayList<QCProductCategory> categories = new ArrayList<>();

        QCProductCategory category = new QCProductCategory();
        category.setCategoryName("手机数码");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("电脑办公");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("家用电器");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("美食酒水");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("中央空调");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("日用百货");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("运动户外");
        category.setSubCategories(getTestCategoriesLevel2());
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("饰品项链");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("箱包礼品");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("图书音乐");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("通信设备");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("汽车用品");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        category = new QCProductCategory();
        category.setCategoryName("家纺用品");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);



        category = new QCProductCategory();
        category.setCategoryName("智能设备");
        category.setCategoryLevel(QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        category.setSubCategories(getTestCategoriesLevel2());
        categories.add(category);

        return categories;
    }

    public static ArrayList<QCProductCategory> getTestCategoriesLevel2() {

        // nextInt(3) + 1 gives 1 to 3 middle categories. Because the seed is the current thread
        // time in milliseconds, two calls within the same millisecond draw the same count.
        int number = new Random(SystemClock.currentThreadTimeMillis()).nextInt(3) + 1;
        ArrayList<QCProductCategory> categories = new ArrayList<>();
        for (int i = 0; i  < number; i++) {
            // The loop index is passed as the seed offset, so siblings created in the same
            // millisecond still draw from different seeds, and their icons follow their position.
            QCProductCategory productCategory = getRandomCategory(i, QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelMiddle);
            // Each middle category gets its own leaf list, so the leaves under different parents
            // are separate objects.
            productCategory.setSubCategories(getTestCategoriesLevel3());
            categories.add(productCategory);
        }

        return categories;
    }

    public static ArrayList<QCProductCategory> getTestCategoriesLevel3() {

        // nextInt(10) + 1 gives 1 to 10 leaves, seeded from thread time in the same way as the
        // middle level.
        int number = new Random(SystemClock.currentThreadTimeMillis()).nextInt(10) + 1;
        ArrayList<QCProductCategory> categories = new ArrayList<>();
        for (int i = 0; i  < number; i++) {
            // Leaf indexes restart at 0 under each parent, so the first leaf of every parent gets
            // the same icon.
            QCProductCategory productCategory = getRandomCategory(i, QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelLeaf);
            categories.add(productCategory);
        }

        return categories;
    }

    private static QCProductCategory getRandomCategory(int randomSeed, QCProductCategory.QCProductCategoryLevel categoryLevel) {

        String[] names_leaf = {
                "针织衫", "雪纺衫", "蕾丝衫", "衬衫衫",
                "T恤", "蝙蝠衫", "平底单鞋", "高跟鞋",
                "尖头鞋", "豆豆鞋", "圆头鞋", "鱼嘴鞋",
                "单肩包", "手提包", "斜挎包", "双肩包",
                "链条包", "帆布包", "冲锋衣裤", "抓绒软壳",
                "徒步鞋", "登山鞋", "户外手套", "帐篷",
                "吸顶灯", "射灯", "壁灯", "坐便器",
                "淋浴房", "吊灯", "四件套", "全面套装",
                "婚庆套装", "儿童套装", "针织套装", "羽绒被",
                "保温杯", "出口优品", "保温壶", "口罩",
                "烹饪锅具", "厨房小工具", "手链", "颈链",
                "戒指", "摆件", "黄金", "钻石",
                "轮胎", "雨刮器", "发动机挡板", "通用坐垫",
                "座套", "儿童座椅"
        };

        String[] names_middle = {
                "汽车配件", "汽车内饰", "电子导航", "清洗美容",
                "外饰改装", "女包", "男包", "背包",
                "钱包", "进口包", "户外服装", "户外鞋袜",
                "户外装备", "自行车", "灯饰卫浴", "电工五金",
                "墙地面", "定制家具", "厨房餐饮", "当季热卖",
                "宠物用品", "日用礼品", "收纳/整理"
        };
        QCProductCategory productCategory = new QCProductCategory();
        // Seeding with thread time plus the index separates siblings made in the same millisecond:
        // indexes 0 and 1 at time t use seeds t and t+1.
        Random random = new Random(SystemClock.currentThreadTimeMillis() + randomSeed);

        // Only the leaf and middle levels get a name here; for any other level the name stays
        // unset.
        if (categoryLevel == QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelLeaf) {
            // nextInt(length) returns 0 to length-1, so the index is always in bounds, though
            // names may repeat among siblings.
            productCategory.setCategoryName(names_leaf[random.nextInt(names_leaf.length)]);
        }
        if (categoryLevel == QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelMiddle) {
            productCategory.setCategoryName(names_middle[random.nextInt(names_middle.length)]);
        }
        productCategory.setCategoryIconImg(getRandomCategoryIcon(randomSeed));
        productCategory.setCategoryLevel(categoryLevel);
        // The id is the level's string form, a dash and a random int. The int may be negative,
        // which puts two dashes in a row, and nothing checks the id for uniqueness.
        productCategory.setCategoryId(categoryLevel + "-" + random.nextInt());

        return productCategory;
    }

    private static String getRandomCategoryIcon(int index) {
        // The icon is picked by position, not at random: index % 8 + 1 maps 0 to 1 and 9 to 2,
        // giving picture numbers 1 to 8 for non-negative indexes.
        return "http://assets.example/test_category_icons/pic" + (index % 8 + 1) + ".png";
    }
}
