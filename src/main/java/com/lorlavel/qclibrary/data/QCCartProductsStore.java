/*
 * Keeps the shopping cart as a static list of cart items, loaded lazily from SharedPreferences by
 * getmCartProducts and written back by saveToFile on a single background thread. Items are matched
 * through contains and indexOf, so QCProductCartItem equality decides which calls count as the
 * same item. Most changing methods load the cache, change it, then save. The methods add, set,
 * decrement, remove and select items, total the selected prices, and merge an order's products
 * into the cart.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.entry.order.QCOrderProduct;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCMathUtils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Des: 购物车中products存储
 */
public class QCCartProductsStore {

    /**
     * Null until the first load or store. getmCartProducts hands this list itself to callers.
     */
    private static ArrayList<QCProductCartItem> mCartProducts  ;

    /**
     * Created on the first save and reused. Its one thread runs the queued writes in the order
     * they were submitted.
     */
    public static ExecutorService mExecutorService ;

    public static void storeCartProducts(Context context , ArrayList<QCProductCartItem> productCartItems){
        mCartProducts = new ArrayList<>();
        mCartProducts.addAll(productCartItems);

        saveToFile(context);
    }

    /**
     * A new item starts at 1. For an item already in the cart, the stored count goes up by one and
     * the passed item replaces the stored one.
     */
    public static void addCartProductItem(Context context ,QCProductCartItem cartItem){

        mCartProducts = getmCartProducts(context);

        //将新添加的商品添加到购物车
        if (!mCartProducts.contains(cartItem)) {
            cartItem.number = 1;

            mCartProducts.add(cartItem);
        } else {
            //已经包含，则数量加一
            int index = mCartProducts.indexOf(cartItem);
            // Raises the stored count and copies it onto the passed item. For example, a stored 2
            // becomes 3, and the passed item, now 3, takes the stored item's place.
            cartItem.number = ++mCartProducts.get(index).number;

            mCartProducts.set(index, cartItem);
        }

        saveToFile(context);
    }

    /**
     * The number is used as given and never checked; for example, 0 leaves the item in the cart
     * with a count of 0.
     */
    public static void setCartProductItem(Context context ,QCProductCartItem cartItem , int number){
        mCartProducts = getmCartProducts(context);

        //将新添加的商品添加到购物车
        if (!mCartProducts.contains(cartItem)) {
            cartItem.number = number;
            mCartProducts.add(cartItem);
        } else {
            //已经包含，则更新数量
            int index = mCartProducts.indexOf(cartItem);
            cartItem.number = number;
            mCartProducts.set(index, cartItem);
        }

        saveToFile(context);
    }

    public static void reduceCartProductItem(Context context ,QCProductCartItem cartItem){
        mCartProducts = getmCartProducts(context);

        //若购物车包含该产品，则做减法操作
        if (mCartProducts.contains(cartItem)) {

            int index = mCartProducts.indexOf(cartItem);

            // Works on the stored instance, so its own count and selection flag are the ones
            // changed.
            cartItem = mCartProducts.get(index);

            //如果已经是最后一件啦，则删除购物车中该产品
            if (cartItem.number <= 1) {
                mCartProducts.remove(cartItem);
            } else {
                //若产品数量多余1 ，则数量减1
                cartItem.number = --mCartProducts.get(index).number;

                //更新购物车中该产品
                mCartProducts.set(index, cartItem);

            }

            // Saves only when the item was found; an unknown item changes nothing.
            saveToFile(context);

        }
    }

    public static void removeCartProductItem(Context context ,QCProductCartItem cartItem ){
        mCartProducts = getmCartProducts(context);
        if (mCartProducts.contains(cartItem)) {
            mCartProducts.remove(cartItem);

            saveToFile(context);
        }
    }

    /**
     * Builds a lookup item from the product, so it matches a stored item only if equality agrees
     * with what getCartItemPOJO sets. Returns 0 when nothing matches.
     */
    public static int getCartProductItemNumber(Context context , QCProduct product) {
        QCProductCartItem cartItem = getCartItemPOJO(product);

        mCartProducts = getmCartProducts(context);
        if (!mCartProducts.contains(cartItem)) {
            return 0;
        }
        return mCartProducts.get(mCartProducts.indexOf(cartItem)).getNumber();
    }

    /**
     * <p />描述：返回购物车对象POJO<br>
     *
     * @param product  购物车中的商品对象
     */
    public static QCProductCartItem getCartItemPOJO(QCProduct product) {
        QCProductCartItem cartItem = new QCProductCartItem() ;
        cartItem.setProduct(product);
        if(product.getProductFormats().size() > 0){
            cartItem.setProductFormat(product.getProductFormats().get(0));
        }
        cartItem.setProductId(product.getProductId());
        cartItem.isSelected = true ;
        return cartItem;
    }

    /**
     * Reads storage only while the cache is null and uses an empty list when storage yields null.
     * The list returned is the live cache.
     */
    public static ArrayList<QCProductCartItem> getmCartProducts(Context context) {
        if(mCartProducts != null){
            return mCartProducts ;
        }else{
            mCartProducts = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getDataKey(),
                    new ArrayList<QCProductCartItem>());

            if(mCartProducts == null){
                mCartProducts = new ArrayList<>() ;
            }

            return mCartProducts ;
        }
    }

    private static String getDataKey(){
        return QCMD5Utils.md5("cart_products");
    }

    public static void selectProductCartItem(Context context ,QCProductCartItem cartItem){

        // Called only to make sure mCartProducts is loaded; its return value is not needed.
        getmCartProducts(context);

        if(mCartProducts.contains(cartItem)){

            int index = mCartProducts.indexOf(cartItem);

            cartItem = mCartProducts.get(index);

            cartItem.isSelected = true ;

            mCartProducts.set(index , cartItem);

            saveToFile(context) ;
        }
    }

    public static void unselectProductCartItem(Context context , QCProductCartItem cartItem){

        getmCartProducts(context);

        if(mCartProducts.contains(cartItem)){

            int index = mCartProducts.indexOf(cartItem);

            cartItem = mCartProducts.get(index);

            cartItem.isSelected = false ;

            mCartProducts.set(index , cartItem);

            saveToFile(context) ;
        }

    }

    /**
     * An empty cart counts as all selected, since the loop never runs.
     */
    public static boolean isAllSelected(Context context){
        getmCartProducts(context);

        boolean isAllSelected = true ;
        for(QCProductCartItem cartItem : mCartProducts){
            if(!cartItem.isSelected){
                isAllSelected = false ;
                break ;
            }
        }

        return isAllSelected ;

    }

    public static void selectAll(Context context){

        getmCartProducts(context);

        for(int i = 0 ; i < mCartProducts.size() ; i++){
            QCProductCartItem cartItem = mCartProducts.get(i) ;

            cartItem.isSelected = true ;

            mCartProducts.set(i , cartItem);
        }

        saveToFile(context);
    }

    public static void unselectAll(Context context){
        getmCartProducts(context);

        for(int i = 0 ; i < mCartProducts.size() ; i++){
            QCProductCartItem cartItem = mCartProducts.get(i) ;

            cartItem.isSelected = false ;

            mCartProducts.set(i , cartItem);
        }

        saveToFile(context);
    }

    /**
     * Sums price times count for selected items only, through QCMathUtils add and mul. For
     * example, selected items at 2.5 × 2 and 1.0 × 3 give 8.0. Each selected item needs a product
     * format.
     */
    public static double calculateTotalMoney(Context context){

        getmCartProducts(context);

        Double totalMoney = 0.00 ;

        // An empty cart returns 0.0.
        if(mCartProducts == null || mCartProducts.size() == 0){
            return totalMoney.doubleValue() ;
        }else{
            for(QCProductCartItem cartItem : mCartProducts) {

                if (cartItem.isSelected) {
                    totalMoney = QCMathUtils.add(totalMoney,
                            QCMathUtils.mul(cartItem.getProductFormat().getFormatCurrentPrice(),
                                    cartItem.getNumber()));
                }
            }

            return totalMoney.doubleValue() ;
        }
    }

    /**
     * Items not in the cart are skipped, and the list is saved even when nothing was removed.
     */
    public static void removeCartProductItems(Context context , HashSet<QCProductCartItem> cartItems){
        getmCartProducts(context);

        for(QCProductCartItem cartItem : cartItems){
            mCartProducts.remove(cartItem);
        }

        saveToFile(context);

    }

    /**
     * Acts only when the cache is already loaded. It then empties the list in place and writes
     * null to storage right away rather than through the executor.
     */
    public static void clearCartProducts(Context context){
        if(mCartProducts != null){
            mCartProducts.clear();

            QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), null);
        }
    }

    public static void resetCartProducts(Context context, ArrayList<QCProductCartItem> cartItems){

        // Keeps the caller's list itself, not a copy, so the caller's later edits change the cache
        // too.
        mCartProducts = cartItems ;

        saveToFile(context);
    }

    /**
     * True when the cart is empty or no item in it is selected.
     */
    public static boolean isSelectedEmpty(Context context){
        getmCartProducts(context);

        if (mCartProducts == null || mCartProducts.size() == 0){
            return true ;
        }else{
            boolean isEmpty = true ;
            for(QCProductCartItem cartItem : mCartProducts){
                if(cartItem.isSelected){
                    isEmpty = false ;
                    break ;
                }
            }

            return isEmpty ;
        }

    }

    /**
     * Writes on the background thread a copy of the list taken at this call, so later changes to
     * the list do not run into the write; they are saved by their own calls.
     */
    private static void saveToFile(final Context context){

        if(mExecutorService == null){
            mExecutorService = Executors.newSingleThreadExecutor() ;
        }

        final ArrayList<QCProductCartItem> cartProducts = new ArrayList<>(mCartProducts);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs later on the executor thread, using the context captured at the time of the
                // call.
                QCSharedPreferenceUtils.addToSharedPreferences(context,
                        getDataKey(), cartProducts);
            }
        });
    }

    /**
     * Each order product becomes a selected item with the order's count and the product's first
     * format. If an equal item is already in the cart, the two counts are added, so 2 in the cart
     * plus 3 in the order makes 5; otherwise the item is appended. Every product must have at
     * least one format, since get(0) is read. The list is saved once, after the loop.
     */
    public static void addOrderProductsToCart(Context context , QCOrder order){

        getmCartProducts(context);

        ArrayList<QCOrderProduct> orderProducts = order.getOrderProducts();

        for(QCOrderProduct orderProduct : orderProducts){

            QCProductCartItem cartItem = new QCProductCartItem() ;

            cartItem.setProduct(orderProduct.getProduct());

            cartItem.setIsSelected(true);
            cartItem.setNumber(orderProduct.getProductNumber());
            cartItem.setProductId(orderProduct.getProduct().getProductId());
            cartItem.setProductFormat(orderProduct.getProduct().getProductFormats().get(0));

            if(mCartProducts.contains(cartItem)){
                int index = mCartProducts.indexOf(cartItem);
                QCProductCartItem cartItemSelect = mCartProducts.get(index) ;
                cartItemSelect.setNumber(cartItem.getNumber() + cartItemSelect.getNumber());

                mCartProducts.set(index , cartItemSelect);
            }else{
                mCartProducts.add(cartItem);
            }
        }


        saveToFile(context);
    }
}
