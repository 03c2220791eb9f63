package codec.video;

import android.media.MediaCodec;
import android.util.Log;

import codec.info.EncodeStats;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class EncoderThread extends Thread {

    public final CodecSession session;
    
    public EncoderThread(CodecSession session) {
        super();
        this.session = session;
    }

    @Override
    public final void run() {
        super.run();
        MediaCodec codec = session.mediaCodec;
        // 编码开始时间
        session.startTimeMicros = System.currentTimeMillis() * 1000;
        boolean configSuc = true;
        try {
            // 只有配置或启动失败时才不进入编码循环
            try {
                session.mediaCodec.configure(session.mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                session.mediaCodec.start();
            } catch (Exception e) {
                // Only a configure or start failure clears configSuc. The rethrow sends it to the
                // outer handler, which records the trace and notifies.
                configSuc = false;
                throw e;
            }
            Log.d(session.tag, "[" + session.videoCodec.mimeType + "]编码器启动，编码循环开始");
        } catch (Exception e) {
            // Any startup exception lands here. Its full stack trace goes into
            // session.errorMessage so the failure callback can report it.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            String trace;
            try {
                e.printStackTrace(printWriter);
                trace = writer.toString();
            } finally {
                printWriter.close();
                try {
                    writer.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            session.errorMessage = "[" + session.videoCodec.mimeType + "]编码器启动出错:" + trace;
            Log.e(session.tag, session.errorMessage);
            // a failed start is not running, so the next startVideoEncoder can retry
            session.isRunning = false;
            // The failure notice goes to the main thread, and only when a callback is registered.
            if (session.callback != null) {
                session.mainHandler.post(new EncoderStartFailNotifier(this));
            }
        }

        // Statistics are reused across runs but zeroed, so each run counts from zero.
        if (session.stats == null) {
            session.stats = new EncodeStats();
        } else {
            EncodeStats stats = session.stats;
            stats.startTime = 0;
            stats.encodeTime = 0;
            stats.encodeIndex = 0;
            stats.averageEncodeTime = 0;
            stats.maxEncodeTime = 0;
        }

        // 循环编码阶段
        while (configSuc && session.isRunning) {
            // A failing step is only printed. The loop keeps going until session.isRunning is
            // cleared, and never starts if startup failed.
            try {
                CodecSession.encodeStep(session);
            } catch (Exception unexpected) {
                unexpected.printStackTrace();
            }
        }

        // 重置编码器
        Log.d(session.tag, "[" + session.videoCodec.mimeType + "]编码器停止，编码循环结束");
        // This also runs after a failed startup, where stop() throws; the codec is released even so.
        // Stop or release errors are logged.
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception error) {
                Log.w(session.tag, "停止编码器出错：" + error);
            }
            try {
                codec.release();
                Log.d(session.tag, "停止并释放编码器");
            } catch (Exception error) {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                String trace;
                try {
                    error.printStackTrace(printWriter);
                    trace = writer.toString();
                } finally {
                    printWriter.close();
                    try {
                        writer.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                Log.e(session.tag, "停止并释放编码器出错：" + trace);
            }
            // This is cleared whether or not stop and release succeeded, so a released codec is
            // never reused; a codec that a new start has made meanwhile stays.
            if (session.mediaCodec == codec) {
                session.mediaCodec = null;
            }
        }

        // 清空数据队列
        if (session.dataQueue != null) {
            Log.d(session.tag, "清空数据队列");
            // Pending input is discarded, not encoded, once the loop ends.
            session.dataQueue.clear();
        }
    }
}
