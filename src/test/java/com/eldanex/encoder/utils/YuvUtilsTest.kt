/*
 * Runs YuvUtils on a 4x2 frame between startYuvEngine and stopYuvEngine, converting NV21 to I420
 * and then turning the I420 frame 90° clockwise.
 */
package com.eldanex.encoder.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YuvUtilsTest {
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun convertsAndRotatesPixelByPixel() {
        val yuv = YuvUtils.getInstance()
        yuv.startYuvEngine()
        // 4x2 NV21: luma 0..7, then V,U pairs
        val nv21 = bytes(0, 1, 2, 3, 4, 5, 6, 7, 10, 20, 11, 21)
        val i420 = ByteArray(12)
        yuv.NV21ToI420(nv21, i420, 4, 2)
        // The luma stays in place, and the interleaved V,U pairs split into a U plane (20, 21)
        // followed by a V plane (10, 11).
        assertArrayEquals(bytes(0, 1, 2, 3, 4, 5, 6, 7, 20, 21, 10, 11), i420)

        val rotated = ByteArray(12)
        val size = IntArray(2)
        yuv.I420ClockWiseRotate90(i420, 4, 2, rotated, size, IntArray(1))
        // 2x4: the bottom row becomes the left column
        assertArrayEquals(bytes(4, 0, 5, 1, 6, 2, 7, 3, 20, 21, 10, 11), rotated)
        // size receives the turned width and height, 2 by 4; each chroma plane has only 2 bytes,
        // so both come out unchanged.
        assertArrayEquals(intArrayOf(2, 4), size)
        yuv.stopYuvEngine()
    }
}
