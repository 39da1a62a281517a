/*
 * Keeps favourite products in a static list backed by SharedPreferences under a hashed key.
 * Membership is decided by QCProduct equality through contains. Adding or removing changes the
 * cached list and rewrites the whole list at once, but only when something changed.
 * getFavorProducts reloads from storage whenever the cache is null or empty.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.util.ArrayList;

public class QCFavorProductsStore {

    /**
     * Null until first loaded or reset. Callers of getFavorProducts receive this same list.
     */
    private static ArrayList<QCProduct> mFavorProducts ;

    public static void resetFavorProducts(Context context ,ArrayList<QCProduct> products){
        mFavorProducts = new ArrayList<>();
        mFavorProducts.addAll(products);

        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mFavorProducts);
    }

    public static ArrayList<QCProduct> getFavorProducts(Context context){
        // An empty cached list counts as not loaded. After clearFavors, for example, each later
        // call reads storage again.
        if(mFavorProducts != null && mFavorProducts.size() > 0){
            return mFavorProducts ;
        }else{
            mFavorProducts = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getDataKey(),
                    new ArrayList<QCProduct>());

            if(mFavorProducts == null){
                mFavorProducts = new ArrayList<>() ;
            }

            return mFavorProducts ;
        }
    }

    public static boolean containProduct(Context context , QCProduct product){
        // Loads the cache first, so the check below runs on current data.
        getFavorProducts(context) ;
        return mFavorProducts.contains(product);
    }

    public static void addFavorProduct(Context context , QCProduct product){

        getFavorProducts(context) ;

        // A product that is already a favourite is ignored and nothing is written.
        if(!mFavorProducts.contains(product)){
            mFavorProducts.add(product);

            QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mFavorProducts);
        }

    }

    public static void removeFavorProduct(Context context , QCProduct product){
        getFavorProducts(context) ;

        if(mFavorProducts.contains(product)){
            mFavorProducts.remove(product);

            QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mFavorProducts);
        }
    }

    public static void clearFavors(Context context){
        if(mFavorProducts != null){
            mFavorProducts.clear();
        }
        // Storage is cleared even when the cache was never loaded.
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), null);
    }

    private static String getDataKey(){
        return QCMD5Utils.md5("favorProducts");
    }

}
