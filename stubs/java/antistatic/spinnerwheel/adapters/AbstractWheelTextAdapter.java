/*
 * Stand-in for android-spinnerwheel (antistatic.spinnerwheel), not the library's code: builds each
 * wheel item as a TextView from getItemText with the text size and colour set here.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    protected Context mContext;
    private int mTextSize = 24;
    private int mTextColor = Color.BLACK;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    /** 文字大小（sp） */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    /** 第 index 项的 View */
    public View getItem(int index) {
        TextView view = new TextView(mContext);
        view.setText(getItemText(index));
        view.setTextSize(mTextSize);
        view.setTextColor(mTextColor);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
}
