/*
 * Serializable record of one user whose string fields start empty and whose source starts as
 * QCUserSourcePhone. The nested enum pairs each source with a fixed int code read through
 * getValue. Java serialization writes the enum field by constant name. So if instances are kept
 * that way, a renamed constant no longer reads back, while reordering the constants does no harm.
 */
package com.lorlavel.qclibrary.entry.user;

import java.io.Serializable;

/**
 * 登录用户的信息，登录或注册成功后保存在本地
 */
public class QCUser implements Serializable {
    private String userId = ""; // 用户ID
    private String userName = ""; // 用户名
    private String userPhoneNumber = ""; // 手机号
    private String userPassword = ""; // 密码（MD5后的32位小写十六进制）
    private String userToken = ""; // 服务器颁发的token
    private String userHeadImg = ""; // 头像
    private String userLocation = ""; // 所在地
    /**
     * With no setUserSource call this stays QCUserSourcePhone, whose value is 100.
     */
    private QCUserSource userSource = QCUserSource.QCUserSourcePhone; // 用户来源

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserSource(QCUserSource userSource) {
        this.userSource = userSource;
    }

    /**
     * 用户来源，服务器编码：手机注册100，QQ 101，微信102，微博103，人人104，淘宝105
     */
    public enum QCUserSource {
        /**
         * Codes are set explicitly and differ from ordinals: QCUserSourceQQ has ordinal 1 but
         * value 101, so getValue, not ordinal(), gives the code.
         */
        QCUserSourcePhone(100),
        QCUserSourceQQ(101),
        QCUserSourceWeixin(102),
        QCUserSourceWeiBo(103),
        QCUserSourceRenren(104),
        QCUserSourceTaoBao(105);

        /**
         * Final, so each constant's code is fixed once the enum is loaded.
         */
        private final int value;

        QCUserSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
