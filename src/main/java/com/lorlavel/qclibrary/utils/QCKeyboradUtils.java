/*
 * Hides or shows the soft keyboard through the system InputMethodManager service.
 */
package com.lorlavel.qclibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class QCKeyboradUtils {

    /**
     * 隐藏当前获得焦点的控件的软键盘，没有焦点控件时不做处理
     */
    public static void hideSoftKeyInputCurrentFocus(Activity activity) {
        // Only the focused view's window token can close the keyboard, so nothing is done without
        // focus.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void openSoftKeyInput(Context context, EditText editText) {
        // Focus is requested first so the keyboard is shown for this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
