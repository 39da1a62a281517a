/*
 * Uses Robolectric's shadow PowerManager to check that QCScreenLightOnUtils balances nested start
 * and close calls against one wake lock.
 */
package com.lorlavel.qclibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class QCScreenLightOnUtilsTest {

    /** Two screens each start and close: the screen stays on until the second closes, and no close fails. */
    @Test
    public void screenStaysOnUntilEveryStartIsClosed() {
        Context context = RuntimeEnvironment.getApplication();
        QCScreenLightOnUtils.startScreenOn(context);
        QCScreenLightOnUtils.startScreenOn(context);
        // The shadow returns the most recently created wake lock; the later assertions assume both
        // starts use it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        QCScreenLightOnUtils.closeScreenOn();
        assertTrue(lock.isHeld());
        QCScreenLightOnUtils.closeScreenOn();
        assertFalse(lock.isHeld());
        // A close beyond the number of starts must neither throw nor reacquire the lock.
        QCScreenLightOnUtils.closeScreenOn();
        assertFalse(lock.isHeld());
    }
}
