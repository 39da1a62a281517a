/*
 * Names the form keys for the encoded base info and message body, and builds full request URLs by
 * prefixing a relative path with the API base head.
 */
package com.lorlavel.qclibrary.server.base;

import com.lorlavel.qclibrary.server.QCServerUrlConstraints;

/**
 * Function :连接配置类
 */
public class QCServerBaseConnect {


    public static final String REQUEST_MSGBODY = "msgBody";

    public static final String REQUEST_BASEINFO = "baseInfo";

    public static String getUrl(String url) {
        return QCServerUrlConstraints.API_BASE_HEAD + url;
    }
}
