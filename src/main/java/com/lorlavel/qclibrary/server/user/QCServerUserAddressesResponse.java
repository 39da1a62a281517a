package com.lorlavel.qclibrary.server.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.utils.QCLogUtils;

import java.util.ArrayList;

/**
 * 	key	类型	是否必填	说明
 * 	userName		string	必填	收件人
 * 	userPhoneNumber	string	必填	收件人电话
 * 	postCode		string	    选填	邮政编码
 * 	province		int	        必填  省
 * 	city		    int	        必填  市
 * 	detailAddress	string	    必填	详细地址
 * 	street		    int	        必填	街道 ,天=5
 * 	address_status	int	        必填	地址状态
 * <p/>
 * msgBody
 * [
 * {
 * "userName": "收件人",
 * "detailAddress": "详细地址",
 * "street": 110113,
 * "addressId": "100026",
 * "userPhoneNumber": "手机号码",
 * "postCode": "110101",
 * "province": 110000,
 * "city": 110101
 * },
 * {
 * "userName": "收件人",
 * "detailAddress": "详细地址",
 * "street": 110113,
 * "addressId": "100027",
 * "userPhoneNumber": "手机号码",
 * "postCode": "110101",
 * "province": 110000,
 * "city": 110101
 * }
 * ]
 */
public class QCServerUserAddressesResponse extends QCServerBaseResponse {

    /**
     * Stays null unless the response reports success, so callers must check mErrorMsg before
     * reading it.
     */
    public ArrayList<QCAddress> addresses;

    /**
     * Builds the response from the raw server JSON; the whole payload is Base64-decoded before any
     * field is read.
     */
    public static QCServerUserAddressesResponse parseResponse(String totalJson) {
        QCLogUtils.logError("QCServerUserAddressesResponse", totalJson);
        // 解析 后台返回的总的json
        QCServerUserAddressesResponse response = new QCServerUserAddressesResponse();
        // 解码后的总json
        JsonObject totalJsonObject = decodeBase64(totalJson);
        // The error block is parsed first because success decides whether msgBody is read at all.
        response.parseErrorMsg(totalJsonObject);

        if (response.mErrorMsg.isSuccess) { // 成功，解析地址列表
            // On success msgBody is expected to be a JSON array of addresses; an object or a
            // missing key would throw here.
            JsonArray addressesJson = totalJsonObject.getAsJsonArray("msgBody");
            response.addresses = QCServerUserConvert.convertToAddressList(addressesJson);
        }
        return response;
    }

}
