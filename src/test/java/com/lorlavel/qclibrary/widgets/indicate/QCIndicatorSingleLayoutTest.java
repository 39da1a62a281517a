/*
 * Builds a three-tab QCIndicatorSingleLayout under Robolectric and records each listener callback
 * as a string in mCalls. Each test then taps a tab or calls switchTo, and checks both the recorded
 * calls and the name colours. newBar sets the items, the page size and the initial selection
 * before it registers the listener, so the selection of tab 0 can never reach mCalls.
 */
package com.lorlavel.qclibrary.widgets.indicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The bottom tab bar's rules: a tap on a new tab reports the change, a tap on the current tab
 * reports a repeat, and switchTo only changes the display.
 */
@RunWith(RobolectricTestRunner.class)
public class QCIndicatorSingleLayoutTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final ArrayList<String> mCalls = new ArrayList<>();

    private QCIndicatorSingleLayout newBar() {
        ArrayList<QCIndicatorInfo> infos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            QCIndicatorInfo info = new QCIndicatorInfo();
            info.setIndicatorName("tab" + i);
            info.setIndicatorNameColorNormal(0xff8b8b8b);
            info.setIndicatorNameColorSelected(0xff3ab456);
            // Tab i gets the i-th enum constant, so the enum needs at least three constants; the
            // assertions print these as param_0 to param_2.
            info.setIndicatorParam(QCIndicatorParam.values()[i]);
            infos.add(info);
        }
        QCIndicatorSingleLayout bar = new QCIndicatorSingleLayout(RuntimeEnvironment.getApplication());
        bar.setIndicatorItems(infos);
        // The page size is the item count, 3, and the tests expect three child views.
        bar.setNumberPerPage(infos.size());
        bar.switchTo(0);
        bar.setmIndicatorChangedListener(new QCIndicatorChangedListener() {
            @Override
            public void onIndicatorChanged(QCIndicatorInfo indicatorInfo, QCIndicatorParam indicatorParam, QCIndicatorDirection direction) {
                // Each callback becomes one string, so ArrayList.toString gives, for example,
                // "[changed param_2 direction_none]".
                mCalls.add("changed " + indicatorParam + " " + direction);
            }

            @Override
            public void onIndicatorRepeated(QCIndicatorInfo indicatorInfo, QCIndicatorParam indicatorParam) {
                mCalls.add("repeated " + indicatorParam);
            }
        });
        return bar;
    }

    private static int nameColor(QCIndicatorSingleLayout bar, int index) {
        // Expects each tab to be a LinearLayout whose child at index 1 is the name TextView; any
        // other layout fails with a ClassCastException.
        return ((TextView) ((LinearLayout) bar.getChildAt(index)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void tapOnNewTabSwitchesAndReports() {
        QCIndicatorSingleLayout bar = newBar();
        assertEquals(3, bar.getChildCount());
        bar.getChildAt(2).performClick();
        assertEquals("[changed param_2 direction_none]", mCalls.toString());
        assertEquals(0xff3ab456, nameColor(bar, 2));
        assertEquals(0xff8b8b8b, nameColor(bar, 0));
    }

    @Test
    public void tapOnCurrentTabOnlyReportsRepeat() {
        QCIndicatorSingleLayout bar = newBar();
        bar.getChildAt(0).performClick();
        assertEquals("[repeated param_0]", mCalls.toString());
        assertEquals(0xff3ab456, nameColor(bar, 0));
    }

    @Test
    public void switchToDoesNotCallBack() {
        QCIndicatorSingleLayout bar = newBar();
        bar.switchTo(1);
        assertTrue(mCalls.isEmpty());
        assertEquals(0xff3ab456, nameColor(bar, 1));
        assertEquals(0xff8b8b8b, nameColor(bar, 0));
        // after switchTo, a tap on the tab it selected is a repeat
        bar.getChildAt(1).performClick();
        // Only the repeat is recorded, because the earlier switchTo added nothing.
        assertEquals("[repeated param_1]", mCalls.toString());
    }
}
