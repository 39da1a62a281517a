/*
 * Supplies a fixed table of sixteen bank names with their codes, plus two lookups built on it.
 * Each call to getBanks builds a new list, so getBankNames and getBankInfo rebuild the table every
 * time and callers may change the result freely.
 */
package com.lorlavel.qclibrary.entry.bank;

import java.util.ArrayList;

/**
 * 银行列表
 *
 */

public class BankFactory {

    public static ArrayList<BankInfo> getBanks() {
        ArrayList<BankInfo> bankInfos = new ArrayList<>();

        BankInfo bankInfo1 = new BankInfo("邮储银行", "01000000");
        bankInfos.add(bankInfo1);
        BankInfo bankInfo2 = new BankInfo("工商银行", "01020000");
        bankInfos.add(bankInfo2);
        BankInfo bankInfo3 = new BankInfo("农业银行", "01030000");
        bankInfos.add(bankInfo3);
        BankInfo bankInfo4 = new BankInfo("中国银行", "01040000");
        bankInfos.add(bankInfo4);
        BankInfo bankInfo5 = new BankInfo("建设银行", "01050000");
        bankInfos.add(bankInfo5);
        BankInfo bankInfo6 = new BankInfo("交通银行", "03010000");
        bankInfos.add(bankInfo6);
        BankInfo bankInfo7 = new BankInfo("中信银行", "03020000");
        bankInfos.add(bankInfo7);
        BankInfo bankInfo8 = new BankInfo("光大银行", "03030000");
        bankInfos.add(bankInfo8);
        BankInfo bankInfo9 = new BankInfo("华夏银行", "03040000");
        bankInfos.add(bankInfo9);
        BankInfo bankInfo10= new BankInfo("民生银行", "03050000");
        bankInfos.add(bankInfo10);
        BankInfo bankInfo11= new BankInfo("广发银行", "03060000");
        bankInfos.add(bankInfo11);
        BankInfo bankInfo12= new BankInfo("招商银行", "03080000");
        bankInfos.add(bankInfo12);
        BankInfo bankInfo13= new BankInfo("兴业银行", "03090000");
        bankInfos.add(bankInfo13);
        BankInfo bankInfo14= new BankInfo("浦发银行", "03100000");
        bankInfos.add(bankInfo14);
        BankInfo bankInfo15= new BankInfo("上海银行", "04012900");
        bankInfos.add(bankInfo15);

        // Appended last, so it sits after 上海银行 in both the list and the names array even though
        // its code falls between 广发银行 and 招商银行.
        BankInfo bankInfo16= new BankInfo("平安银行", "03070000");
        bankInfos.add(bankInfo16);

        return bankInfos;
    }

    public static String[] getBankNames() {
        ArrayList<BankInfo> bankInfos = getBanks();
        // The array is filled index for index from the list, so bankNames[i] names the same bank
        // as getBanks().get(i); for example, index 0 is 邮储银行.
        String[] bankNames = new String[bankInfos.size()];
        for (int i = 0; i < bankInfos.size(); i ++) {
            bankNames[i] = bankInfos.get(i).getBankName();
        }
        return bankNames;
    }

    /**
     * 根据银行名称获取银行信息
     * @param bankName
     * @return
     */
    public static BankInfo getBankInfo(String bankName) {
        BankInfo resBankInfo = null;
        ArrayList<BankInfo> bankInfos = getBanks();
        for (BankInfo bankInfo : bankInfos) {
            // Calling equals on bankName means a null name throws. The match must be exact, and an
            // unknown name returns null.
            if (bankName.equals(bankInfo.getBankName())) {
                resBankInfo = bankInfo;
                break;
            }
        }
        return resBankInfo;
    }
}
