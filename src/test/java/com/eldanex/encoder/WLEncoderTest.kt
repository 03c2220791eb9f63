/*
 * Runs WLEncoder on Robolectric's codec shadow with an H264 encoder registered for the test. One
 * test checks that an offered frame reaches onEncoderByteOutput encoded. The other checks that a
 * codec which refuses configuration brings its message to startEncoderFail. Callbacks fill
 * blocking queues so the test thread can wait on them with a timeout. Both tests take the encoder
 * from WLEncoder.getInstance and destroy it at the end.
 */
package com.eldanex.encoder

import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
import android.media.MediaFormat
import android.os.Looper
import com.eldanex.encoder.base.EncoderCallback
import com.eldanex.encoder.video.VideoCodecEnum
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WLEncoderTest {
    /**
     * Blocking queues let the test thread wait, with a timeout, for callbacks that may come from
     * another thread.
     */
    private val outputs = LinkedBlockingQueue<ByteArray>()
    private val startFails = LinkedBlockingQueue<String>()
    private val callback = object : EncoderCallback.VideoEncoderCallback {
        override fun createEncoderFail(msg: String) {}
        override fun onEncoderByteOutput(data: ByteArray, keyFrame: Boolean) { outputs.add(data) }
        override fun onVideoCodecSelect(codecEnum: VideoCodecEnum) {}
        override fun startEncoderFail(msg: String) { startFails.add(msg) }
    }

    /** Registers an H264 encoder with the codec shadow; it inverts each byte of a frame. */
    private fun registerEncoder(codec: ShadowMediaCodec.CodecConfig.Codec) {
        // The capabilities list only YUV420 semi-planar, so that is the only color format the
        // encoder can choose; the first test asserts it.
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 16, 16)).setIsEncoder(true)
            .setColorFormats(intArrayOf(COLOR_FormatYUV420SemiPlanar)).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc")
            .setIsEncoder(true).setCapabilities(caps).build())
        // 384 bytes is one 16x16 YUV420 frame, 256 luma plus 128 chroma bytes, and it sets the
        // size of both the input and the output buffers.
        ShadowMediaCodec.addEncoder("test.avc", ShadowMediaCodec.CodecConfig(384, 384, codec))
    }

    @Test
    fun offeredFramesReachTheCallbackEncoded() {
        // The codec inverts every byte: 0x00 comes out as 0xff, and 0x01 as 0xfe.
        registerEncoder { input, output -> while (input.hasRemaining()) output.put((input.get().toInt() xor 0xff).toByte()) }
        val encoder = WLEncoder.getInstance()
        encoder.startVideoEncoder(16, 16, 30, 1_000_000, 1, callback)
        assertEquals(COLOR_FormatYUV420SemiPlanar, encoder.videoCodecColorFormat)
        val frame = ByteArray(384) { it.toByte() }
        encoder.offerVideoYuvData(frame)
        // The key frame request and bitrate change fall between the offer and the poll, so the
        // output check below must still hold after them.
        encoder.requestKeyFrame()
        encoder.setVideoEncoderBitrate(500_000)
        val encoded = outputs.poll(5, TimeUnit.SECONDS)
        // Byte i becomes i xor 0xff; for example, byte 3 becomes 0xfc, which is -4 as a signed
        // byte.
        assertArrayEquals(ByteArray(384) { (it xor 0xff).toByte() }, encoded)
        encoder.stopVideoEncoder()
        encoder.destroyVideoEncoder()
    }

    @Test
    fun aFailingStartReachesStartEncoderFail() {
        registerEncoder(object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) {}
            // Throwing from onConfigured makes configuration fail, and that is the failure the
            // start must report.
            override fun onConfigured(format: MediaFormat, surface: android.view.Surface?, crypto: android.media.MediaCrypto?, flags: Int) =
                throw IllegalStateException("configure refused")
        })
        val encoder = WLEncoder.getInstance()
        encoder.startVideoEncoder(16, 16, 30, 1_000_000, 1, callback)
        var msg: String? = null
        // Each round idles the main looper so posted work can run, then waits 10 ms for a failure;
        // 500 rounds give about 5 seconds.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            msg = startFails.poll(10, TimeUnit.MILLISECONDS) ?: continue
            break
        }
        // The message only has to contain the codec's exception text, so the encoder may add words
        // around it.
        assertTrue(msg!!.contains("configure refused"))
        encoder.destroyVideoEncoder()
    }
}
