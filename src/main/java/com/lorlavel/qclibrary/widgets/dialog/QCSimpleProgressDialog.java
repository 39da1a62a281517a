/*
 * Builds a progress dialog centered on screen that shows a light grey 12dp loading message, or
 * hides the message when it is empty. The static factories build a new dialog on every call and
 * set whether it can be cancelled.
 */
package com.lorlavel.qclibrary.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;

public class QCSimpleProgressDialog extends Dialog {

    private TextView tvMsg;

    public QCSimpleProgressDialog(Context context, String loadingMsg) {
        super(context, R.style.CommonProgressDialog);
        setContentView(R.layout.common_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setTextColor(Color.parseColor("#d8d8d8"));
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // loadingMsg must not be null, since equals is called on it; an empty string hides the
        // text view so only the progress layout shows.
        if (loadingMsg.equals("")) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
        tvMsg.setText(loadingMsg);
    }

    /**
     * 每次调用都创建一个新的对话框
     */
    public static QCSimpleProgressDialog getInstance(Activity activity, String loadingMsg,
                                                     boolean canCancelable) {
        QCSimpleProgressDialog qcProgressDialog = new QCSimpleProgressDialog(activity, loadingMsg);
        qcProgressDialog.setCancelable(canCancelable);

        return qcProgressDialog;
    }
    /**
     * Defaults to a cancelable dialog.
     */
    public static QCSimpleProgressDialog getInstance(Activity activity, String loadingMsg) {
        QCSimpleProgressDialog qcProgressDialog = getInstance(activity, loadingMsg, true);

        return qcProgressDialog;
    }
    /**
     * Passes an empty message, so the text view is hidden, and the dialog is cancelable.
     */
    public static QCSimpleProgressDialog getInstance(Activity activity) {
        QCSimpleProgressDialog qcProgressDialog = getInstance(activity, "", true);

        return qcProgressDialog;
    }


}
