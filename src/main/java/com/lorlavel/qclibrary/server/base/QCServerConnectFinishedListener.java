package com.lorlavel.qclibrary.server.base;

/**
 * Function :链接服务器完毕处理
 */
public interface QCServerConnectFinishedListener<T extends QCServerBaseResponse> {

    /**
     * 服务器链接完毕
     */
    public void qcServerConntectedListener(T t);

}
