/*
 * Holds three string keys named for a web page's title, URL and HTML content.
 */
package com.lorlavel.qclibrary.activity.browser;

public class QCWebBrowserConstriants {

    public final static String QC_INTENT_WEB_HTML_TITILE = "h5Title";
    public final static String QC_INTENT_WEB_HTML_URL = "h5Url";
    public final static String QC_INTENT_WEB_HTML_CONTENT = "h5Content";
}
