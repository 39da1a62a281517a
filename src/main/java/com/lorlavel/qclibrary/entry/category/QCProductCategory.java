/*
 * Serializable node of a category tree: children sit in subCategories, parentId names the parent
 * by id, and categoryLevel tags the depth. Nothing here derives or checks these, so callers must
 * keep the id links, the level and the tree shape consistent.
 */
package com.lorlavel.qclibrary.entry.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品分类，分为三级：顶级、中间级、叶子
 */
public class QCProductCategory implements Serializable {
    private String categoryId = ""; // 分类ID
    private String categoryName = ""; // 分类名称
    private String categoryDesc = ""; // 分类描述
    private String categoryIconImg = ""; // 分类图标
    private String parentId = ""; // 父分类ID
    /**
     * 0 until setSortOrder is called; this class never sorts by it.
     */
    private int sortOrder; // 排序
    /**
     * Null until set, unlike the string fields, which start empty.
     */
    private QCProductCategoryLevel categoryLevel; // 分类级别
    /**
     * The getter returns this list itself, so adding children through it changes the node;
     * setSubCategories keeps the caller's list.
     */
    private ArrayList<QCProductCategory> subCategories = new ArrayList<>(); // 子分类

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryIconImg() {
        return categoryIconImg;
    }

    public void setCategoryIconImg(String categoryIconImg) {
        this.categoryIconImg = categoryIconImg;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public QCProductCategoryLevel getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(QCProductCategoryLevel categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public ArrayList<QCProductCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<QCProductCategory> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * 分类级别
     */
    public enum QCProductCategoryLevel {
        /**
         * Ordinals follow depth: top is 0, middle 1, leaf 2.
         */
        QCProductCategoryLevelTop,
        QCProductCategoryLevelMiddle,
        QCProductCategoryLevelLeaf
    }
}
