package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavel.qclibrary.data.QCActivitiesStore;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.base.QCServerHttpClientFactory;
import com.lorlavel.qclibrary.server.product.QCServerProductConnect;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByIdRequest;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByIdResponse;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.index.IndexParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The host's part for the job tests: the stub server, time passing on the app's main thread, and
 * IndexActivity opened as LoadingActivity opens it.
 */
public class AppHost {

    /**
     * These must match the demo account in the stub server's data.
     */
    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    /**
     * Starts the stub server and forgets what the app's stores cached in memory during an earlier
     * test (Robolectric clears the saved preferences, not static fields).
     */
    public static Context reset() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The splash applies the brand's config (the server address) before IndexActivity runs.
        GlobalConfigFactory.config(context);
        // Stores are cleared after the brand config is applied and before any activity is built.
        QCUserStore.clearUser(context);
        QCFavorProductsStore.clearFavors(context);
        QCAddressStore.clearAddresses(context);
        QCCartProductsStore.clearCartProducts(context);
        QCActivitiesStore.clearActivities(context);
        return context;
    }

    /** Opens IndexActivity after its first start, so the introduction does not open. */
    public static IndexActivity openIndex() throws Exception {
        // The flag must be stored before the activity is built, because IndexActivity reads it on
        // start.
        QCSharedPreferenceUtils.addToSharedPreferences(reset(), IndexParams.sp_isFirstLoading, false);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Gives the requests that IndexActivity sends on start time to be answered.
        passTime(500);
        return activity;
    }

    /** Logs the demo user in through the app's own auto-login (a stored user and its password). */
    public static void login(final Activity activity) throws Exception {
        QCUser user = new QCUser();
        user.setUserPhoneNumber(DEMO_PHONE);
        user.setUserPassword(QCMD5Utils.md5(DEMO_PASSWORD));
        QCUserStore.resetUserInfo(activity, user);
        new UserServerConnect().loginWithCache(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty token means auto-login finished. Non-empty addresses means the
                // address load that follows login finished too.
                return !QCUserStore.getUserInfo(activity).getUserToken().isEmpty()
                        && !QCAddressStore.getAddresses(activity).isEmpty();
            }
        });
    }

    /** Lets the app's clock run while the stub server's answers arrive on the main thread. */
    public static void passTime(long millis) throws InterruptedException {
        // Each round sleeps 20 ms of real time for the HTTP worker threads and moves the looper
        // clock by 100 ms. For example, 500 ms takes 5 rounds, about 100 ms of real sleep.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Passes time until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any waiting. The ten seconds are looper time (200 × 50
        // ms); real sleep adds up to 200 × 30 ms.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("condition not reached in time");
    }

    /** Passes time until the latest toast reads the text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Passes time until the app's one HTTP client has no request under way. It shares its
     * HttpContext between requests, so overlapping requests can fail on each other
     * (android-async-http issue #918); test steps are kept apart.
     */
    public static void waitForRequests() throws Exception {
        // This relies on the client's thread pool being a ThreadPoolExecutor, so its active count
        // can be read.
        waitFor(() -> ((ThreadPoolExecutor) QCServerHttpClientFactory.getHttpClient().getThreadPool()).getActiveCount() == 0);
    }

    /** Calls the server through one of the app's connect classes and waits for its answer. */
    public static <T extends QCServerBaseResponse> T answer(Consumer<QCServerConnectFinishedListener<T>> call)
            throws Exception {
        // Waiting first keeps this call from overlapping a request the app started earlier.
        waitForRequests();
        final AtomicReference<T> result = new AtomicReference<>();
        call.accept(result::set);
        // A null answer never ends the wait, so waitFor fails the test after its time limit.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** The product as the server serves it. */
    public static QCProduct product(Activity activity, String id) throws Exception {
        final QCServerProductQueryByIdRequest request = new QCServerProductQueryByIdRequest();
        request.productId = id;
        // The explicit type argument lets the lambda's listener type be inferred.
        return AppHost.<QCServerProductQueryByIdResponse>answer(l -> QCServerProductConnect.queryById(activity, request, l)).mProduct;
    }

    /** A finger drags the view from its middle by distance px (down when positive) and lets go. */
    public static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag is centred on the view's middle. For example, height 400 and distance 200 give
        // a down event at y=100, moves at 150, 200, 250 and 300, and the release at 300.
        float from = view.getHeight() / 2f - distance / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 4; step++) {
            // Moves are 20 ms apart and the release comes 100 ms after the down event.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, from + distance * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, from + distance, 0));
    }

    /** The first text view under root that reads the text, or null. */
    public static TextView findText(View root, String text) {
        // Depth-first search: the root is checked before its children, and the whole text must
        // match exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
