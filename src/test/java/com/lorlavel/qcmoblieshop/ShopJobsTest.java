/*
 * Walks the shop flows from the index activity with Robolectric against the stub server, which
 * start() resets before each test. Tests drive the app's own views: product counters, the quantity
 * dialog, the favourite button, cart checkboxes and the order history list. Results are checked on
 * screen, in QCCartProductsStore, or by querying the server directly. Views are found through
 * find, which searches only visible views depth-first, and text, which waits for a match. settle
 * is called between steps so page changes run and the app's requests finish before the next
 * action.
 */
package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlavel.qclibrary.activity.cart.widgets.QCCartCalculateView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductAddOrRemoveView;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCCategoryStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.server.order.QCServerOrderAddRequest;
import com.lorlavel.qclibrary.server.order.QCServerOrderAddResponse;
import com.lorlavel.qclibrary.server.order.QCServerOrderConnect;
import com.lorlavel.qclibrary.server.order.QCServerOrderQueryRequest;
import com.lorlavel.qclibrary.server.order.QCServerOrderQueryResponse;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorsResponse;
import com.lorlavel.qclibrary.common.QCBasePageInfo;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.setting.QCSettingTextItemLayout;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.rey.material.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Shopping jobs from the app's start against the stub server: the cart counter (J12), favourites
 * (J13), the cart tab (J14), checkout (J15) and order history with reorder (J22).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    /**
     * Rows are found by title prefix, so these must match the start of the names shown in the
     * lists.
     */
    private static final String CABBAGE = "大白菜 整棵";     // 1003, 3.9 元, unlimited stock
    private static final String PAK_CHOI = "小白菜 鲜嫩小棵"; // 1002, 3.2 元
    private static final String BRISKET = "牛腩 草饲黄牛";    // 1012, 5 in stock

    /**
     * Opened fresh for each test; every helper looks up views and stores through it.
     */
    private IndexActivity a;

    @Before
    public void start() throws Exception {
        StubServer.call("POST", "stub/reset"); // stock, favourites and orders as in data.json
        // Opened after the reset so the app loads the fresh seed data.
        a = AppHost.openIndex();
    }

    // J12
    @Test
    public void counterChangesCartQuantityAndDialogSetsIt() throws Exception {
        openLeaf("蔬菜", "白菜");
        QCProductAddOrRemoveView c = counter(CABBAGE);
        // Before the first add, the counter shows neither number nor remove button.
        assertHidden(c);
        c.imgBtnAdd.performClick();
        c.imgBtnAdd.performClick();
        assertEquals("2", c.tvNumber.getText().toString());
        assertEquals(View.VISIBLE, c.imgBtnRemove.getVisibility());
        assertEquals(2, cartNumber("1003"));
        c.imgBtnRemove.performClick();
        c.imgBtnRemove.performClick();
        assertHidden(c);
        // Removing down to zero deletes the row from the store, not just its count.
        assertTrue(QCCartProductsStore.getmCartProducts(a).isEmpty());

        c.imgBtnAdd.performClick();
        // Tapping the number opens the quantity dialog.
        c.tvNumber.performClick();
        MaterialDialog d = latestDialog();
        assertEquals("采购数量", d.getTitleView().getText().toString());
        // Confirming 6 sets the count outright rather than adding to the 1 already there.
        quantityField(d).setText("6");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("6", c.tvNumber.getText().toString());
        assertEquals(6, cartNumber("1003"));

        // Back to categories and on to tab 3, the cart; its counter reads 6 too, so the list and
        // the cart share the store.
        a.onBackPressed();
        tab(3);
        assertEquals("6", counter(CABBAGE).tvNumber.getText().toString());
    }

    /** Each tap saves the cart in the background while the next tap changes it; every save goes through. */
    @Test
    public void quickCounterTapsAreAllSaved() throws Exception {
        openLeaf("蔬菜", "白菜");
        QCProductAddOrRemoveView c = counter(PAK_CHOI);
        List<Throwable> failed = new CopyOnWriteArrayList<>();
        // Collects exceptions thrown on background threads instead of losing them; the old handler
        // is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e));
        try {
            // 300 add and remove pairs queue 600 saves while the list keeps changing; the final
            // add leaves one row.
            for (int i = 0; i < 300; i++) {
                c.imgBtnAdd.performClick();     // adds the row
                c.imgBtnRemove.performClick();  // removes it
            }
            c.imgBtnAdd.performClick();
            // Waits for an empty task submitted after every save before the stored copy is read.
            QCCartProductsStore.mExecutorService.submit(() -> { }).get();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<Throwable>(), failed);
        // Reads the saved list straight from shared preferences, under the md5 of cart_products,
        // rather than the store's list in memory.
        ArrayList<QCProductCartItem> saved = QCSharedPreferenceUtils.getValueOfSharedPreferences(a,
                QCMD5Utils.md5("cart_products"), new ArrayList<QCProductCartItem>());
        // Exactly one saved row, for 1002, shows the last save reflects the final add.
        assertEquals(1, saved.size());
        assertEquals("1002", saved.get(0).getProductId());
    }

    @Test
    public void quantityDialogIgnoresEmptyInputAndCancel() throws Exception {
        openLeaf("蔬菜", "白菜");
        QCProductAddOrRemoveView c = counter(PAK_CHOI);
        c.imgBtnAdd.performClick();
        c.tvNumber.performClick();
        MaterialDialog d = latestDialog();
        // Blank input is confirmed, then 9 is cancelled; the count stays 1 and the store agrees.
        quantityField(d).setText("  ");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        c.tvNumber.performClick();
        d = latestDialog();
        quantityField(d).setText("9");
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("1", c.tvNumber.getText().toString());
        assertEquals(1, cartNumber("1002"));
    }

    // J13
    @Test
    public void favouriteButtonAddsAndRemovesOnServerAndHomeFollows() throws Exception {
        // A guest is refused by the server, so the user logs in first.
        login();
        openLeaf("蔬菜", "白菜");
        text(CABBAGE).performClick();
        Button favor = openedDetailFavorButton();
        favor.performClick();
        AppHost.waitForToast("添加到食材库成功");
        // The server's favourite list now starts with 1003.
        assertEquals("1003", serverFavors().get(0).getProductId());

        // The first back closes the detail, the second leaves the product list, and tab 0 shows
        // the favourites on home.
        a.onBackPressed();
        settle();
        a.onBackPressed();
        tab(0);
        text(CABBAGE).performClick();         // the home row opens the detail again
        favor = openedDetailFavorButton();
        favor.performClick();                  // now it removes
        AppHost.waitForToast("从食材库中移除成功");
        assertTrue(serverFavors().isEmpty());
        a.onBackPressed();
        settle();
        // After removal, home no longer lists the cabbage and shows its empty message.
        assertNull(find(root(), TextView.class, t -> t.getText().toString().equals(CABBAGE)));
        assertNotNull(text("您的食材库为空"));
    }

    @Test
    public void favouriteRefusedByServerIsNotStored() throws Exception {
        openLeaf("蔬菜", "白菜");             // a guest: the server refuses without a token
        text(CABBAGE).performClick();
        openedDetailFavorButton().performClick();
        AppHost.waitForToast("添加到食材库失败");
        // The refusal leaves the local favourite store empty.
        assertTrue(QCFavorProductsStore.getFavorProducts(a).isEmpty());
        // Clears the old toast so the next wait needs a new one.
        ShadowToast.reset();
        // The button still adds, which shows the refused add left the state unchanged.
        openedDetailFavorButton().performClick(); // still the add action, not the remove one
        AppHost.waitForToast("添加到食材库失败");
    }

    // J14
    @Test
    public void cartSelectsTotalsAndDeletesMarkedRows() throws Exception {
        login();
        fillCart();                            // 小白菜 ×1, 大白菜 ×2
        View row = row(text(PAK_CHOI));
        // The cart row spans its parent's full width.
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        QCCartCalculateView calc = find(root(), QCCartCalculateView.class, v -> true);
        // 3.2 + 2 × 3.9 = 11.0, with both rows selected and the select-all box checked.
        assertTrue(calc.mTotalTV.getText().toString().startsWith("合计：￥11.0"));
        assertTrue(calc.mCheckBox.isChecked());
        checkBox(PAK_CHOI).performClick();     // unselect
        // Without the pak choi, 2 × 3.9 = 7.8 remains and select-all unchecks.
        assertTrue(calc.mTotalTV.getText().toString().startsWith("合计：￥7.8"));
        assertFalse(calc.mCheckBox.isChecked());
        calc.mCheckBox.performClick();         // select all
        assertTrue(calc.mTotalTV.getText().toString().startsWith("合计：￥11.0"));

        // The top bar's right button switches delete mode on and, tapped again, deletes the marked
        // rows.
        View trash = find(root(), QCSimlpeActionBar.class, v -> true).rightButton;
        trash.performClick();
        // In delete mode the button reads 删除, the total is hidden and the boxes start unchecked.
        assertEquals("删除", calc.mBtnOrder.getText().toString());
        assertEquals(View.INVISIBLE, calc.mTotalTV.getVisibility());
        assertFalse(checkBox(PAK_CHOI).isChecked());
        checkBox(PAK_CHOI).performClick();     // mark
        // The second tap deletes the marked row and returns to 下单.
        trash.performClick();
        settle();
        assertEquals("下单", calc.mBtnOrder.getText().toString());
        assertNull(find(root(), TextView.class, t -> t.getText().toString().equals(PAK_CHOI)));
        // -1 from cartNumber means the product is no longer in the cart.
        assertEquals(-1, cartNumber("1002"));
        assertEquals(2, cartNumber("1003"));
        assertTrue(calc.mTotalTV.getText().toString().startsWith("合计：￥7.8"));
    }

    @Test
    public void deleteModeSelectAllAndDeleteButtonEmptyTheCart() throws Exception {
        login();
        fillCart();
        QCCartCalculateView calc = find(root(), QCCartCalculateView.class, v -> true);
        // Unselects everything first, so the select-all tap after entering delete mode marks every
        // row.
        calc.mCheckBox.performClick();         // nothing selected for ordering
        find(root(), QCSimlpeActionBar.class, v -> true).rightButton.performClick();
        calc.mCheckBox.performClick();         // marks every row
        assertTrue(checkBox(CABBAGE).isChecked() && checkBox(PAK_CHOI).isChecked());
        // In delete mode this button deletes the marked rows instead of ordering.
        calc.mBtnOrder.performClick();         // 删除
        settle();
        assertTrue(QCCartProductsStore.getmCartProducts(a).isEmpty());
        assertEquals("下单", calc.mBtnOrder.getText().toString());
    }

    // J15
    @Test
    public void orderPlacesSelectedRowsAndClearsCart() throws Exception {
        login();
        fillCart();
        text("下单").performClick();
        MaterialDialog d = latestDialog();
        assertEquals("下单确认", d.getTitleView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // The success dialog follows the confirm and a progress HUD.
        assertEquals("下单成功,您可以在历史订单中查看详情.祝您生意兴隆!",
                dialogAfter(d).getContentView().getText().toString());
        assertTrue(QCCartProductsStore.getmCartProducts(a).isEmpty());
        settle();
        assertNull(find(root(), TextView.class, t -> t.getText().toString().equals(CABBAGE)));

        ArrayList<QCOrder> orders = serverOrders();
        assertEquals(1, orders.size());
        // One order holds 3 items (1 + 2) worth 11.0, the same as the cart total.
        assertEquals(3, orders.get(0).getOrderSubTotalNumber());
        assertEquals(11.0, orders.get(0).getOrderTotalMoney(), 0.0);
    }

    @Test
    public void guestCartHasNoTotalAndOrderStopsWithoutSelectionOrAddress() throws Exception {
        fillCart();                            // a guest: no stored address
        QCCartCalculateView calc = find(root(), QCCartCalculateView.class, v -> true);
        // A guest's cart shows no total text.
        assertEquals("", calc.mTotalTV.getText().toString());
        calc.mCheckBox.performClick();         // unselect all
        // With nothing selected, the empty-order toast shows first; once rows are selected, the
        // missing address stops the order.
        calc.mBtnOrder.performClick();
        assertEquals("订单不能为空", ShadowToast.getTextOfLatestToast());
        calc.mCheckBox.performClick();
        calc.mBtnOrder.performClick();
        assertEquals("您的账号尚未设置收货地址，请设置后重新尝试", ShadowToast.getTextOfLatestToast());
        // Neither refusal opens the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void orderRefusalsShowTheirMessageAndStockFixesTheCart() throws Exception {
        login();
        openLeaf("肉禽蛋", "牛肉");
        QCProductAddOrRemoveView c = counter(BRISKET);
        c.imgBtnAdd.performClick();
        c.tvNumber.performClick();
        MaterialDialog d = latestDialog();
        // Sets 6 for a product with 5 in stock, so the server refuses the order.
        quantityField(d).setText("6");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        a.onBackPressed();
        tab(3);
        assertEquals("下单失败，您的部分产品可能存在库存问题，请您重新确认订单后重试！", placeOrder());
        // After the refusal the cart count drops to the 5 in stock, and the cart page shows it.
        assertEquals(5, cartNumber("1012"));
        settle();
        assertEquals("5", counter(BRISKET).tvNumber.getText().toString());
        assertTrue(serverOrders().isEmpty());

        // After the reset the stored session is refused, so the order fails with the login message
        // and the cart is unchanged.
        StubServer.call("POST", "stub/reset"); // the session token is no longer known
        assertEquals("下单失败，请您重新确认订单后重试！登录已失效，请重新登录", placeOrder());
        assertEquals(5, cartNumber("1012"));
    }

    // J22
    @Test
    public void orderHistoryPagesAndReordersIntoCart() throws Exception {
        login();
        // Placed first, so it is the oldest of the 21 orders and falls past the first page of 20.
        order(AppHost.product(a, "1001"), 1);             // the oldest order: 菠菜
        QCProduct cabbage = AppHost.product(a, "1003");
        for (int i = 0; i < 20; i++) {
            order(cabbage, 2);
        }
        // Leaves 1 cabbage in the cart so the reorder count can be checked as 1 + 2.
        QCCartProductsStore.setCartProductItem(a, QCCartProductsStore.getCartItemPOJO(cabbage), 1);

        tab(4);
        find(root(), QCSettingTextItemLayout.class, i -> i.titleView.getText().toString().equals("历史订单")).performClick();
        settle();
        final ExpandableListView list = find(root(), ExpandableListView.class, v -> true);
        AppHost.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 20);
        // Orders were placed today, so the first header starts with today's month and day.
        String day = new SimpleDateFormat("MM-dd").format(new Date());
        assertTrue(text("下单时间：" + day + "（").getText().toString().endsWith("） (合计1种)"));
        // The first group opens expanded, so its product line is visible.
        assertTrue(list.isGroupExpanded(0));
        assertNotNull(text(CABBAGE));
        assertNotNull(text("3.9 元/约2kg/棵 * 2"));

        // The first pull up loads the 21st order; the second finds none and shows the no-more
        // toast.
        pullUp(list);
        AppHost.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 21);
        QCOrder oldest = (QCOrder) list.getExpandableListAdapter().getGroup(20);
        assertEquals("1001", oldest.getOrderProducts().get(0).getProduct().getProductId());
        pullUp(list);
        AppHost.waitForToast("暂时没有更多历史订单！");
        assertEquals(21, list.getExpandableListAdapter().getGroupCount());

        // Back to the top, whose 加入购物车 adds the newest order's 2 cabbages to the 1 already held.
        list.setSelection(0);
        settle();
        text("加入购物车").performClick();
        assertEquals("已经加入购物车中，请您到购物车中查看", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cartNumber("1003"));   // 1 already in the cart + 2 ordered
        settle();
        tab(3);
        assertEquals("3", counter(CABBAGE).tvNumber.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private View root() {
        return a.getWindow().getDecorView();
    }

    /**
     * Runs pending page changes and lets the app's requests finish. The app's one HTTP client shares
     * its HttpContext between requests, so overlapping requests can fail on each other
     * (android-async-http issue #918); steps are kept apart.
     */
    private void settle() throws Exception {
        a.getFragmentManager().executePendingTransactions();
        // Time passes on both sides of the wait, so posted work can start requests and their
        // answers can be handled.
        AppHost.passTime(400);
        AppHost.waitForRequests();
        AppHost.passTime(100);
    }

    private void login() throws Exception {
        AppHost.login(a);
        settle();
    }

    /** Taps a cell of the bottom bar. */
    private void tab(int index) throws Exception {
        // Settles before the tap so no earlier request overlaps the one the new tab starts.
        settle();
        ((ViewGroup) a.findViewById(R.id.indicator_single)).getChildAt(index).performClick();
        settle();
    }

    /** Categories tab, as the splash preloads it: a top category, then a leaf's product list. */
    private void openLeaf(String top, String leaf) throws Exception {
        settle();
        // Loads categories as the splash does, then waits until they are stored, since the tab
        // lists them from the store.
        new OtherServerConnect().queryCategoriesFromServer(a);
        AppHost.waitFor(() -> !QCCategoryStore.getstoredCategories(a).isEmpty());
        tab(1);
        row(text(top)).performClick();
        settle();
        row(text(leaf)).performClick();
        settle();
    }

    /** Product list to cart tab: 小白菜 +1, 大白菜 +2. */
    private void fillCart() throws Exception {
        openLeaf("蔬菜", "白菜");
        // Each tap adds one, giving pak choi 1 and cabbage 2.
        counter(PAK_CHOI).imgBtnAdd.performClick();
        counter(CABBAGE).imgBtnAdd.performClick();
        counter(CABBAGE).imgBtnAdd.performClick();
        a.onBackPressed();
        tab(3);
    }

    private Button openedDetailFavorButton() throws Exception {
        settle();                              // the detail's own refresh from the server
        return (Button) text("加入食材库");
    }

    /** Taps 下单 and 确定; returns the content of the dialog that follows. */
    private String placeOrder() throws Exception {
        text("下单").performClick();
        final MaterialDialog confirm = latestDialog();
        // The answer is dismissed before being read; its content view still holds the message.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog answer = dialogAfter(confirm);
        answer.dismiss();
        return answer.getContentView().getText().toString();
    }

    /** Drags the order list's refresh layout up from its bottom edge. */
    private void pullUp(ExpandableListView list) throws Exception {
        // Moves to the last row and settles, so the drag on the list's parent starts from the
        // bottom of the list.
        list.setSelection(list.getCount() - 1);
        settle();
        AppHost.drag((View) list.getParent(), -360);
    }

    /** The next material dialog after this one (the progress HUD in between is a plain dialog). */
    private static MaterialDialog dialogAfter(final MaterialDialog before) throws Exception {
        // Waits for a MaterialDialog that is not the given one, which also skips the plain
        // progress HUD.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && latestDialog() != before);
        return latestDialog();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static TextView quantityField(MaterialDialog d) {
        // The dialog's layout comes from the library, so its field id is taken from the library's
        // R.
        return (TextView) d.getCustomView().findViewById(com.lorlavel.qclibrary.R.id.base_product_number);
    }

    private static void assertHidden(QCProductAddOrRemoveView c) {
        assertEquals(View.GONE, c.tvNumber.getVisibility());
        assertEquals(View.GONE, c.imgBtnRemove.getVisibility());
    }

    /** The shown text view whose text starts with the given text, waiting for it to appear. */
    private TextView text(final String start) throws Exception {
        // Matches by prefix and returns the first match in depth-first order.
        Predicate<TextView> p = t -> t.getText().toString().startsWith(start);
        AppHost.waitFor(() -> find(root(), TextView.class, p) != null);
        return find(root(), TextView.class, p);
    }

    private QCProductAddOrRemoveView counter(String title) throws Exception {
        // The search stays inside the product's row, so other rows' counters are never picked.
        return find(row(text(title)), QCProductAddOrRemoveView.class, v -> true);
    }

    private CheckBox checkBox(String title) throws Exception {
        return find(row(text(title)), CheckBox.class, v -> true);
    }

    /** The list row (a direct child of a RecyclerView or list) holding the view. */
    private static View row(View v) {
        // Climbs until the parent is a RecyclerView or AdapterView, giving the row itself.
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static <T extends View> T find(View v, Class<T> type, Predicate<T> p) {
        // Skips invisible or gone subtrees, so hidden pages and rows never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A matching view is returned before its children are searched.
        if (type.isInstance(v) && p.test(type.cast(v))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int cartNumber(String productId) {
        // Returns the stored count for the product, or -1 when no cart row has that id.
        for (QCProductCartItem item : QCCartProductsStore.getmCartProducts(a)) {
            if (item.getProductId().equals(productId)) {
                return item.getNumber();
            }
        }
        return -1;
    }

    private ArrayList<QCProduct> serverFavors() throws Exception {
        QCServerUserFavorsResponse r = AppHost.answer(l -> QCServerUserConnect.queryFavors(a, l));
        assertTrue(r.mErrorMsg.isSuccess);
        return r.mFavorProducts;
    }

    private ArrayList<QCOrder> serverOrders() throws Exception {
        final QCServerOrderQueryRequest q = new QCServerOrderQueryRequest();
        // Default page info is sent, and the tests here read the first page of results.
        q.basePageInfo = new QCBasePageInfo();
        QCServerOrderQueryResponse r = AppHost.answer(l -> QCServerOrderConnect.queryOrders(a, q, l));
        assertTrue(r.mErrorMsg.isSuccess);
        return r.mOrderList;
    }

    /** Places an order through the app's order request, from a cart holding just this product. */
    private void order(QCProduct p, int number) throws Exception {
        QCCartProductsStore.setCartProductItem(a, QCCartProductsStore.getCartItemPOJO(p), number);
        QCServerOrderAddResponse r = AppHost.answer(l -> QCServerOrderConnect.placeOrder(a, new QCServerOrderAddRequest(), l));
        // The server's error message is the assertion message, so a refusal shows why it failed.
        assertTrue(r.mErrorMsg.errorMsg, r.mErrorMsg.isSuccess);
        // Clears the cart so the next order holds only its own product.
        QCCartProductsStore.clearCartProducts(a);
    }
}
