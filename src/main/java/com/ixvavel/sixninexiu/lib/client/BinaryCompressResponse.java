/*
 * Outgoing chat message: writeImpl encodes body as UTF-8, zlib-compresses it with
 * ZLibUtils.compress and writes the result to the response output.
 */
package com.ixvavel.sixninexiu.lib.client;

import java.nio.charset.Charset;

public class BinaryCompressResponse extends WriteResponse {
    private String body;

    public BinaryCompressResponse(String body) {
        this.body = body;
    }

    @Override
    public void writeImpl() {
        byte[] res = ZLibUtils.compress(body.getBytes(Charset.forName("UTF-8")));
        writeBytes(res);
    }
}
