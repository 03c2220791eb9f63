/*
 * Checks that HttpUtil.buildUrlWithParams appends the parameters as a query string in the map's
 * order, and returns the base URL unchanged when the map is empty or null.
 */
package com.obrevo.http

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpUtilTest {
    @Test
    fun urlIsBuiltWithItsParameters() {
        assertEquals("http://h/p?a=1&b=2", HttpUtil.buildUrlWithParams("http://h/p", linkedMapOf("a" to "1", "b" to "2")))
        assertEquals("http://h/p", HttpUtil.buildUrlWithParams("http://h/p", emptyMap<String, String>()))
        assertEquals("http://h/p", HttpUtil.buildUrlWithParams("http://h/p", null))
    }
}
