/*
 * Drives payment with Robolectric against the stub server: paying one order through PayActivity's
 * two steps, the 支付记录 list, and the bank-card page opened directly. The first test places an order
 * through the app's server calls and opens it from 历史订单. It then checks step 1's bank picker and
 * field checks, then step 2's SMS countdown and code handling, and finally a paid result. The
 * second test seeds pay records through payStep1 and payStep2 and checks paging. Helpers split
 * into on-screen actions (fill, type, payWithCode) and direct server calls (smsCode, payStep1,
 * payStep2), which share the card constants so every seeded row shows the same masked number.
 */
package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep2Response;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep1Response;
import com.lorlavel.qclibrary.server.order.QCServerOrderAddResponse;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByIdResponse;
import com.lorlavel.qclibrary.server.order.QCServerOrderAddRequest;
import com.lorlavel.qclibrary.server.order.QCServerOrderConnect;
import com.lorlavel.qclibrary.server.pay.QCServerPayConnect;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep1Request;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep2Request;
import com.lorlavel.qclibrary.server.product.QCServerProductConnect;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByIdRequest;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.card.CardListFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.pay.PayActivity;
import com.lorlavel.qcmoblieshop.user.UserMainFragment;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs of payment (J23–J25), reached as the code reaches them although the brand turns payment off. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Typed on the form and sent in direct step-1 requests; assertRow expects it masked as
     * 4111****1111, so changing it breaks that check.
     */
    private static final String CARD = "4111111111111111";
    /**
     * Typed on the form and sent in direct requests; the malformed sfz case below differs from it
     * in the last character.
     */
    private static final String ID_CARD = "11010519491231002X";

    /** J23: pay an order from the order list in two steps, with the SMS code and the bank stand-in. */
    @Test
    public void orderIsPaidInTwoStepsWithTheSmsCode() throws Exception {
        IndexActivity index = AppHost.openIndex();
        AppHost.login(index);
        // Placed through server calls rather than the cart screen, so the order history has one
        // order to pay, whose total is checked below.
        placeOrderOf(index, "1001");                                 // 菠菜 500g at 4.8
        View orders = openUserRow(index, "历史订单");
        // The order list loads asynchronously, so the test waits for a row with a pay button
        // before tapping it.
        AppHost.waitFor(() -> orders.findViewById(R.id.order_group_item_pay) != null);
        orders.findViewById(R.id.order_group_item_pay).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // here and PayActivity is built from it by hand.
        Intent intent = shadowOf(index).getNextStartedActivity();
        // String.valueOf on the double total gives 4.8 for this order, the same text the money
        // field is filled with.
        String amount = String.valueOf(((QCOrder) intent.getSerializableExtra("order")).getOrderTotalMoney());
        assertEquals("4.8", amount);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("在线支付", title(pay));

        // A good form without a bank sends nothing
        fill(pay, amount);
        // Every field is valid but no bank is chosen, so the toast appears and no dialog opens,
        // which shows no request started.
        pay.findViewById(R.id.pay_step1_topay).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        pay.findViewById(R.id.pay_step1_bankList).performClick();
        // The bank picker is kept so later checks can confirm that no newer dialog replaced it.
        MaterialDialog banks = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择银行", banks.getTitleView().getText().toString());
        // Lets the dialog's list lay out before a child is tapped; child 1 is the second bank,
        // which the button then shows.
        AppHost.passTime(200);
        RecyclerView bankList = banks.getRecyclerView();
        bankList.getChildAt(1).performClick();
        assertEquals("工商银行", ((Button) pay.findViewById(R.id.pay_step1_bankList)).getText().toString());

        // Each malformed field (credit cards add expiry and CVV) shows its message and sends nothing
        pay.findViewById(R.id.pay_step1_cardCredit).performClick();
        // Choosing a credit card shows the expiry field, which the malformed cases need.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_step1_day).getVisibility());
        // Each row holds a field id, a bad value and the error expected on that field.
        Object[][] malformed = {
                {R.id.pay_step1_money, "0", "请输入有效金额"},
                {R.id.pay_step1_cardno, "4111111111111112", "银行卡格式有误"},
                {R.id.pay_step1_day, "123", "日期格式有误"},
                {R.id.pay_step1_cvvt, "12", "安全码格式有误"},
                {R.id.pay_step1_username, "张 三", "姓名不能为空"},
                {R.id.pay_step1_phone, "1380013800", "手机号码输入格式有误"},
                {R.id.pay_step1_sfz, "110105194912310021", "身份证输入格式有误"},
        };
        for (Object[] field : malformed) {
            // Each pass refills a valid form and then breaks exactly one field, so the error
            // checked belongs to that field alone.
            fill(pay, amount);
            // fill does not set expiry or CVV, so they are typed valid here while credit is
            // selected.
            type(pay, R.id.pay_step1_day, "1230");
            type(pay, R.id.pay_step1_cvvt, "123");
            type(pay, (Integer) field[0], (String) field[1]);
            pay.findViewById(R.id.pay_step1_topay).performClick();
            assertEquals(field[2], ((MaterialEditText) pay.findViewById((Integer) field[0])).getError());
            // The bank picker is still the latest dialog, so the refused form opened no progress
            // or answer dialog.
            assertSame(banks, ShadowDialog.getLatestDialog());
        }

        // A good debit card form goes to the server; step 2 asks for the code, resend after the countdown
        pay.findViewById(R.id.pay_step1_cardNormal).performClick();
        // Switches back to debit, so expiry and CVV are not checked for the rest of the test.
        fill(pay, amount);
        toStep2(pay);
        Button resend = (Button) pay.findViewById(R.id.pay_step2_resend);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("\\d+秒后可以重新发送"));
        // Runs 60 seconds of posted main-looper work so the countdown ticks through and the button
        // re-enables with its resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
        // A resend sends a new code and disables the button again for a new countdown.
        resend.performClick();
        AppHost.waitForToast("发送验证码成功，请查看您的短信");
        assertFalse(resend.isEnabled());

        // A code that is not six long is refused here; a wrong code by the server; the right one reaches
        // the bank stand-in, which does not pay unless told to
        type(pay, R.id.pay_step2_msg, "12345");
        // Kept to show that a refused code opens no dialog on top of it.
        Dialog hud = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_step2_pay).performClick();
        assertEquals("验证码格式有误", ((MaterialEditText) pay.findViewById(R.id.pay_step2_msg)).getError());
        assertSame(hud, ShadowDialog.getLatestDialog());
        String code = smsCode();
        // Picks a code sure to be wrong: 000000, or 111111 when the real code happens to be
        // 000000.
        assertEquals("操作失败！\n验证码错误", payWithCode(pay, code.equals("000000") ? "111111" : "000000"));
        // The right code passes the server check, but the bank was not told to approve, so the
        // server reports a failed charge and the page stays open.
        assertEquals("操作失败！\n银行未完成扣款，支付失败", payWithCode(pay, code));
        assertFalse(pay.isFinishing());

        // Back to step 1 and again, with the bank told to pay: success closes the page as paid
        actionBar(pay, "step2Fragment").leftBtn.performClick();
        pay.getFragmentManager().executePendingTransactions();
        fill(pay, amount);
        toStep2(pay);
        // Tells the stub bank to approve before the code is sent, so this attempt succeeds and
        // PayActivity finishes with RESULT_OK.
        StubServer.call("POST", "stub/bank/approve");
        assertEquals("您已经成功支付", payWithCode(pay, smsCode()));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** J24: 支付记录 lists the pay orders, pages by pull up, and says when there are none. */
    @Test
    public void payHistoryListsPayOrdersPagesByPullUpAndSaysWhenThereAreNone() throws Exception {
        StubServer.call("POST", "stub/reset");                       // the demo user starts with no pay orders
        IndexActivity index = AppHost.openIndex();
        AppHost.login(index);
        View page = openUserRow(index, "支付记录");
        // With the stub reset there are no records, so the page shows the 暂无数据 toast and its empty
        // text.
        assertEquals("支付记录", ((QCSimlpeActionBar) page.findViewById(R.id.base_topbar)).titleView.getText().toString());
        AppHost.waitForToast("暂无数据");
        assertNotNull(AppHost.findText(page, "未查询到任何历史记录"));

        // Nineteen step-1 calls leave records still in progress, with amounts 1 through 19, the
        // last being 19.
        for (int i = 0; i < 19; i++) {
            payStep1(index, 1 + i);
        }
        // One failed and one paid record make 21 in all; newest first they read 4.8, 2.5 and 19.0,
        // which the rows below check.
        payStep2(index, payStep1(index, 2.5), false);                // 失败
        payStep2(index, payStep1(index, 4.8), true);                 // 成功
        ListView list = (ListView) page.findViewById(R.id.pay_history_list_listview);
        View swipe = page.findViewById(R.id.pay_history_list_swipe);
        // A pull down refreshes the list, and the first page shows 20 of the 21 records.
        AppHost.drag(swipe, 200);
        AppHost.waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 20);
        assertNull(AppHost.findText(page, "未查询到任何历史记录"));
        assertRow(list.getChildAt(0), "4.8", "成功");
        assertRow(list.getChildAt(1), "2.5", "失败");
        assertRow(list.getChildAt(2), "19.0", "处理中");

        // The first pull up loads the 21st record; the second finds none, shows the no-more toast
        // and leaves the count at 21.
        pullUpAtTheEnd(list, swipe);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 21);
        pullUpAtTheEnd(list, swipe);
        AppHost.waitForToast("暂时没有更多支付记录！");
        assertEquals(21, list.getAdapter().getCount());
    }

    /** J25: the bank card page, which nothing in the app opens, opens for a caller with its title and list. */
    @Test
    public void bankCardPageOpensForACallerWithItsTitleAndList() throws Exception {
        IndexActivity index = AppHost.openIndex();
        UserMainFragment user = openUserTab(index);
        CardListFragment cards = new CardListFragment();
        // The card page is pushed over the user fragment, which the back button below brings back.
        ActivityFragmentSwitcher.switchToFragment(index, user, cards, true);  // as skipToCardListFragment does
        index.getFragmentManager().executePendingTransactions();
        assertTrue(cards.isVisible());
        // The bottom bar is hidden while the card page shows; going back makes it visible again.
        assertEquals(View.GONE, index.findViewById(R.id.indicator_single).getVisibility());
        assertEquals("银行卡绑定", ((QCSimlpeActionBar) cards.getView().findViewById(R.id.base_topbar)).titleView.getText().toString());
        // A fresh page has no cards in its list.
        assertEquals(0, ((ListView) cards.getView().findViewById(R.id.card_list_listview)).getAdapter().getCount());

        ((QCSimlpeActionBar) cards.getView().findViewById(R.id.base_topbar)).leftBtn.performClick();
        index.getFragmentManager().executePendingTransactions();
        // Back removes the card page entirely rather than hiding it.
        assertFalse(cards.isAdded());
        assertTrue(user.isVisible());
        assertEquals(View.VISIBLE, index.findViewById(R.id.indicator_single).getVisibility());
    }

    // ------------------------------------------------------------------ the user's steps

    private static UserMainFragment openUserTab(IndexActivity index) {
        ((ViewGroup) index.findViewById(R.id.indicator_single)).getChildAt(4).performClick();
        // Cell 4 of the bottom bar opens 我的; the transaction runs at once so the fragment can be
        // found by its class-name tag.
        index.getFragmentManager().executePendingTransactions();
        return (UserMainFragment) index.getFragmentManager().findFragmentByTag(UserMainFragment.class.getName());
    }

    /** Opens 我的 and taps the row titled title (rows hidden for this brand are tapped all the same). */
    private static View openUserRow(IndexActivity index, String title) {
        UserMainFragment user = openUserTab(index);
        View row = AppHost.findText(user.getView(), title);
        // Climbs from the title text to the nearest ancestor with a click listener, which is the
        // tappable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        index.getFragmentManager().executePendingTransactions();
        Fragment opened = index.getFragmentManager().findFragmentById(R.id.index_fragment_container);
        // The tap must replace the user fragment in the container, otherwise the row did nothing.
        assertNotSame(user, opened);
        return opened.getView();
    }

    /** A good step-1 form for a debit card (credit cards add expiry and CVV). */
    private static void fill(Activity pay, String money) {
        // The money is passed in so it matches the order being paid.
        type(pay, R.id.pay_step1_money, money);
        type(pay, R.id.pay_step1_cardno, CARD);
        type(pay, R.id.pay_step1_username, "张三");
        type(pay, R.id.pay_step1_phone, AppHost.DEMO_PHONE);
        type(pay, R.id.pay_step1_sfz, ID_CARD);
    }

    /**
     * Sets text directly with no key events, which is enough for fields read when the buttons are
     * tapped.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void toStep2(PayActivity pay) throws Exception {
        pay.findViewById(R.id.pay_step1_topay).performClick();
        // The code field exists once step 2's fragment is shown, which happens after the server
        // answers step 1.
        AppHost.waitFor(() -> pay.findViewById(R.id.pay_step2_msg) != null);
        assertEquals("验证码", title(pay));
    }

    /** Types the code, taps pay, reads the dialog that answers and taps its 确定. */
    private static String payWithCode(PayActivity pay, String code) throws Exception {
        type(pay, R.id.pay_step2_msg, code);
        // Waiting for a MaterialDialog other than this one skips both the old dialog and the plain
        // progress HUD.
        Dialog before = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_step2_pay).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != before);
        MaterialDialog answer = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = answer.getContentView().getText().toString();
        // Tapping 确定 closes the answer so the next attempt starts clean.
        answer.getActionButton(DialogAction.POSITIVE).performClick();
        return text;
    }

    private static String title(PayActivity pay) {
        // Step fragments are swapped by transactions, so these run before the current top bar is
        // read.
        pay.getFragmentManager().executePendingTransactions();
        return ((QCSimlpeActionBar) pay.findViewById(R.id.base_topbar)).titleView.getText().toString();
    }

    private static QCSimlpeActionBar actionBar(PayActivity pay, String tag) {
        // Each step fragment has its own top bar, so the fragment tag picks which back button is
        // pressed.
        return (QCSimlpeActionBar) pay.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.base_topbar);
    }

    /**
     * Every seeded record used the same card and bank, so only the amount and state vary between
     * rows.
     */
    private static void assertRow(View row, String amount, String state) {
        assertTrue(((TextView) row.findViewById(R.id.pay_history_item_payid)).getText().toString().startsWith("支付单号：P"));
        assertEquals(" (工商银行)", ((TextView) row.findViewById(R.id.pay_history_item_bankname)).getText().toString());
        assertEquals("银行卡号:4111****1111", ((TextView) row.findViewById(R.id.pay_history_item_cardno)).getText().toString());
        assertEquals("支付金额:" + amount + "元", ((TextView) row.findViewById(R.id.pay_history_item_money)).getText().toString());
        assertEquals("支付状态:" + state, ((TextView) row.findViewById(R.id.pay_history_item_status)).getText().toString());
    }

    private static void pullUpAtTheEnd(ListView list, View swipe) throws Exception {
        // Moves to the last row and lets layout settle so the upward drag starts from the end of
        // the list.
        list.setSelection(list.getCount() - 1);
        AppHost.passTime(200);
        AppHost.drag(swipe, -200);
    }

    // ------------------------------------------------------------------ the server, as the app calls it

    private static String smsCode() throws Exception {
        // Reads the code the stub last sent to the demo phone, which step 2 must send back.
        return new JSONObject(StubServer.call("GET", "stub/sms?phone=" + AppHost.DEMO_PHONE)).getString("code");
    }

    /** Puts the product in the cart and places the order as the cart's 下单 does. */
    private static void placeOrderOf(final IndexActivity index, String productId) throws Exception {
        QCServerProductQueryByIdRequest query = new QCServerProductQueryByIdRequest();
        query.productId = productId;
        QCServerProductQueryByIdResponse found = AppHost.answer(l -> QCServerProductConnect.queryById(index, query, l));
        // The product must be in the stored cart before the order request is sent.
        QCCartProductsStore.addCartProductItem(index, QCCartProductsStore.getCartItemPOJO(found.mProduct));
        QCServerOrderAddResponse placed = AppHost.answer(l -> QCServerOrderConnect.placeOrder(index, new QCServerOrderAddRequest(), l));
        assertTrue(placed.mErrorMsg.isSuccess);
    }

    private static String payStep1(Activity activity, double amount) throws Exception {
        CardInfo card = new CardInfo();
        card.setBankCode("01020000");
        card.setCardNumber(CARD);
        card.setCardType(CardInfo.CardType.CardTypeNormal);
        card.setUserCardId(ID_CARD);
        card.setUserMobile(AppHost.DEMO_PHONE);
        card.setUserName("张三");
        QCServerPayStep1Request request = new QCServerPayStep1Request();
        request.tranAmount = amount;
        request.cardInfo = card;
        QCServerPayStep1Response step1 = AppHost.answer(l -> QCServerPayConnect.payStep1(activity, request, l));
        assertTrue(step1.mErrorMsg.isSuccess);
        // The pay order id links this record to the payStep2 call that settles it.
        return step1.payOrderId;
    }

    private static void payStep2(Activity activity, String payOrderId, boolean approve) throws Exception {
        // Without approval the stub bank refuses the charge, so step 2 is expected to fail.
        if (approve) {
            StubServer.call("POST", "stub/bank/approve");
        }
        QCServerPayStep2Request request = new QCServerPayStep2Request();
        request.payOrderId = payOrderId;
        request.verifyCode = smsCode();
        QCServerPayStep2Response step2 = AppHost.answer(l -> QCServerPayConnect.payStep2(activity, request, l));
        // Success must match approve: a paid record when true, a failed one when false.
        assertEquals(approve, step2.mErrorMsg.isSuccess);
    }
}
