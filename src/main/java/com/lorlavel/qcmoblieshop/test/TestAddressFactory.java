/*
 * Produces a list of QCAddress entries of random length. getAddresses picks the count and calls
 * getAddress once per index. Each entry's detail line and user name cycle through fixed arrays by
 * position, it gets a constant post code and phone number, and it gets an id string built from the
 * index and the entry's other fields.
 */
package com.lorlavel.qcmoblieshop.test;

import com.lorlavel.qclibrary.entry.address.QCAddress;

import java.util.ArrayList;
import java.util.Random;

/**
 * 产生测试收货地址列表
 */
public class TestAddressFactory {

    public static ArrayList<QCAddress> getAddresses() {
        ArrayList<QCAddress> addresses = new ArrayList<>();
        // nextInt(10) gives 0 to 9, so the list holds 6 to 15 addresses, and a new Random on each
        // call means the length changes between calls.
        int count = new Random().nextInt(10) + 6;
        for (int i = 0; i < count; i++) {
            addresses.add(getAddress(i));
        }

        return addresses;
    }

    private static QCAddress getAddress(int index) {
        String[] names = {"刘青云", "孙健健", "王鹏", "陈安", "欧阳小燕"};
        String[] provices = {"山东省", "河北省", "辽宁省", "海南省", "湖北省"};
        String[] cities = {"济南市", "青岛市", "潍坊市", "临沂市", "枣庄市"};
        String[] dettails = {"金一路B-201收", "金一路B-202收", "金一路B-203收", "金一路B-205收", "金一路B-207收"};

        QCAddress address = new QCAddress();
        // The index modulo the array length cycles through entries: index 7 gives 7 % 5 = 2, the
        // third detail and third name, so every fifth address repeats the same pair.
        address.setAddressDetail(dettails[index % dettails.length]);
        address.setAddressUserName(names[index % names.length]);
        // The id joins the index, the city code (0 here) and the user name.
        address.setAddressId(index + "-" +  address.getAddressCity()+ address.getAddressUserName());
        address.setAddressPostCode("602202");
        address.setAddressPhoneNumber("13000000000");

        return address;
    }
}
