/*
 * Checks how the string callback unpacks a response envelope of code, message and data. On code
 * 200, the data part reaches onStringResponse as raw JSON text together with the code and the
 * message. A server error code, a body that is not JSON, or a null body with a transport error all
 * deliver null data. The three fields hold whatever the last call received.
 */
package com.aldano.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringResponseCallbackTest {

    private String data;
    private int code;
    private String message;

    /**
     * The override only records its arguments in the fields; no assert depends on the false it
     * returns.
     */
    private final StringResponseCallback callback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String d, int errCode, String errMsg, int requestCode, boolean fromCache) {
            data = d;
            code = errCode;
            message = errMsg;
            return false;
        }
    };

    @Test
    public void dataOfASuccessfulEnvelopeReachesTheScreenAsText() {
        callback.onResponse("{\"code\":200,\"message\":\"ok\",\"data\":[{\"id\":1}]}".getBytes(), 200, "", 0, false);
        assertEquals("[{\"id\":1}]", data);
        assertEquals(200, code);
        assertEquals("ok", message);
    }

    @Test
    public void serverErrorsAndBadBodiesCarryNoData() {
        // Code 1602 with an empty object as data: the data must arrive as null, not as the text
        // {}.
        callback.onResponse("{\"code\":1602,\"message\":\"请重新登录\",\"data\":{}}".getBytes(), 200, "", 0, false);
        assertNull(data);
        assertEquals(1602, code);
        assertEquals("请重新登录", message);

        // Unparseable body: the code becomes -1 even though the transport code was 200.
        callback.onResponse("not json".getBytes(), 200, "", 0, false);
        assertNull(data);
        assertEquals(-1, code);

        // No body and a transport code of -1: the transport message is passed on as the message.
        callback.onResponse(null, -1, "无网络", 0, false);
        assertEquals(-1, code);
        assertEquals("无网络", message);
    }
}
