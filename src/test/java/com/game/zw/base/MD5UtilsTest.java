/*
 * Checks that MD5Utils.md5 returns a lower-case hex digest and that getSign hashes the parameters'
 * key-value pairs after sorting them.
 */
package com.game.zw.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class MD5UtilsTest {

    @Test
    public void md5GivesLowerCaseHexDigest() {
        // The results are 32 lower-case hex digits with no separators.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5(""));
    }

    @Test
    public void getSignHashesSortedKeyValuePairs() {
        // The insertion order b, a, a0 is not the expected order, so a match shows that getSign
        // sorts the pairs itself.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "z");
        params.put("a0", "b");
        // the joined pairs "az", "a0b", "b2" are sorted as strings, not by key
        assertEquals(MD5Utils.md5("a0bazb2"), MD5Utils.getSign(params));
    }
}
