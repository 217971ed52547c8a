/*
 * Checks NSRequestParams built from alternating keys and values of mixed types.
 */
package com.ixvavel.sixninexiu.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NSRequestParamsTest {

    @Test
    public void relevantParamsJoinTheValuesInTheOrderAsked() {
        NSRequestParams params = new NSRequestParams("rid", "12", "uid", 7);
        params.put("page", 2);
        // Values are turned into strings and joined with no separator, in the order the keys are
        // asked for: uid 7, rid 12 and page 2 give 7122.
        assertEquals("7122", params.getRelevantParams("uid", "rid", "page"));
        assertEquals("12", params.getValue("rid"));
    }

    @Test
    public void aMissingKeyHasNoValue() {
        NSRequestParams params = new NSRequestParams();
        // A key that was never put gives null.
        assertNull(params.getValue("rid"));
    }
}
