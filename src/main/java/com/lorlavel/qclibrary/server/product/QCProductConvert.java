/*
 * Turns product JSON from the server, held as Gson trees, into QCProduct objects with their
 * images, formats, parameters and service block. The two public convertToPojo overloads handle one
 * product object or an array of them, and fill the same fields in the same way. Each hands its
 * nested arrays and its service object to the private parse helpers. String fields go through
 * getCheckedString from the base convert class, while numbers and booleans are read straight
 * through Gson getters, so those keys must be present. Every call builds fresh objects and lists
 * and keeps no state between calls.
 */
package com.lorlavel.qclibrary.server.product;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.entry.product.QCProductParameter;
import com.lorlavel.qclibrary.entry.product.QCProductService;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;
import com.lorlavel.qclibrary.utils.QCLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录商品的相关转换信息
 */
public class QCProductConvert extends QCServerBaseConvert {

    /**
     * Converts one product object; QCServerProductQueryByIdResponse calls it with the msgBody of a
     * successful reply.
     */
    public static QCProduct convertToPojo(JsonObject productJson) {
        QCProduct product = null;
        // Writes the whole incoming JSON to the log through logError before any field is read.
        QCLogUtils.logError("queryById 成功", productJson.toString());
        // When this branch is not taken, product stays null and null is returned.
        if (!productJson.isJsonNull()) {
            product = new QCProduct();
            product.setProductId(getCheckedString(productJson.get("productId")));
            product.setProductName(getCheckedString(productJson.get("productName")));
            product.setProductTitle(getCheckedString(productJson.get("productTitle")));
            product.setProductSimpleDesc(getCheckedString(productJson.get("productSimpleDesc")));
            product.setProductDetailHtml(getCheckedString(productJson.get("productDetailHtml")));

            // Grade and review count are read without getCheckedString; Gson's get returns null
            // for an absent key, so a missing key throws here instead of giving a default value.
            product.setProductTotalGrade(productJson.get("productTotalGrade").getAsDouble());
            product.setProductTotalReviewCount(productJson.get("productTotalReviewCount").getAsInt());

            // The nested parts are required as well: productImgs, productFormats and
            // productParameters must be JSON arrays and productService a JSON object, or the getAs
            // calls throw before the helpers run.
            product.setProductImgs(parseProductImgs(productJson.get("productImgs").getAsJsonArray()));
            product.setProductFormats(parseProductFormats
                    (productJson.get("productFormats").getAsJsonArray()));
            product.setProductParameters(parseProductParameters
                    (productJson.get("productParameters").getAsJsonArray()));
            product.setProductService(parseProductService
                    (productJson.get("productService").getAsJsonObject()));
        }

        return product;
    }

    /**
     * Converts a msgBody array into a list in the same order, one QCProduct per element; an empty
     * array gives an empty list. Every element must be a JSON object. Unlike the single-object
     * overload, this one does no null check and no logging, and one malformed element aborts the
     * whole conversion with an exception.
     */
    public static ArrayList<QCProduct> convertToPojo(JsonArray productsJson) {
        ArrayList<QCProduct> products = new ArrayList<QCProduct>();
        for (JsonElement productElement : productsJson) {
            JsonObject productJson = productElement.getAsJsonObject();
            QCProduct product = new QCProduct();
            product.setProductId(getCheckedString(productJson.get("productId")));
            product.setProductName(getCheckedString(productJson.get("productName")));
            product.setProductTitle(getCheckedString(productJson.get("productTitle")));
            product.setProductSimpleDesc(getCheckedString(productJson.get("productSimpleDesc")));
            product.setProductDetailHtml(getCheckedString(productJson.get("productDetailHtml")));

            product.setProductTotalGrade(productJson.get("productTotalGrade").getAsDouble());
            product.setProductTotalReviewCount(productJson.get("productTotalReviewCount").getAsInt());

            product.setProductImgs(parseProductImgs(productJson.get("productImgs").getAsJsonArray()));
            product.setProductFormats(parseProductFormats
                    (productJson.get("productFormats").getAsJsonArray()));
            product.setProductParameters(parseProductParameters
                    (productJson.get("productParameters").getAsJsonArray()));
            product.setProductService(parseProductService
                    (productJson.get("productService").getAsJsonObject()));
            products.add(product);
        }

        return products;
    }

    /**
     * Builds the service block from text fields, a shipping price and a list of tags, where each
     * tag takes tagImgUrl and tagTitle.
     */
    private static QCProductService parseProductService(JsonObject serviceJson) {
        QCProductService productService = new QCProductService();
        productService.setServiceId(getCheckedString(serviceJson.get("serviceId")));

        productService.setServiceAfterSale(getCheckedString(serviceJson.get("serviceAfterSale")));
        productService.setServicePackageDetail
                (getCheckedString(serviceJson.get("servicePackageDetail")));
        productService.setServiceDetail(getCheckedString(serviceJson.get("serviceDetail")));
        // The special description is filled from the serviceTotalDesc key, not from a key with its
        // own name.
        productService.setServiceSpecialDesc(getCheckedString(serviceJson.get("serviceTotalDesc")));
        productService.setServiceOffererDesc
                (getCheckedString(serviceJson.get("serviceOffererDesc")));

        // shippingPrice must be a number, and as with the product grade a missing key throws.
        productService.setShippingPrice(serviceJson.get("shippingPrice").getAsDouble());

        // 遍历服务标签
        ArrayList<QCProductService.QCProductServiceTag> tags = new ArrayList<QCProductService.QCProductServiceTag>();
        JsonArray tagsJson = serviceJson.getAsJsonArray("serviceTags");
        // An empty serviceTags array skips the loop, and an empty, non-null tag list is still
        // stored; two tag objects yield two tags in array order.
        if (!tagsJson.isJsonNull() && tagsJson.size() > 0) {
            for (int i = 0; i < tagsJson.size(); i++) {
                QCProductService.QCProductServiceTag tag
                        = new QCProductService.QCProductServiceTag();
                JsonObject tagJson = tagsJson.get(i).getAsJsonObject();
                tag.tagImgUrl = getCheckedString(tagJson.get("tagImgUrl"));
                tag.tagTitle = getCheckedString(tagJson.get("tagTitle"));

                tags.add(tag);
            }
        }
        productService.setServiceTags(tags);

        return productService;
    }

    /**
     * 解析商品参数
     *
     * @param paramsArray
     * @return
     */
    private static ArrayList<QCProductParameter> parseProductParameters(JsonArray paramsArray) {
        // Returns key/value pairs in array order, and a null or empty array gives an empty list
        // rather than null. Example: [{"parameterKey":"weight","parameterValue":"1kg"}] gives one
        // parameter with key weight and value 1kg.
        ArrayList<QCProductParameter> params = new ArrayList<QCProductParameter>();
        if (paramsArray != null && paramsArray.size() > 0) {
            for (int i = 0; i < paramsArray.size(); i++) {
                QCProductParameter productParam = new QCProductParameter();
                JsonObject parameterJson = paramsArray.get(i).getAsJsonObject();
                productParam.setParameterKey(getCheckedString(parameterJson.get("parameterKey")));
                productParam.setParameterValue(getCheckedString(parameterJson.get("parameterValue")));
                params.add(productParam);
            }
        }

        return params;
    }

    /**
     * 解析商品格式
     *
     * @param formatsArray
     * @return
     */
    private static ArrayList<QCProductFormat> parseProductFormats(JsonArray formatsArray) {
        // Each format needs numeric formatStandPrice, formatCurrentPrice and formatStockNumber and
        // a boolean formatShowStock. These are read with Gson getters, so a missing or mismatched
        // value throws. A null or empty array gives an empty list.
        ArrayList<QCProductFormat> productFormats = new ArrayList<QCProductFormat>();
        if (formatsArray != null && formatsArray.size() > 0) {
            for (int i = 0; i < formatsArray.size(); i++) {
                QCProductFormat productFormat = new QCProductFormat();
                JsonObject formatJson = formatsArray.get(i).getAsJsonObject();
                productFormat.setFormatId(getCheckedString(formatJson.get("formatId")));
                productFormat.setFormatName(getCheckedString(formatJson.get("formatName")));
                // Example: {"formatStandPrice":99.0,"formatCurrentPrice":79.5} sets a standard
                // price of 99.0 and a current price of 79.5.
                productFormat.setFormatStandPrice(formatJson.get("formatStandPrice").getAsDouble());
                productFormat.setFormatCurrentPrice(formatJson.get("formatCurrentPrice").getAsDouble());
                productFormat.setFormatStockNumber(formatJson.get("formatStockNumber").getAsInt());
                productFormat.setFormatShowStock(formatJson.get("formatShowStock").getAsBoolean());
                productFormats.add(productFormat);
            }
        }

        return productFormats;
    }

    /**
     * 解析商品图片
     *
     * @param imgsArray
     * @return
     */
    private static List<String> parseProductImgs(JsonArray imgsArray) {
        // Copies image entries as strings in array order, and null or empty input gives an empty
        // list. getAsString returns the text of a number or boolean element too, but an element
        // that is a JSON object throws.
        List<String> imgsList = new ArrayList<String>();
        if (imgsArray != null && imgsArray.size() > 0) {
            for (JsonElement element : imgsArray) {
                imgsList.add(element.getAsString());
            }
        }

        return imgsList;
    }
}
