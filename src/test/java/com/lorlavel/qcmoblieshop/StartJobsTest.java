/*
 * Drives the app's start-up screens under Robolectric against the stub shop server and checks what
 * they show, what they put in the shared stores and which activities they start or finish. Each
 * test builds its activities with Robolectric, acts through clicks, made-up touch events and Back,
 * then asserts on started intents, store contents, fragment visibility, toasts and finishing. The
 * advertised server version is state shared by all tests: J3 raises it, and the after hook sets it
 * back. The private helpers catch the JVM exit asked for on Back, wire FileDownloader's service
 * binder into the shadow application, send a left swipe and find views by their text.
 */
package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavel.qclibrary.data.QCCategoryStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCOrderTimeLimitStore;
import com.lorlavel.qclibrary.data.QCQueryKeywordsStore;
import com.lorlavel.qclibrary.data.QCRegionStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSDCardUtils;
import com.lorlavel.qcmoblieshop.activities.ActivityListFragment;
import com.lorlavel.qcmoblieshop.cart.CartProductsFragment;
import com.lorlavel.qcmoblieshop.home.HomeFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.index.IndexCategoryFragment;
import com.lorlavel.qcmoblieshop.introduce.IntroduceActivity;
import com.lorlavel.qcmoblieshop.loading.LoadingActivity;
import com.lorlavel.qcmoblieshop.suggestion.SuggestionFragment;
import com.lorlavel.qcmoblieshop.user.UserMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Jobs at start-up (J1–J4): splash, first-run introduction, update check, tabs and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void serverVersionBack() {
        // Runs after every test, whatever its outcome, so the version 2 advertised in J3 does not
        // reach a later test that expects the installed version to match the server's.
        StubServer.call("POST", "stub/version?versionCode=1");
    }

    /** J1: the splash shows its image, preloads the shared stores, logs the stored user in, then hands over. */
    @Test
    public void splashPreloadsLogsTheStoredUserInAndOpensIndex() throws Exception {
        Context context = AppHost.reset();
        // Each store is emptied first, so the non-empty checks below can only pass if the splash
        // filled them itself.
        QCCategoryStore.storeCategories(context, new ArrayList<QCProductCategory>());
        QCQueryKeywordsStore.clearSystemKeyWords(context);
        QCRegionStore.resetRegions(context, new ArrayList<QCProvince>());
        // The user is stored with the MD5 digest of the demo password and no token set, so a
        // non-empty token later shows that a login ran.
        QCUser user = new QCUser();
        user.setUserPhoneNumber(AppHost.DEMO_PHONE);
        user.setUserPassword(QCMD5Utils.md5(AppHost.DEMO_PASSWORD));
        QCUserStore.resetUserInfo(context, user);
        // A favourite with id "stale" is planted; its absence later shows the splash rewrote the
        // favourite list.
        QCProduct stale = new QCProduct();
        stale.setProductId("stale");
        ArrayList<QCProduct> favors = new ArrayList<>();
        favors.add(stale);
        QCFavorProductsStore.resetFavorProducts(context, favors);

        // setup() takes the splash through create, start and resume, so whatever it begins in
        // those steps is already under way here.
        final LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ImageView background = (ImageView) splash.findViewById(R.id.imageView);
        assertEquals(R.mipmap.loading_bg, shadowOf(background.getDrawable()).getCreatedFromResId());
        // Right after setup nothing has been started, so the hand-over to the index comes only
        // later.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // All six clauses must hold at once, one per preload: categories, keywords, regions, the
        // login token, addresses and the replaced favourites.
        AppHost.waitFor(() -> !QCCategoryStore.getstoredCategories(splash).isEmpty()
                && !QCQueryKeywordsStore.getSystemKeyWords(splash).isEmpty()
                && !QCRegionStore.getRegions(splash).isEmpty()
                && !QCUserStore.getUserInfo(splash).getUserToken().isEmpty()
                && !QCAddressStore.getAddresses(splash).isEmpty()
                && !QCFavorProductsStore.containProduct(splash, stale));
        // Only after 3000 ms of passed time is the started activity read; it must be
        // IndexActivity, and the splash must be closing.
        AppHost.passTime(3000);
        assertEquals(IndexActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** J2: the guide opens on the first start only; its last page closes by the button or a long left swipe. */
    @Test
    public void introductionOpensOnTheFirstStartOnlyAndClosesFromItsLastPage() throws Exception {
        AppHost.reset();
        // The first index after reset starts the guide, while the second one below starts nothing,
        // so the first start leaves a mark that later starts read.
        IndexActivity first = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroduceActivity.class.getName(), guideIntent.getComponent().getClassName());
        IndexActivity later = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivity());

        // The guide is built from the very intent the index sent, so it gets the same extras.
        IntroduceActivity guide = Robolectric.buildActivity(IntroduceActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.introduce_viewPager);
        View circles = guide.findViewById(R.id.introduce_indicate);
        // Four pages, so the last page has index 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, circles.getVisibility());

        // Jumping without smooth scrolling goes straight to the page, so the pages in between are
        // not scrolled through.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);              // back from the last page: only pages 0 and 1 are kept
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(3, false);
        // The distances 40 and 135's 150 are chosen to fall on either side of that fifth.
        swipeLeft(pager, 40);                        // shorter than a fifth of the screen: stays open
        assertEquals(View.INVISIBLE, circles.getVisibility());
        assertFalse(guide.isFinishing());
        // The button is looked up by its label in the whole window, so a change of that text
        // breaks this lookup.
        Button start = findButton(guide, "开启示例商城之旅");
        start.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // A fresh guide from the same intent tests the other way out: a long swipe on the last
        // page alone finishes it.
        IntroduceActivity swiped = Robolectric.buildActivity(IntroduceActivity.class, guideIntent).setup().get();
        ViewPager swipedPager = (ViewPager) swiped.findViewById(R.id.introduce_viewPager);
        swipedPager.setCurrentItem(3, false);
        swipeLeft(swipedPager, 150);
        assertTrue(swiped.isFinishing());
    }

    /**
     * J3: the order time notice of the version answer shows on the cart; the installed version equals the
     * server's, so nothing is fetched, until the server advertises a newer one: then the file is downloaded
     * to the SD card and its install screen is asked for.
     */
    @Test
    public void newerServerVersionIsDownloadedAndInstalledAndItsNoticeShowsOnTheCart() throws Exception {
        // The binder is registered before any index opens, so the download started for the newer
        // version below can reach FileDownloader's service.
        bindFileDownloadService();
        final IndexActivity index = AppHost.openIndex();
        final String notice = "尊敬的客户，每日16:00前下单当日送达，之后的订单次日送达。";
        // The notice is read from the version answer into the order-time store; the cart header
        // below must show the same text.
        AppHost.waitFor(() -> notice.equals(QCOrderTimeLimitStore.getOrderTimeLimitMsg(index)));
        ViewGroup bar = (ViewGroup) index.findViewById(R.id.indicator_single);
        // Child 3 of the bar is the cart tab, matching index 3 of the page list in J4.
        bar.getChildAt(3).performClick();
        // Running the pending transactions makes the cart fragment's views exist before
        // findViewById.
        index.getFragmentManager().executePendingTransactions();
        assertEquals(notice, ((TextView) index.findViewById(R.id.cart_list_recycleview_header)).getText().toString());

        // From here the server advertises version 2, one above the installed 1, and the after hook
        // puts 1 back.
        StubServer.call("POST", "stub/version?versionCode=2");
        final IndexActivity updating = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in this
        // array rather than asking twice.
        final Intent[] install = new Intent[1];
        AppHost.waitFor(() -> (install[0] = shadowOf(updating).getNextStartedActivity()) != null);
        // The file is named after the advertised version code: version 2 gives QCSHOP/2.apk under
        // the SD card path.
        File apk = new File(QCSDCardUtils.getSDCardPath() + "/QCSHOP/2.apk");
        // The install screen is asked for by a view intent on the APK file with the
        // package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        // The downloaded file must match the stub server's update.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/update.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // the first start, with the same version as the server's, fetched nothing
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new File(QCSDCardUtils.getSDCardPath(), "QCSHOP/1.apk").exists());
    }

    /** J4: each tab shows its page with its selected icon and colour and keeps it; Back twice leaves. */
    @Test
    public void tabsSwitchAndKeepTheirPagesAndBackTwiceLeaves() throws Exception {
        IndexActivity index = AppHost.openIndex();
        ViewGroup bar = (ViewGroup) index.findViewById(R.id.indicator_single);
        // The three arrays run in parallel by tab position: 0 home, 1 category, 2 activities, 3
        // cart, 4 user.
        Class<?>[] pages = {HomeFragment.class, IndexCategoryFragment.class, ActivityListFragment.class,
                CartProductsFragment.class, UserMainFragment.class};
        int[] selectedIcons = {R.mipmap.index_indicator_home_selected, R.mipmap.index_indicator_category_selected,
                R.mipmap.index_indicator_activity_selected, R.mipmap.index_indicator_cart_selected,
                R.mipmap.index_indicator_user_selected};
        int[] normalIcons = {R.mipmap.index_indicator_home_normal, R.mipmap.index_indicator_category_normal,
                R.mipmap.index_indicator_activity_normal, R.mipmap.index_indicator_cart_normal,
                R.mipmap.index_indicator_user_normal};
        View categoryPage = null;
        // The order visits every tab, comes back to the category tab to check it was kept, and
        // ends on home.
        for (int tab : new int[] {1, 2, 3, 4, 1, 0}) {
            bar.getChildAt(tab).performClick();
            index.getFragmentManager().executePendingTransactions();
            for (int i = 0; i < pages.length; i++) {
                // Each page is found by the tag equal to its class name; a tab never opened gives
                // null, which counts as not visible.
                Fragment page = index.getFragmentManager().findFragmentByTag(pages[i].getName());
                ViewGroup cell = (ViewGroup) bar.getChildAt(i);
                boolean selected = i == tab;
                assertEquals(pages[i].getSimpleName(), selected, page != null && page.isVisible());
                assertEquals(selected ? selectedIcons[i] : normalIcons[i],
                        shadowOf(((ImageView) cell.getChildAt(0)).getDrawable()).getCreatedFromResId());
                // The text colours are opaque ARGB values, one for the selected tab and one for
                // the others.
                assertEquals(selected ? 0xff3ab456 : 0xff8b8b8b, ((TextView) cell.getChildAt(1)).getCurrentTextColor());
            }
            if (tab == 1) {                           // the category page is kept, not made again
                View shown = index.getFragmentManager().findFragmentByTag(pages[1].getName()).getView();
                // The first visit to tab 1 records the view; the second visit, the fifth step of
                // the loop, must give the same object.
                categoryPage = categoryPage == null ? shown : categoryPage;
                assertSame(categoryPage, shown);
            }
        }

        // Back on a page opened over a tab returns to the tab and does not count towards leaving
        bar.getChildAt(4).performClick();
        index.getFragmentManager().executePendingTransactions();
        // The row is found by its label and findView climbs to its clickable parent, which opens
        // SuggestionFragment.
        findView(index.findViewById(R.id.index_fragment_container), "意见反馈").performClick();
        index.getFragmentManager().executePendingTransactions();
        index.onBackPressed();
        index.getFragmentManager().executePendingTransactions();
        assertNull(index.getFragmentManager().findFragmentByTag(SuggestionFragment.class.getName()));
        assertTrue(index.getFragmentManager().findFragmentByTag(UserMainFragment.class.getName()).isVisible());
        // No toast yet, so Back that closed an opened page did not start the two-press exit.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first Back on a tab asks for no exit but shows the press-again toast; the second
        // asks for exit status 0 and finishes the index.
        assertNull(exitStatusOfBack(index));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        assertEquals(Integer.valueOf(0), exitStatusOfBack(index));
        assertTrue(index.isFinishing());
    }

    /**
     * Presses Back and returns the status the app asked the JVM to exit with (null: no exit asked); the
     * exit itself is refused, so the test JVM goes on.
     */
    private static Integer exitStatusOfBack(Activity activity) {
        // A one-element array lets the anonymous security manager hand the status back.
        final Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the rest of the app running and lets the
            // finally block put the old manager back.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // The status is recorded before throwing; the exception stops System.exit so the
                // test JVM does not end.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException expected) {
            // the exit was asked for and refused here
        } finally {
            // Restored in finally, so the next test runs with the JVM's previous manager even if
            // Back throws something else.
            System.setSecurityManager(before);
        }
        return status[0];
    }

    /** The host's part for FileDownloader: binding its declared service gives the service's own binder. */
    private static void bindFileDownloadService() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created for real and its onBind result is the binder that bindService
        // will hand over.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        // After this, bindService with this intent in the shadow application connects to this
        // component with that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    private static void swipeLeft(View view, float distance) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The swipe starts 20 px in from the right edge at half height; the move lands at +100 ms
        // and the lift at +200 ms, both at x minus distance.
        float x = view.getWidth() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x - distance, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x - distance, y, 0));
    }

    private static Button findButton(Activity activity, String text) {
        return (Button) findView(activity.getWindow().getDecorView(), text);
    }

    /** The clickable view (or the view itself) around the first text view that reads text. */
    private static View findView(View root, String text) {
        View view = AppHost.findText(root, text);
        // Climbs until a clickable view or the top of the view tree, where the parent is no View;
        // then the last view is returned even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
