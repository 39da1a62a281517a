package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.lorlavel.qclibrary.data.QCActivitiesStore;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.index.IndexParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part for the job tests: the stub server, time passing on the app's main thread, and
 * IndexActivity opened as LoadingActivity opens it.
 */
public class AppHost {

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
        QCUserStore.clearUser(context);
        QCFavorProductsStore.clearFavors(context);
        QCAddressStore.clearAddresses(context);
        QCCartProductsStore.clearCartProducts(context);
        QCActivitiesStore.clearActivities(context);
        return context;
    }

    /** Opens IndexActivity after its first start, so the introduction does not open. */
    public static IndexActivity openIndex() throws Exception {
        QCSharedPreferenceUtils.addToSharedPreferences(reset(), IndexParams.sp_isFirstLoading, false);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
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
                return !QCUserStore.getUserInfo(activity).getUserToken().isEmpty()
                        && !QCAddressStore.getAddresses(activity).isEmpty();
            }
        });
    }

    /** Lets the app's clock run while the stub server's answers arrive on the main thread. */
    public static void passTime(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Passes time until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("condition not reached in time");
    }
}
