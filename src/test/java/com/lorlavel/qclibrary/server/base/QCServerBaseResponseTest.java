package com.lorlavel.qclibrary.server.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QCServerBaseResponseTest {

    private static String reply(String errorInfo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorInfo", QCBase64Utils.encode(errorInfo));
        reply.addProperty("msgBody", QCBase64Utils.encode("{}"));
        return reply.toString();
    }

    @Test
    public void replyFramingGivesSuccessFailureAndStockCase() {
        QCServerBaseResponse ok = QCServerBaseResponse.parseJson(reply("{\"errorCode\":0,\"errorMsg\":\"\"}"));
        assertTrue(ok.mErrorMsg.isSuccess);

        QCServerBaseResponse failed = QCServerBaseResponse.parseJson(reply("{\"errorCode\":2,\"errorMsg\":\"密码错误\"}"));
        assertFalse(failed.mErrorMsg.isSuccess);
        assertEquals("密码错误", failed.mErrorMsg.errorMsg);

        QCServerBaseResponse stock = QCServerBaseResponse.parseJson(reply("{\"errorCode\":601,\"errorMsg\":[{\"productId\":\"1\"}]}"));
        assertFalse(stock.mErrorMsg.isSuccess);
        assertEquals("", stock.mErrorMsg.errorMsg);
        assertTrue(stock.mErrorMsg.extraInfo.toString().contains("productId"));
    }
}
