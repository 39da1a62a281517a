/*
 * Holds one order from an order list as a serializable bean: id, total amount, item count,
 * placement timestamp, note and product lines. Every field starts non-null or zero, and the
 * accessors read and write the fields directly with no checks.
 */
package com.lorlavel.qclibrary.entry.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表中的订单信息
 *
 */

public class QCOrder implements Serializable {

    //订单编号
    private String orderId = "";
    //订单总金额
    private double orderTotalMoney = 0.00;
    //订单总量
    private int orderSubTotalNumber = 0;
    //订单创建时间
    private long orderPlacedTimeStamp = 0;
    //订单备注信息
    private String orderExtraInfo = "";
    //订单商品列表
    private ArrayList<QCOrderProduct> orderProducts = new ArrayList<QCOrderProduct>();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(double orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    public long getOrderPlacedTimeStamp() {
        return orderPlacedTimeStamp;
    }

    public void setOrderPlacedTimeStamp(long orderPlacedTimeStamp) {
        this.orderPlacedTimeStamp = orderPlacedTimeStamp;
    }

    public int getOrderSubTotalNumber() {
        return orderSubTotalNumber;
    }

    public void setOrderSubTotalNumber(int orderSubTotalNumber) {
        this.orderSubTotalNumber = orderSubTotalNumber;
    }

    public String getOrderExtraInfo() {
        return orderExtraInfo;
    }

    public void setOrderExtraInfo(String orderExtraInfo) {
        this.orderExtraInfo = orderExtraInfo;
    }

    public ArrayList<QCOrderProduct> getOrderProducts() {
        // Returns the held list itself, so adding products through it changes this order.
        return orderProducts;
    }

    public void setOrderProducts(ArrayList<QCOrderProduct> orderProducts) {
        // Stores the given reference as is; a null argument replaces the default empty list with
        // null.
        this.orderProducts = orderProducts;
    }
}
