package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 添加或修改收货地址json 参数(注意 是bodyMsg中的)
 * <p/>
 * 参数名(Object data)
 * 类型	string
 * 说明	json 参数(注意 是bodyMsg中的)
 * 参数样例：
 * <p/>
 * 明文的json参数
 * 为   {"userName":"姓名","userPhoneNumber":"手机号码","postCode":"邮政编码","province":110000,"city":110000,"detailAddress":"详细地址","street":"石景山"}
 */
public class QCServerUserAddressAddOrUpdateRequest extends QCServerBaseReqeust {

    /**
     * Address sent by getBodyMsgBody; it must be set before the request is posted, or building the
     * body fails on a null address.
     */
    public QCAddress mAddress;

    @Override
    public String getBodyMsgBody(Activity activity) {
        // The body is the address JSON from QCServerUserConvert, Base64-encoded, so the server
        // reads it from msgBody and not as plain form fields.
        return QCBase64Utils.encode(QCServerUserConvert.convertToJson(mAddress));
    }

}
