/*
 * Builds server replies the way the parsers expect them, a JSON object whose errorInfo and msgBody
 * fields each hold Base64-encoded JSON text, and checks how parsing fills mErrorMsg. Runs under
 * Robolectric so Android framework classes are available to the code under test.
 */
package com.lorlavel.qclibrary.server.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.category.QCServerCategoryResponse;
import com.lorlavel.qclibrary.server.other.QCServerOtherActivitiesResponse;
import com.lorlavel.qclibrary.server.product.QCServerProductsQueryResponse;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QCServerBaseResponseTest {

    private static String reply(String errorInfo) {
        // Defaults the body to an empty JSON object.
        return reply(errorInfo, "{}");
    }

    private static String reply(String errorInfo, String msgBody) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorInfo", QCBase64Utils.encode(errorInfo));
        reply.addProperty("msgBody", QCBase64Utils.encode(msgBody));
        return reply.toString();
    }

    @Test
    public void replyFramingGivesSuccessFailureAndStockCase() {
        // errorCode 0 marks success.
        QCServerBaseResponse ok = QCServerBaseResponse.parseJson(reply("{\"errorCode\":0,\"errorMsg\":\"\"}"));
        assertTrue(ok.mErrorMsg.isSuccess);

        QCServerBaseResponse failed = QCServerBaseResponse.parseJson(reply("{\"errorCode\":2,\"errorMsg\":\"密码错误\"}"));
        assertFalse(failed.mErrorMsg.isSuccess);
        assertEquals("密码错误", failed.mErrorMsg.errorMsg);

        // When errorMsg is an array instead of text, the message comes back empty and the array is
        // kept in extraInfo.
        QCServerBaseResponse stock = QCServerBaseResponse.parseJson(reply("{\"errorCode\":601,\"errorMsg\":[{\"productId\":\"1\"}]}"));
        assertFalse(stock.mErrorMsg.isSuccess);
        assertEquals("", stock.mErrorMsg.errorMsg);
        assertTrue(stock.mErrorMsg.extraInfo.toString().contains("productId"));
    }

    @Test
    public void refusedListRepliesWithATextBodyCarryTheirError() {
        // The body here is a JSON string, not an object; each list parser must still surface the
        // error message.
        String refused = reply("{\"errorCode\":3,\"errorMsg\":\"参数错误\"}", "\"参数错误\"");
        assertEquals("参数错误", QCServerProductsQueryResponse.parseResponse(refused).mErrorMsg.errorMsg);
        assertEquals("参数错误", QCServerOtherActivitiesResponse.parseResponse(refused).mErrorMsg.errorMsg);
        assertEquals("参数错误", QCServerCategoryResponse.parseResponse(refused).mErrorMsg.errorMsg);
    }
}
