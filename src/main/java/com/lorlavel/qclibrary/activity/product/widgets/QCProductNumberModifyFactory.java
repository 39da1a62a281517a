package com.lorlavel.qclibrary.activity.product.widgets;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.cart.widgets.QCCartCalculateView;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Static helpers that make a QCProductAddOrRemoveView's number tappable so the user can type a
 * quantity. A tap opens a Material dialog with an edit field whose helper text is the product
 * name. Confirming writes the number to the stepper and to the cart store, then refreshes a
 * QCCartCalculateView if one was given. The two public overloads differ only in that optional
 * view, which showDialog receives as varargs.
 */
public class QCProductNumberModifyFactory {
    /**
     * 为添加或者移除按钮添加点击文本框弹出对话框功能
     *
     * @param view
     * @param activity
     * @param product
     */
    public static void addNumberModifyDialog(
            final QCProductAddOrRemoveView view, final Activity activity, final QCProduct product) {
        // setOnClickListener keeps only one listener, so this replaces any click handler already
        // on tvNumber; calling both overloads on one view leaves whichever ran last.
        view.tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(view, activity, product);
            }
        });
    }

    /**
     * 为添加或者移除按钮添加点击文本框弹出对话框功能
     *
     * @param view
     * @param activity
     * @param product
     */
    public static void addNumberModifyDialog(
            final QCProductAddOrRemoveView view, final Activity activity, final QCProduct product, final QCCartCalculateView cartCalculateView) {
        // The cart view is captured now and passed on every tap, so it must stay the one to
        // refresh for the life of this stepper.
        view.tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(view, activity, product, cartCalculateView);
            }
        });
    }

    /**
     * 展示弹窗
     *
     * @param view
     * @param activity
     * @param product
     */
    private static void showDialog(final QCProductAddOrRemoveView addOrRemoveView, final Activity activity, final QCProduct product, final QCCartCalculateView... cartCalculateViews) {

        // Inflated without a parent because the dialog, not an existing view group, becomes its
        // container.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.base_product_number_edittext, null);
        final MaterialEditText materialEditText = (MaterialEditText) linearLayout.findViewById(R.id.base_product_number);
        materialEditText.setHelperText(product.getProductName());

        // 设置 MaterialEditText 的一系列属性
        setMatrialEditTextProperties(materialEditText);

        // customView(..., false) puts the layout in directly, with no wrapping scroll view.
        new MaterialDialog.Builder(activity)
                .title("采购数量")
                .customView(linearLayout, false)
                .positiveText("确定")
                .positiveColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                .negativeText("取消")
                .negativeColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The soft keyboard opens only once the dialog is on screen, so the field
                        // can take focus.
                        QCKeyboradUtils.openSoftKeyInput(activity, materialEditText);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, cancel included, so focus is not left on the
                        // field after the dialog closes.
                        materialEditText.clearFocus();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialEditText.clearFocus();
                        // Only empty text is skipped below; any other text that is not a plain
                        // integer makes Integer.valueOf throw NumberFormatException. A value like
                        // "-2" parses and is passed on unchanged.
                        String numberStr = materialEditText.getText().toString().trim();
                        // 改变数量控制器的 number
                        if (!numberStr.isEmpty()) {
                            addOrRemoveView.setNumber(Integer.valueOf(numberStr));
                            // 修改购物车中对应商品的数值
                            changeProductNumberToCart(product, Integer.valueOf(numberStr), activity);
                        }
                        // 重新设置购物车计算器
                        if (cartCalculateViews.length > 0) {
                            cartCalculateViews[0].update();
                        }
                    }
                })
                .show();
    }

    /**
     * 修改购物车中对用商品的数值
     *
     * @param product
     * @param number
     * @param activity
     */
    private static void changeProductNumberToCart(QCProduct product, int number, Activity activity) {
        // The store's item for this product is looked up and then given the new count, with the
        // activity passed as the context.
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.setCartProductItem(activity, cartItem, number);
    }

    /**
     * 设置 MaterialEditText 的一系列属性
     *
     * @param editText
     */
    private static void setMatrialEditTextProperties(MaterialEditText editText) {
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }
}
