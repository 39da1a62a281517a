/*
 * Plain JUnit checks that pin the behaviour of hashing, decimal arithmetic, form validation, the
 * equality rules of cart items and search keywords, and user source codes. Helpers build cart
 * items and keywords through their setters so each test varies only the fields it is about.
 */
package com.lorlavel.qclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorlavel.qclibrary.entry.others.QCQueryKeyWord;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.utils.InputValidateUtil;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCMathUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;

public class EntryAndUtilsRulesTest {

    /**
     * The format is a fresh object on each call, so the equality checks below hold only if items
     * compare format names rather than format identity.
     */
    private static QCProductCartItem item(String productId, String formatName, int number) {
        QCProductCartItem item = new QCProductCartItem();
        item.setProductId(productId);
        QCProductFormat format = new QCProductFormat();
        format.setFormatName(formatName);
        item.setProductFormat(format);
        item.setNumber(number);
        return item;
    }

    @Test
    public void md5IsLowercaseHexAsTheServerCompares() {
        // Pins the well-known digest of this input in lowercase hex; an uppercase or shortened
        // result fails.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", QCMD5Utils.md5("123456"));
        // Any output must be exactly 32 lowercase hex characters.
        assertTrue(QCMD5Utils.md5("cart_products").matches("[0-9a-f]{32}"));
    }

    @Test
    public void cartTotalIsExactInDecimal() {
        // Delta 0.0 demands exact results: 2.5 × 3 + 1.2 must be 8.7, and 0.1 + 0.2 must be 0.3
        // although plain double addition gives 0.30000000000000004.
        assertEquals(8.7, QCMathUtils.add(QCMathUtils.mul(2.5, 3), 1.2), 0.0);
        assertEquals(0.3, QCMathUtils.add(0.1, 0.2), 0.0);
        assertEquals(3.3, QCMathUtils.mul(1.1, 3), 0.0);
    }

    @Test
    public void payFormChecks() {
        // A 16-digit card number passes, changing only its last digit fails, and a 12-digit number
        // fails.
        assertTrue(InputValidateUtil.checkBankCard("4111111111111111"));
        assertFalse(InputValidateUtil.checkBankCard("4111111111111112"));
        assertFalse(InputValidateUtil.checkBankCard("411111111111"));
        // Eleven digits starting with 13 pass; a second digit of 2, or only ten digits, fail.
        assertTrue(InputValidateUtil.checkMobile("13800138000"));
        assertFalse(InputValidateUtil.checkMobile("12800138000"));
        assertFalse(InputValidateUtil.checkMobile("1380013800"));
        // The final X check character is accepted in either case; changing the last character to
        // 1, or two digits in the middle, is rejected.
        assertTrue(InputValidateUtil.checkIdCard("11010519491231002X"));
        assertTrue(InputValidateUtil.checkIdCard("11010519491231002x"));
        assertFalse(InputValidateUtil.checkIdCard("110105194912310021"));
        assertFalse(InputValidateUtil.checkIdCard("11010519490231002X"));
    }

    @Test
    public void cartItemIsProductAndFormatNotQuantity() {
        QCProductCartItem a = item("1001", "500g", 3);
        QCProductCartItem b = item("1001", "500g", 1);
        // Differing quantity and selection flag must still compare equal with the same hash.
        b.isSelected = true;
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, item("1001", "1kg", 3));
        assertNotEquals(a, item("1002", "500g", 3));

        ArrayList<QCProductCartItem> cart = new ArrayList<>();
        cart.add(a);
        // indexOf uses equals, so a lookup with a different quantity finds the existing entry.
        assertEquals(0, cart.indexOf(b));
        HashSet<QCProductCartItem> deleted = new HashSet<>();
        deleted.add(a);
        // Changing the quantity after insertion must not change the hash, or the set lookup below
        // would miss.
        a.number = 9;
        assertTrue(deleted.contains(b));
    }

    @Test
    public void keyWordIsItsCodeAndIdNotItsTitle() {
        // Same id and code with different titles must be equal and share a hash.
        QCQueryKeyWord a = keyWord("3", "脐橙", "橙子");
        QCQueryKeyWord b = keyWord("3", "脐橙", "甜橙");
        assertEquals(a, b);
        HashSet<QCQueryKeyWord> words = new HashSet<>();
        words.add(a);
        assertTrue(words.contains(b));
        assertNotEquals(a, keyWord("4", "脐橙", "橙子"));
        assertNotEquals(a, keyWord("3", "橙", "橙子"));
        // equals must return false for null and for other types rather than throw.
        assertFalse(a.equals(null));
        assertFalse(a.equals("脐橙"));
    }

    private static QCQueryKeyWord keyWord(String id, String code, String title) {
        QCQueryKeyWord word = new QCQueryKeyWord();
        word.setKeyWordId(id);
        word.setKeyWordCode(code);
        word.setKeyWordTitle(title);
        return word;
    }

    @Test
    public void userSourceCodes() {
        assertEquals(100, QCUser.QCUserSource.QCUserSourcePhone.getValue());
        assertEquals(101, QCUser.QCUserSource.QCUserSourceQQ.getValue());
        assertEquals(105, QCUser.QCUserSource.QCUserSourceTaoBao.getValue());
        // A fresh user reports an empty user name rather than null.
        assertEquals("", new QCUser().getUserName());
    }
}
