/*
 * Unit checks of ApiUtils with no Android runtime: compare_date returns 1, -1 or 0 when the first
 * timestamp string is later, earlier or equal, and md5 yields a lowercase hex digest, including
 * for empty input.
 */
package com.dalsanor.xiaoshuo;

import com.dalsanor.xiaoshuo.util.ApiUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RulesUserTest {

    @Test
    public void compareDateIsOneOnlyWhenFirstIsLater() {
        assertEquals(1, ApiUtils.compare_date("1700000001", "1577836800"));
        assertEquals(-1, ApiUtils.compare_date("1577836800", "1700000001"));
        assertEquals(0, ApiUtils.compare_date("1577836800", "1577836800"));
    }

    @Test
    public void md5GivesLowercaseHexDigest() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApiUtils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ApiUtils.md5(""));
    }
}
