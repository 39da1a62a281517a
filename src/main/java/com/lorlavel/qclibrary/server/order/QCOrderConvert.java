/*
 * Turns order JSON from the server into QCOrder objects, and a server-side cart into local cart
 * items. Order lists send each element through convertToOrder, which fills the scalar fields and
 * then the product lines via convertToOrderProduct, leaving product parsing to QCProductConvert.
 * serverToCart builds the cart items, matches each item's format by name among its product's
 * formats, and hands the finished list to the cart store.
 */
package com.lorlavel.qclibrary.server.order;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.entry.order.QCOrderProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;
import com.lorlavel.qclibrary.server.product.QCProductConvert;

import java.util.ArrayList;

/**
 * Function :订单类型转变
 */
public class QCOrderConvert extends QCServerBaseConvert {

    /**
     * json数组转换为订单
     */
    public static ArrayList<QCOrder> convertToOrderList(JsonArray jsonArray) {

        // Each element must be a JSON object; a null array throws when the loop starts.
        ArrayList<QCOrder> orders = new ArrayList<QCOrder>();

        for (JsonElement json : jsonArray
                ) {
            orders.add(convertToOrder(json.getAsJsonObject()));
        }


        return orders;
    }


    public static QCOrder convertToOrder(JsonObject orderJson) {
        QCOrder order = new QCOrder();
        order.setOrderExtraInfo(
                getCheckedString(orderJson.get("orderExtraInfo")));
        order.setOrderId(
                getCheckedString(orderJson.get("orderId")));
        // The server sends seconds, and multiplying by 1000 gives milliseconds, e.g. 12 becomes
        // 12000; the multiply is done in long arithmetic.
        order.setOrderPlacedTimeStamp(orderJson.get("orderPlacedTimeStamp").getAsLong() * 1000);
        order.setOrderSubTotalNumber(orderJson.get("orderSubTotalNumber").getAsInt());
        // The total money is read from the orderSubTotalMoney key.
        order.setOrderTotalMoney(orderJson.get("orderSubTotalMoney").getAsDouble());
        // orderProducts must be present, because a null array throws when it is iterated.
        JsonArray orderProductsJson = orderJson.getAsJsonArray("orderProducts");
        order.setOrderProducts(convertToOrderProducts(orderProductsJson));
        return order;
    }

    private static ArrayList<QCOrderProduct> convertToOrderProducts(JsonArray orderProductsJson) {
        ArrayList<QCOrderProduct> orderProducts = new ArrayList<QCOrderProduct>();
        for (JsonElement jsonElement : orderProductsJson
                ) {
            orderProducts.add(convertToOrderProduct(jsonElement));

        }
        return orderProducts;
    }

    private static QCOrderProduct convertToOrderProduct(JsonElement jsonElement) {
        QCOrderProduct orderProduct = new QCOrderProduct();
        JsonObject orderProductJson = jsonElement.getAsJsonObject();
        orderProduct.setProductNumber(orderProductJson.get("productNumber").getAsInt());
        JsonElement productElement = orderProductJson.get("product");
        // A JSON null product leaves the line's product unset, but a missing product key throws,
        // since get returns null.
        if (!productElement.isJsonNull()) {
            orderProduct.setProduct(QCProductConvert.convertToPojo(productElement.getAsJsonObject()));
        }

        return orderProduct;
    }

    /**
     * 服务器存储的购物车类型转为本地的类型
     */
    public static void serverToCart(Context context, Object oldJsonObj) {
        ArrayList<QCProductCartItem> productCartItems = new ArrayList<QCProductCartItem>();
        // The argument must be a Gson JsonArray of objects, otherwise the cast throws.
        JsonArray oldJsonArray = (JsonArray) oldJsonObj;
        for (JsonElement jsonElementItem : oldJsonArray
                ) {
            JsonObject jsonItem = jsonElementItem.getAsJsonObject();
            QCProductCartItem cartItem = new QCProductCartItem();
            // Every restored item starts out selected.
            cartItem.setIsSelected(true);
            cartItem.setNumber(jsonItem.get("productNumber").getAsInt());
            cartItem.setProduct(QCProductConvert.convertToPojo(jsonItem.getAsJsonObject("product")));
            cartItem.setProductId(cartItem.getProduct().getProductId());
            String productFormatName = jsonItem.get("productFormatName").getAsString();

            // Takes the first format whose name equals productFormatName; with no match, the
            // item's format stays unset.
            for (QCProductFormat format : cartItem.getProduct().getProductFormats()) {
                if (productFormatName.equals(format.getFormatName())) {
                    cartItem.setProductFormat(format);
                    break;
                }
            }
            productCartItems.add(cartItem);
        }

        // Called once, after every item is built, so an exception part way through the loop means
        // this method never reaches the store.
        QCCartProductsStore.resetCartProducts(context, productCartItems);
    }

}
