/*
 * Stand-in for the native YUV library behind com.eldanex.encoder.jnibridge.YuvBridge (a JNI library
 * that cannot load in the JVM): the same static members, doing the conversions, rotations, crop,
 * strided copy and watermark in plain Java. Frames are 4:2:0 with even width and height.
 */
package com.eldanex.encoder.jnibridge;

public final class YuvBridge {
    private static final int I420 = 0, YV12 = 1, NV12 = 2, NV21 = 3;
    private static long nextEngine = 1;

    private YuvBridge() {
    }

    /** A frame split into its Y, U and V planes. */
    private static final class Planes {
        final int w, h;
        final byte[] y, u, v;

        Planes(int w, int h) {
            this.w = w;
            this.h = h;
            y = new byte[w * h];
            u = new byte[w * h / 4];
            v = new byte[w * h / 4];
        }
    }

    /**
     * The layout of a color format argument: MediaCodec's semi-planar (21) and ImageFormat.NV21 (17)
     * are NV12 and NV21, ImageFormat.YV12 is YV12, anything else is I420.
     */
    private static int layoutOf(int colorFormat) {
        switch (colorFormat) {
            case 21: return NV12;
            case 17: return NV21;
            case 0x32315659: return YV12;
            default: return I420;
        }
    }

    private static Planes read(byte[] src, int layout, int w, int h) {
        Planes p = new Planes(w, h);
        int ySize = w * h, c = ySize / 4;
        System.arraycopy(src, 0, p.y, 0, ySize);
        for (int i = 0; i < c; i++) {
            switch (layout) {
                case I420: p.u[i] = src[ySize + i]; p.v[i] = src[ySize + c + i]; break;
                case YV12: p.v[i] = src[ySize + i]; p.u[i] = src[ySize + c + i]; break;
                case NV12: p.u[i] = src[ySize + 2 * i]; p.v[i] = src[ySize + 2 * i + 1]; break;
                default: p.v[i] = src[ySize + 2 * i]; p.u[i] = src[ySize + 2 * i + 1]; break;
            }
        }
        return p;
    }

    /** Writes the planes into dst with rows of strideW and strideH rows of luma. */
    private static void write(Planes p, int layout, byte[] dst, int strideW, int strideH) {
        int ySize = strideW * strideH, cw = p.w / 2, cs = strideW / 2, c = ySize / 4;
        for (int row = 0; row < p.h; row++) {
            System.arraycopy(p.y, row * p.w, dst, row * strideW, p.w);
        }
        for (int row = 0; row < p.h / 2; row++) {
            for (int col = 0; col < cw; col++) {
                byte u = p.u[row * cw + col], v = p.v[row * cw + col];
                int i = row * cs + col;
                switch (layout) {
                    case I420: dst[ySize + i] = u; dst[ySize + c + i] = v; break;
                    case YV12: dst[ySize + i] = v; dst[ySize + c + i] = u; break;
                    case NV12: dst[ySize + 2 * i] = u; dst[ySize + 2 * i + 1] = v; break;
                    default: dst[ySize + 2 * i] = v; dst[ySize + 2 * i + 1] = u; break;
                }
            }
        }
    }

    private static void convert(byte[] src, int from, byte[] dst, int to, int w, int h) {
        write(read(src, from, w, h), to, dst, w, h);
    }

    /** One plane of w x h turned clockwise by 90, 180 or 270 degrees. */
    private static byte[] rotate(byte[] src, int w, int h, int degrees) {
        byte[] out = new byte[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int to;
                if (degrees == 90) to = x * h + (h - 1 - y);
                else if (degrees == 180) to = (h - 1 - y) * w + (w - 1 - x);
                else to = (w - 1 - x) * h + y;
                out[to] = src[y * w + x];
            }
        }
        return out;
    }

    private static void rotate(byte[] src, int layout, int w, int h, byte[] dst, int[] dstWH, int[] rotate, int degrees) {
        Planes p = read(src, layout, w, h);
        boolean swap = degrees != 180;
        Planes r = new Planes(swap ? h : w, swap ? w : h);
        System.arraycopy(rotate(p.y, w, h, degrees), 0, r.y, 0, r.y.length);
        System.arraycopy(rotate(p.u, w / 2, h / 2, degrees), 0, r.u, 0, r.u.length);
        System.arraycopy(rotate(p.v, w / 2, h / 2, degrees), 0, r.v, 0, r.v.length);
        write(r, layout, dst, r.w, r.h);
        dstWH[0] = r.w;
        dstWH[1] = r.h;
        rotate[0] = degrees;
    }

    /** Copies a rw x rh rectangle (even offsets and sizes) from one frame's planes to another's, clipped to both. */
    private static void copyRect(Planes from, int fx, int fy, Planes to, int tx, int ty, int rw, int rh) {
        rw = Math.min(rw, Math.min(from.w - fx, to.w - tx));
        rh = Math.min(rh, Math.min(from.h - fy, to.h - ty));
        for (int row = 0; row < rh; row++) {
            System.arraycopy(from.y, (fy + row) * from.w + fx, to.y, (ty + row) * to.w + tx, rw);
        }
        for (int row = 0; row < rh / 2; row++) {
            int f = (fy / 2 + row) * (from.w / 2) + fx / 2, t = (ty / 2 + row) * (to.w / 2) + tx / 2;
            System.arraycopy(from.u, f, to.u, t, rw / 2);
            System.arraycopy(from.v, f, to.v, t, rw / 2);
        }
    }

    public static long startYuvEngine() {
        synchronized (YuvBridge.class) {
            return nextEngine++;
        }
    }

    public static void stopYuvEngine(long engine) {
    }

    public static void I420ToNV21(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, I420, dst, NV21, w, h); }

    public static void I420ToYV12(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, I420, dst, YV12, w, h); }

    public static void NV12ToNV21(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, NV12, dst, NV21, w, h); }

    public static void NV21ToI420(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, NV21, dst, I420, w, h); }

    public static void NV21ToNV12(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, NV21, dst, NV12, w, h); }

    public static void NV21ToYV12(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, NV21, dst, YV12, w, h); }

    public static void YV12ToI420(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, YV12, dst, I420, w, h); }

    public static void YV12ToNV21(long engine, byte[] src, byte[] dst, int w, int h) { convert(src, YV12, dst, NV21, w, h); }

    public static void I420ClockWiseRotate90(long engine, byte[] src, int w, int h, byte[] dst, int[] dstWH, int[] rotate) { rotate(src, I420, w, h, dst, dstWH, rotate, 90); }

    public static void NV12ClockWiseRotate90(long engine, byte[] src, int w, int h, byte[] dst, int[] dstWH, int[] rotate) { rotate(src, NV12, w, h, dst, dstWH, rotate, 90); }

    public static void NV21ClockWiseRotate90(long engine, byte[] src, int w, int h, byte[] dst, int[] dstWH, int[] rotate) { rotate(src, NV21, w, h, dst, dstWH, rotate, 90); }

    public static void YV12ClockWiseRotate90(long engine, byte[] src, int w, int h, byte[] dst, int[] dstWH, int[] rotate) { rotate(src, YV12, w, h, dst, dstWH, rotate, 90); }

    public static void NV21ClockWiseRotate180(long engine, byte[] src, int w, int h, byte[] dst, int[] dstWH, int[] rotate) { rotate(src, NV21, w, h, dst, dstWH, rotate, 180); }

    public static void NV21ClockWiseRotate270(long engine, byte[] src, int w, int h, byte[] dst, int[] dstWH, int[] rotate) { rotate(src, NV21, w, h, dst, dstWH, rotate, 270); }

    /** Crops the rect at (x, y) of a frame in colorFormat into dst, in the same format. */
    public static void cutCommonYuv(long engine, int colorFormat, int w, int h, byte[] src, int x, int y, byte[] dst, int rw, int rh) {
        int layout = layoutOf(colorFormat);
        Planes out = new Planes(rw, rh);
        copyRect(read(src, layout, w, h), x, y, out, 0, 0, rw, rh);
        write(out, layout, dst, rw, rh);
    }

    /** Writes an I420 frame into out in the layout of type, with rows of wStride bytes and hStride rows. */
    public static void getSpecYuvBuffer(long engine, int type, byte[] i420, byte[] out, int w, int h, int wStride, int hStride) {
        write(read(i420, I420, w, h), layoutOf(type), out, wStride, hStride);
    }

    /** Draws the sub frame (same format) over the frame at (x, y). */
    public static void yuvAddWaterMark(long engine, int colorFormat, int w, int h, byte[] yuv, int x, int y, byte[] sub, int subW, int subH) {
        int layout = layoutOf(colorFormat);
        Planes frame = read(yuv, layout, w, h);
        copyRect(read(sub, layout, subW, subH), 0, 0, frame, x, y, subW, subH);
        write(frame, layout, yuv, w, h);
    }
}
