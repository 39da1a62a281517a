/*
 * Parses the category reply into a tree of QCProductCategory objects. After the shared decode and
 * error parse, the msgBody array of a successful reply is walked by parseCategories and
 * parseCategory, which call each other recursively. Top-level entries are tagged Top, their
 * children Middle, and every deeper level Leaf.
 */
package com.lorlavel.qclibrary.server.category;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;

/**
 * Function :请求服务器分类结果处理类
 */
public class QCServerCategoryResponse extends QCServerBaseResponse {

    /**
     * Null when the reply is not successful; otherwise a list, empty when msgBody is an empty
     * array.
     */
    public ArrayList<QCProductCategory> mCategories;


    public static QCServerCategoryResponse parseResponse(String totalJson) {

        QCServerCategoryResponse response = new QCServerCategoryResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);
        if (response.mErrorMsg.isSuccess) {
            // msgBody must be a JSON array here; any other type makes the cast inside
            // getAsJsonArray throw.
            JsonArray categoryJsonObjs = totalJsonObject.getAsJsonArray(RESPONSE_MSGBODY_KEY);
            response.mCategories = response.parseCategories(categoryJsonObjs, QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelTop);
        }
        return response;
    }

    private ArrayList<QCProductCategory> parseCategories(JsonArray jsonArray, QCProductCategory.QCProductCategoryLevel level) {
        ArrayList<QCProductCategory> categories = new ArrayList<QCProductCategory>();
        // A null or empty array gives an empty list rather than null.
        if (jsonArray != null && !jsonArray.isJsonNull() && jsonArray.size() > 0) {
            for (JsonElement categoryElement : jsonArray) {
                categories.add(parseCategory(categoryElement, level));
            }
        }

        return categories;
    }

    /**
     * Each string field goes through the inherited getCheckedString, which throws if its key is
     * absent; sortOrder must be present and numeric.
     */
    private QCProductCategory parseCategory(JsonElement categoryJson, QCProductCategory.QCProductCategoryLevel level) {
        QCProductCategory category = new QCProductCategory();
        JsonObject categoryJsonItem = categoryJson.getAsJsonObject();
        category.setCategoryIconImg(
                getCheckedString(categoryJsonItem.get("categoryIconImg")));
        category.setCategoryDesc(
                getCheckedString(categoryJsonItem.get("categoryDesc")));
        category.setCategoryId(
                getCheckedString(categoryJsonItem.get("categoryId")));
        category.setCategoryName(
                getCheckedString(categoryJsonItem.get("categoryName")));
        category.setParentId(
                getCheckedString(categoryJsonItem.get("parentId")));
        category.setSortOrder(categoryJsonItem.get("sortOrder").getAsInt());
        // A missing subCategories key gives null, which, like an empty array, leaves the
        // subcategory list unset.
        JsonArray categories = categoryJsonItem.getAsJsonArray("subCategories");

        category.setCategoryLevel(level);
        if (categories != null && categories.size() > 0) {
            // Levels step down one per nesting depth and stop at Leaf: children of a Top entry are
            // Middle, children of a Middle entry are Leaf, and children of a Leaf entry stay Leaf.
            switch (level) {
                case QCProductCategoryLevelTop:
                    category.setSubCategories(parseCategories(categories,
                            QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelMiddle));
                    break;
                case QCProductCategoryLevelMiddle:
                    category.setSubCategories(parseCategories(categories,
                            QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelLeaf));
                    break;
                default:
                    category.setSubCategories(parseCategories(categories,
                            QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelLeaf));
                    break;
            }
        }
        return category;
    }


}
