/*
 * Runs the account screens end to end under Robolectric against the stub shop server. Before each
 * test, AppHost.openIndex clears the stores and opens IndexActivity, and the stub server is reset
 * before and after. UI steps go through tab, tap and type, where tab and tap click a view and then
 * settle the fragments and the main looper. Server-side checks call the app's connect classes
 * directly through AppHost.answer. Waits go through AppHost.waitFor and waitForToast, which let
 * app time pass until a condition holds or fail after a bounded number of tries.
 */
package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavel.qclibrary.activity.address.QCAddressSelectorView;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCRegionStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.other.QCServerOtherConnect;
import com.lorlavel.qclibrary.server.other.QCServerOtherVertifyCodeRequest;
import com.lorlavel.qclibrary.server.other.QCServerOtherVertifyCodeRequest.VertifyCodeType;
import com.lorlavel.qclibrary.server.user.QCServerUserAddressesResponse;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserJoinRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserLoginRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserPasswordEditRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserPasswordResetRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserResponse;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.widgets.setting.QCSettingTextItemLayout;
import com.lorlavel.qcmoblieshop.address.AddressListFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.user.UserMainFragment;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs of the account (J16-J21, J26, J28): log in, register, the user centre and log out, the
 * password calls, the delivery address, feedback and contact, against the stub shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A new activity is set for every test by openIndex.
     */
    private IndexActivity activity;

    @Before
    public void openIndex() throws Exception {
        // openIndex starts the stub server, forgets the stores' cached data, marks the first start
        // as done so the introduction is skipped, and lets 500 ms of app time pass.
        activity = AppHost.openIndex();
    }

    /** The demo user's address as data.json has it (J20 edits it, J21 deletes it). */
    @Before
    @After
    public void freshServer() {
        // Resetting both before and after means data a test changed, such as an edited or deleted
        // address, does not carry into the next test even when that test fails.
        StubServer.call("POST", "stub/reset");
    }

    // J16 ---------------------------------------------------------------------------------------

    @Test
    public void logInFromUserCentreLoadsFavouritesAndAddresses() throws Exception {
        // A favourite the server does not have; waiting until it is gone shows that login replaced
        // the stored favourites with the server's list.
        final QCProduct stale = new QCProduct();
        stale.setProductId("stale");
        QCFavorProductsStore.resetFavorProducts(activity, new ArrayList<>(Arrays.asList(stale)));
        tab(4);
        tap(R.id.user_center_login);
        type(R.id.user_login_phone, AppHost.DEMO_PHONE);
        type(R.id.user_login_password, AppHost.DEMO_PASSWORD);
        tap(R.id.user_login_btn);
        // Waits on both conditions because the addresses and the favourites arrive through
        // separate answers after the login answer.
        AppHost.waitFor(() -> !QCAddressStore.getAddresses(activity).isEmpty()
                && !QCFavorProductsStore.containProduct(activity, stale));
        // Runs the pending fragment transaction so the login screen has been removed before the
        // assertions.
        settle();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.user_login_btn));
        assertEquals("演示用户 示例商城欢迎您!", text(R.id.user_center_title));
        assertEquals("示例路1号", QCAddressStore.getAddresses(activity).get(0).getAddressDetail());
    }

    @Test
    public void logInChecksInputThenShowsServerRefusal() throws Exception {
        tab(4);
        tap(R.id.user_center_login);
        // Ten digits fails the phone check, and "12" would also fail the password check.
        type(R.id.user_login_phone, "1380013800");
        type(R.id.user_login_password, "12");
        tap(R.id.user_login_btn);
        assertEquals("手机号码输入格式有误", error(R.id.user_login_phone));
        assertNull(error(R.id.user_login_password)); // only the first error is shown

        type(R.id.user_login_phone, AppHost.DEMO_PHONE);
        tap(R.id.user_login_btn);
        assertEquals("密码输入格式有误", error(R.id.user_login_password));
        assertNull(ShadowDialog.getLatestDialog()); // no progress HUD: nothing was sent

        // Passes both format checks, so the request reaches the server, which refuses the wrong
        // password.
        type(R.id.user_login_password, "654321");
        tap(R.id.user_login_btn);
        AppHost.waitForToast("登录失败密码错误");
        assertNull(QCUserStore.getUserInfo(activity));
        assertNotNull(activity.findViewById(R.id.user_login_btn));

        // an HTTP failure with a JSON body (here the stub's 404) still reaches the page
        String apiHead = QCServerUrlConstraints.API_BASE_HEAD;
        // With the base set to the stub's own prefix, the login request goes to a path that gets
        // the 404 described above.
        QCServerUrlConstraints.API_BASE_HEAD = StubServer.start() + "stub/";
        try {
            tap(R.id.user_login_btn);
            AppHost.waitForToast("登录失败");
            // The progress dialog opened for the request must be closed again after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the static base in finally, so later tests reach the normal server even
            // when an assertion fails.
            QCServerUrlConstraints.API_BASE_HEAD = apiHead;
        }
    }

    // J17 ---------------------------------------------------------------------------------------

    @Test
    public void registerWithSmsCodeLogsTheUserIn() throws Exception {
        tab(4);
        assertEquals(View.GONE, activity.findViewById(R.id.user_center_join).getVisibility());
        tap(R.id.user_center_join); // hidden by the app, its listener still opens the screen
        // A random phone makes a clash with an already registered number unlikely.
        String phone = freshPhone();
        type(R.id.user_join_phone, phone);
        // Requests the SMS code; after success the button shows a countdown and stays disabled.
        tap(R.id.user_join_resend);
        AppHost.waitForToast("请求成功");
        assertTrue(text(R.id.user_join_resend).endsWith("秒后可重发"));
        assertFalse(activity.findViewById(R.id.user_join_resend).isEnabled());

        type(R.id.user_join_password, "abc123");
        type(R.id.user_join_password_again, "abc123");
        type(R.id.user_join_vertifycode, sms(phone));
        tap(R.id.user_join_btn);
        AppHost.waitForToast("注册成功");
        settle();

        assertEquals(phone, QCUserStore.getUserInfo(activity).getUserPhoneNumber());
        assertFalse(QCUserStore.getUserInfo(activity).getUserToken().isEmpty());
        assertNull(activity.findViewById(R.id.user_join_btn));
        assertEquals(phone + " 示例商城欢迎您!", text(R.id.user_center_title));
    }

    @Test
    public void registerChecksInputAndCode() throws Exception {
        tab(4);
        tap(R.id.user_center_join);
        // Every field is invalid here, and unlike login, join shows both field errors together
        // with a toast for the password mismatch.
        type(R.id.user_join_phone, "12345678901");
        type(R.id.user_join_password, "abc123");
        type(R.id.user_join_password_again, "abc124");
        type(R.id.user_join_vertifycode, "12a456");
        tap(R.id.user_join_btn);
        assertEquals("手机号码输入格式有误", error(R.id.user_join_phone));
        assertEquals("验证码格式有误", error(R.id.user_join_vertifycode));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        String phone = freshPhone();
        type(R.id.user_join_phone, phone);
        tap(R.id.user_join_resend);
        AppHost.waitForToast("请求成功");
        String code = sms(phone);
        type(R.id.user_join_password_again, "abc123");
        // Derives a code that is surely wrong but still six digits: 123456 becomes 123457, and
        // 999999 wraps to 000000.
        type(R.id.user_join_vertifycode, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        tap(R.id.user_join_btn);
        AppHost.waitForToast("验证码错误");
        assertNull(QCUserStore.getUserInfo(activity));
    }

    // J18 ---------------------------------------------------------------------------------------

    @Test
    public void userCentreShowsGuestAndUserRowsAndLogsOut() throws Exception {
        tab(4);
        List<String> guestRows = Arrays.asList("联系我们", "关于我们", "意见反馈", "服务条款", "常见问题");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_center_join_or_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_center_logined).getVisibility());
        assertEquals(guestRows, shownRows());

        AppHost.login(activity);
        // Leaving the user tab and opening it again shows the page in the state after the
        // background login.
        tab(0);
        tab(4);
        assertEquals(View.GONE, activity.findViewById(R.id.user_center_join_or_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_center_logined).getVisibility());
        assertEquals("演示用户 示例商城欢迎您!", text(R.id.user_center_title));
        // 支付记录 stays hidden: this brand does not support payment
        assertEquals(Arrays.asList("历史订单", "收货地址", "联系我们", "关于我们", "意见反馈", "服务条款", "常见问题"),
                shownRows());

        // Logging out must also empty the stored addresses, which is checked at the end.
        tap(R.id.user_center_logout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_center_join_or_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_center_logined).getVisibility());
        assertEquals(guestRows, shownRows());
        assertNull(QCUserStore.getUserInfo(activity));
        assertTrue(QCAddressStore.getAddresses(activity).isEmpty());
    }

    // J19 ---------------------------------------------------------------------------------------

    @Test
    public void passwordEditAndResetWorkForACaller() throws Exception {
        // registerFreshUser also stores the new user as the app's logged-in user.
        String phone = registerFreshUser("abc123");
        final QCServerUserPasswordEditRequest edit = new QCServerUserPasswordEditRequest();
        edit.phoneNumber = phone;
        // Passwords go to the server as MD5 hashes, the same form logsIn sends.
        edit.oldPassword = QCMD5Utils.md5("abc123");
        edit.newPassword = QCMD5Utils.md5("bcd234");
        QCServerBaseResponse edited = AppHost.answer(l -> QCServerUserConnect.editPassword(activity, edit, l));
        assertTrue(edited.mErrorMsg.errorMsg, edited.mErrorMsg.isSuccess);
        assertTrue(logsIn(phone, "bcd234"));

        // The reset needs a new SMS code of the reset type, which sms then reads.
        sendCode(phone, VertifyCodeType.VERTIFY_CODE_TYPE_RESET_PASSWORD);
        final QCServerUserPasswordResetRequest reset = new QCServerUserPasswordResetRequest();
        reset.phoneNumber = phone;
        reset.password = QCMD5Utils.md5("cde345");
        reset.vertifyCode = sms(phone);
        QCServerBaseResponse wasReset = AppHost.answer(l -> QCServerUserConnect.resetPassword(activity, reset, l));
        assertTrue(wasReset.mErrorMsg.errorMsg, wasReset.mErrorMsg.isSuccess);
        assertTrue(logsIn(phone, "cde345"));
        // After the reset, the password set by the edit no longer logs in.
        assertFalse(logsIn(phone, "bcd234"));
    }

    // J20 ---------------------------------------------------------------------------------------

    @Test
    public void editStoredAddressWithPickerOnItsOwnRegion() throws Exception {
        // The picker's wheels need the regions in the store, and loadRegions waits until both
        // provinces are there.
        loadRegions();
        AppHost.login(activity);
        tab(4);
        row("收货地址").performClick();
        settle();
        assertEquals("演示用户", text(R.id.address_modify_username));
        assertEquals("示例路1号", text(R.id.address_modify_detailaddress));
        assertEquals("山东省 临沂市 兰山区", text(R.id.address_modify_selectcity));

        type(R.id.address_modify_username, "王芳");
        QCAddressSelectorView picker = openPicker();
        // The wheels open on the stored address's own region: first province, second city and
        // first area of the loaded lists.
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(picker.provinceWheel.getCurrentItem(),
                picker.cityWheel.getCurrentItem(), picker.cityAreaWheel.getCurrentItem()));
        // Confirming without turning a wheel keeps the region, and the name typed earlier stays in
        // place.
        picker.getContentView().findViewById(R.id.address_selector_sure).performClick();
        assertEquals("山东省 临沂市 兰山区", text(R.id.address_modify_selectcity));
        assertEquals("王芳", text(R.id.address_modify_username));

        tap(R.id.address_modify_save);
        AppHost.waitForToast("更新成功！");
        QCAddress saved = serverAddresses().get(0);
        assertEquals("王芳", saved.getAddressUserName());
        assertEquals(Arrays.asList(370000, 371300, 371302),
                Arrays.asList(saved.getAddressProvince(), saved.getAddressCity(), saved.getAddressArea()));
        // The save also updates the local address store, not just the server.
        assertEquals(371300, QCAddressStore.getAddresses(activity).get(0).getAddressCity());

        // the popup made without a list takes the regions of the store
        QCAddressSelectorView fromStore = new QCAddressSelectorView(activity);
        fromStore.provinceWheel.setCurrentItem(1, true);
        assertEquals(1, fromStore.provinceWheel.getCurrentItem());
    }

    @Test
    public void createFirstAddressAfterItsChecks() throws Exception {
        loadRegions();
        // The new user has no address, so the page creates one and fills in the user's phone.
        String phone = registerFreshUser("abc123");
        tab(4);
        row("收货地址").performClick();
        settle();
        assertEquals(phone, text(R.id.address_modify_phonenumber));

        // The name and detail are empty and the phone has six digits, so all three field checks
        // fail at once.
        type(R.id.address_modify_phonenumber, "123456");
        tap(R.id.address_modify_save);
        assertEquals("用户名不能为空", error(R.id.address_modify_username));
        assertEquals("手机号码输入格式有误", error(R.id.address_modify_phonenumber));
        assertEquals("详细地址不能为空", error(R.id.address_modify_detailaddress));
        type(R.id.address_modify_username, "李雷");
        type(R.id.address_modify_phonenumber, phone);
        type(R.id.address_modify_detailaddress, "新路2号");
        tap(R.id.address_modify_save);
        // With every field valid but no region chosen, saving stops at a toast, and no progress
        // dialog opens.
        assertEquals("请先选择地域信息", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        QCAddressSelectorView picker = openPicker();
        picker.provinceWheel.setCurrentItem(1, true); // turn the province wheel to 江苏省
        picker.getContentView().findViewById(R.id.address_selector_sure).performClick();
        // Turning only the province wheel also moves the city and area shown to that province's
        // entries.
        assertEquals("江苏省 南京市 玄武区", text(R.id.address_modify_selectcity));
        tap(R.id.address_modify_save);
        AppHost.waitForToast("创建成功！");

        QCAddress saved = serverAddresses().get(0);
        assertEquals("新路2号", saved.getAddressDetail());
        assertEquals(Arrays.asList(320000, 320100, 320102),
                Arrays.asList(saved.getAddressProvince(), saved.getAddressCity(), saved.getAddressArea()));
        assertEquals("李雷", QCAddressStore.getAddresses(activity).get(0).getAddressUserName());
    }

    // J21 ---------------------------------------------------------------------------------------

    /** A caller's address list whose rows' 删除 buttons delete their address. */
    public static class DeletingAddressListFragment extends AddressListFragment {
        @Override
        protected void qcAddressRecycleHolderOnBinder(AddressHolder holder, final QCAddress address) {
            super.qcAddressRecycleHolderOnBinder(holder, address);
            // Calls the base binder first, so the row's texts are set, and then replaces the
            // delete button's listener.
            holder.btnDelete.setOnClickListener(v -> removeAddress(address));
        }
    }

    @Test
    public void addressListShowsTheSavedAddressesAndDeletesOne() throws Exception {
        AppHost.login(activity);
        tab(4);
        // The user centre fragment is found by its tag, which is its class name.
        UserMainFragment userMain = (UserMainFragment) activity.getFragmentManager()
                .findFragmentByTag(UserMainFragment.class.getName());
        // Puts the deleting list in place of the user centre; the rows exist only after settle.
        ActivityFragmentSwitcher.switchToFragment(activity, userMain, new DeletingAddressListFragment(), true);
        settle();
        RecyclerView list = activity.findViewById(R.id.address_list_recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows as written: the three int region codes are added up, then joined to the detail.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("演示用户", text(row, R.id.address_list_item_username));
        assertEquals((370000 + 371300 + 371302) + "示例路1号", text(row, R.id.address_list_item_address));

        // The click sends the delete, and the server's list is read only after the success toast.
        row.findViewById(R.id.address_list_item_delete).performClick();
        AppHost.waitForToast("删除成功！");
        assertTrue(serverAddresses().isEmpty());
    }

    // J26 ---------------------------------------------------------------------------------------

    @Test
    public void feedbackIsSent() throws Exception {
        tab(4);
        row("意见反馈").performClick();
        settle();
        // nanoTime makes the text unique, so the log check matches this run's entry and not one
        // left by an earlier run.
        String suggestion = "想要有机菠菜 " + System.nanoTime();
        // The spaces around the text are expected to be trimmed, because the log line holds it
        // without them.
        type(R.id.user_suggestion_content, "  " + suggestion + "  ");
        tap(R.id.user_suggestion_send);
        AppHost.waitForToast("反馈成功！");
        settle();

        // A successful send closes the feedback page.
        assertNull(activity.findViewById(R.id.user_suggestion_send));
        // Reads the log file the stub server writes, where each suggestion appears on its own
        // line.
        String log = new String(Files.readAllBytes(new File("target/stub-server.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("[suggestion] from guest: " + suggestion + "\n"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        tab(4);
        row("意见反馈").performClick();
        settle();
        // Text made only of spaces counts as empty, so nothing is sent and the page stays open.
        type(R.id.user_suggestion_content, "   ");
        tap(R.id.user_suggestion_send);

        assertEquals("内容不能为空", error(R.id.user_suggestion_content));
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(activity.findViewById(R.id.user_suggestion_send));
    }

    // J28 ---------------------------------------------------------------------------------------

    @Test
    public void contactUsOpensTheDialer() throws Exception {
        tab(4);
        QCSettingTextItemLayout contact = row("联系我们");
        assertEquals("05550000001", contact.descView.getText().toString());
        contact.performClick();

        // The tap starts an ACTION_DIAL intent whose URI is the shown number after "tel:".
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550000001", dial.getDataString());
    }

    // helpers -----------------------------------------------------------------------------------

    private void settle() {
        // Fragment transactions run first, so views of a newly added fragment exist before the
        // looper runs the tasks they post.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int index) {
        ((ViewGroup) activity.findViewById(R.id.indicator_single)).getChildAt(index).performClick();
        settle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        // Searches the whole window, so views in any shown fragment are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String error(int id) {
        // Returns null when the field shows no error.
        CharSequence error = ((MaterialEditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private QCSettingTextItemLayout row(String title) {
        ViewGroup items = activity.findViewById(R.id.user_center_items);
        // Returns the first row with the title, shown or hidden, and fails the test if none
        // matches.
        for (int i = 0; i < items.getChildCount(); i++) {
            QCSettingTextItemLayout item = (QCSettingTextItemLayout) items.getChildAt(i);
            if (title.equals(item.titleView.getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private List<String> shownRows() {
        ViewGroup items = activity.findViewById(R.id.user_center_items);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            QCSettingTextItemLayout item = (QCSettingTextItemLayout) items.getChildAt(i);
            // Only VISIBLE rows count; GONE and INVISIBLE rows are left out.
            if (item.getVisibility() == View.VISIBLE) {
                titles.add(item.titleView.getText().toString());
            }
        }
        return titles;
    }

    private QCAddressSelectorView openPicker() {
        tap(R.id.address_modify_selectcity);
        // The picker is the latest popup window Robolectric has seen, so it must be read right
        // after the tap that opens it.
        return (QCAddressSelectorView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String freshPhone() {
        // Always 11 digits: "139" and eight zero-padded digits, so 4217 gives 13900004217.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The last SMS code the stub server sent to the phone. */
    private static String sms(String phone) {
        // Takes the first six-digit "code" in the stub's reply and fails the test if there is
        // none.
        Matcher m = Pattern.compile("\"code\":\"(\\d{6})\"").matcher(StubServer.call("GET", "stub/sms?phone=" + phone));
        assertTrue(m.find());
        return m.group(1);
    }

    private void sendCode(String phone, VertifyCodeType type) throws Exception {
        final QCServerOtherVertifyCodeRequest request = new QCServerOtherVertifyCodeRequest();
        request.phoneNumber = phone;
        request.vertifyCodeType = type;
        QCServerBaseResponse sent = AppHost.answer(l -> QCServerOtherConnect.queryVertifyCode(activity, request, l));
        assertTrue(sent.mErrorMsg.errorMsg, sent.mErrorMsg.isSuccess);
    }

    /** Registers a new phone user on the server and keeps it as the app's logged-in user. */
    private String registerFreshUser(String password) throws Exception {
        String phone = freshPhone();
        sendCode(phone, VertifyCodeType.VERTIFY_CODE_TYPE_JOININ);
        final QCServerUserJoinRequest join = new QCServerUserJoinRequest();
        join.phoneNumber = phone;
        join.password = QCMD5Utils.md5(password);
        join.vertifyCode = sms(phone);
        QCServerUserResponse joined = AppHost.answer(l -> QCServerUserConnect.join(activity, join, l));
        // Stores the joined user directly, without any screen, as logged in.
        QCUserStore.resetUserInfo(activity, joined.user);
        return phone;
    }

    private boolean logsIn(String phone, String password) throws Exception {
        final QCServerUserLoginRequest login = new QCServerUserLoginRequest();
        login.phoneNumber = phone;
        login.password = QCMD5Utils.md5(password);
        login.userSource = QCUser.QCUserSource.QCUserSourcePhone;
        QCServerUserResponse response = AppHost.answer(l -> QCServerUserConnect.login(activity, login, l));
        // Returns the success flag instead of failing, so the test can expect a refusal too.
        return response.mErrorMsg.isSuccess;
    }

    /** The regions as the splash screen loads them (J1). */
    private void loadRegions() throws Exception {
        // The regions arrive asynchronously, so this waits until the store holds two of them.
        new OtherServerConnect().queryAllRegionFromServer(activity);
        AppHost.waitFor(() -> QCRegionStore.getRegions(activity).size() == 2);
    }

    private List<QCAddress> serverAddresses() throws Exception {
        // Reads the addresses the server holds, not the ones the app stored.
        QCServerUserAddressesResponse response = AppHost.answer(l -> QCServerUserConnect.queryAddresses(activity, l));
        return response.addresses;
    }
}
