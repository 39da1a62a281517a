/*
 * Logs in again with the user cached in QCUserStore and, once login succeeds, refreshes the stored
 * user and downloads favourites and addresses. Login, favourites and addresses each keep their own
 * failure counter and retry from their reply listener until retryCount attempts have failed, then
 * reset the counter and stop. The two downloads start only on the login success path, after the
 * refreshed user is stored, and run independently of each other.
 */
package com.lorlavel.qcmoblieshop;

import android.app.Activity;

import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.user.QCServerUserAddressesResponse;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorsResponse;
import com.lorlavel.qclibrary.server.user.QCServerUserLoginRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserResponse;

/**
 * 用户连接类。提供登陆及登陆后立即访问服务器的功能。
 */
public class UserServerConnect {

    /**
     * Maximum attempts per request, the first included; with 3, the third failure ends that chain.
     */
    public int retryCount = 3;

    /**
     * Counters are per instance and per request; they grow only on failure and return to 0 only
     * when a chain gives up.
     */
    public int countLogin = 0;
    public int countAddress = 0;
    public int countFavors = 0;

    /**
     * 使用已经缓存的用户信息，登陆服务器
     */
    public void loginWithCache(final Activity context){
        // 获取UserInfo
        QCUser user = QCUserStore.getUserInfo(context);
        // Without a cached user nothing is sent, so there is no retry and no follow-up download.
        if (user != null){
            QCServerUserLoginRequest loginRequest = new QCServerUserLoginRequest();
            loginRequest.phoneNumber = user.getUserPhoneNumber();
            loginRequest.password = user.getUserPassword();
            loginRequest.userName = user.getUserName();
            // The login source is fixed to phone login, whatever else the cached user holds.
            loginRequest.userSource = QCUser.QCUserSource.QCUserSourcePhone;
            QCServerUserConnect.login(context, loginRequest, new QCServerConnectFinishedListener<QCServerUserResponse>() {
                @Override
                public void qcServerConntectedListener(QCServerUserResponse response) {
                    if (response.mErrorMsg.isSuccess){
                        // 存储用戶信息
                        QCUser userInfo = QCUserStore.getUserInfo(context);
                        userInfo.setUserToken(response.user.getUserToken());
                        userInfo.setUserPhoneNumber(response.user.getUserPhoneNumber());
                        userInfo.setUserHeadImg(response.user.getUserHeadImg());
                        userInfo.setUserLocation(response.user.getUserLocation());
                        userInfo.setUserName(response.user.getUserName());
                        // Stored before the two downloads are started, so they begin after the
                        // refreshed token is saved.
                        QCUserStore.resetUserInfo(context, userInfo);
                        queryFavorsFromServer(context);
                        queryAddressesFromServer(context);
                    } else {
                        countLogin ++;
                        // With retryCount 3, failures one and two call loginWithCache again, which
                        // rereads the cache and rebuilds the request; failure three resets the
                        // counter and ends the attempts.
                        if (countLogin >= retryCount){
                            countLogin = 0;
                        } else {
                            loginWithCache(context);
                        }
                    }
                }
            });
        }
    }

    /**
     *  从服务器端下载 收藏列表
     */
    public void queryFavorsFromServer(final Activity context){
        QCServerUserConnect.queryFavors(context, new QCServerConnectFinishedListener<QCServerUserFavorsResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerUserFavorsResponse response) {
                if (response.mErrorMsg.isSuccess){
                    // The favourite list from the response replaces the stored favourites.
                    QCFavorProductsStore.resetFavorProducts(context, response.mFavorProducts);
                } else {
                    countFavors++;
                    if (countFavors >= retryCount){
                        countFavors = 0;
                    } else {
                        queryFavorsFromServer(context);
                    }
                }
            }
        });
    }

    /**
     *  从服务器端下载 地址列表
     */
    public void queryAddressesFromServer(final Activity context){
        QCServerUserConnect.queryAddresses(context, new QCServerConnectFinishedListener<QCServerUserAddressesResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerUserAddressesResponse response) {
                if (response.mErrorMsg.isSuccess){
                    // The address list from the response replaces the stored addresses.
                    QCAddressStore.resetAddresses(context, response.addresses);
                } else {
                    countAddress++;
                    if (countAddress >= retryCount){
                        countAddress = 0;
                    } else {
                        queryAddressesFromServer(context);
                    }
                }
            }
        });
    }
}
