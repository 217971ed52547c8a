/*
 * Static zlib and gzip helpers: the byte-array compress and decompress use Deflater and Inflater
 * with a 1024-byte work buffer, the stream overloads wrap DeflaterOutputStream and
 * InflaterInputStream, and the gzip pair converts text to and from Base64 through Base64Utils. The
 * chat wire format uses the byte-array pair, compress from BinaryCompressResponse and decompress
 * from BinaryReadCommand. Both array methods return their input unchanged on failure, so a caller
 * cannot tell a failed conversion from a real result.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * zip数据压缩工具类
 */
public abstract class ZLibUtils {

    /**
     * 字节数组的压缩/解压缩的缓冲区大小
     */
    public static final int BUFFERSIZE = 1024;

    /**
     * <pre>
     * <code>compress</code>是一个静态方法，该方法直接通过
     * byte数组存取数据，这个方法使用<code>Deflater</code>对数据进行压缩。
     * 压缩失败时返回原数据。
     * </pre>
     *
     * @param data 需要压缩的数据
     * @return 返回已压缩数据
     */
    public static byte[] compress(byte[] data) {
        byte[] output;

        Deflater compresser = new Deflater();//实例化一个 Deflater 对象。

        compresser.reset();//重置压缩器，使之可以压缩新的输入数据
        // A null data throws from setInput before the try is entered, so it gets no fallback.
        compresser.setInput(data);// 设置提供数据的字节数组
        compresser.finish();// 当被调用时，表示压缩应该以输入缓冲区的当前内容结束。
        // Sized to the input length as a first guess; the stream grows if the output is larger.
        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[BUFFERSIZE];
            // deflate fills at most BUFFERSIZE bytes per call, so 2500 compressed bytes take three
            // passes of 1024, 1024 and 452.
            while (!compresser.finished()) {
                int count = compresser.deflate(buf);
                os.write(buf, 0, count);
            }
            output = os.toByteArray();
        } catch (Exception e) {
            output = data;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                //ignore
            }
        }
        compresser.end();// 关闭压缩器并丢弃所有未处理的输入
        return output;
    }

    /**
     * <pre>
     * <code>compress</code>是一个静态方法，该方法直接输出到一个输出流，
     * 这个方法使用<code>DeflaterOutputStream</code>对数据进行压缩，输出方向是一个流。
     * </pre>
     *
     * @param data 需要压缩的数据
     * @param os   输出流
     */
    public static void compress(byte[] data, OutputStream os) {
        // Writes through a DeflaterOutputStream without closing os: finish emits the trailing zlib
        // data and flush pushes it on. An IOException is swallowed, so the caller cannot tell that
        // a partial write happened.
        DeflaterOutputStream dos = new DeflaterOutputStream(os);
        try {
            dos.write(data, 0, data.length);
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            // ignore
        }

    }

    /**
     * 解压缩指定的字节范围，该方法用于与compress方法对应，用于解压缩操作。
     * 解压失败时返回原数据。
     *
     * @return 返回明文数据
     */
    public static byte[] decompress(byte[] data) {
        byte[] output;

        Inflater decompresser = new Inflater();//实例化一个<code>Inflater</code>对象。
        decompresser.reset();//重置解压缩器，使之可以解压缩新的输入数据
        decompresser.setInput(data);// 设置提供数据的字节数组

        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[BUFFERSIZE];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // inflate returns 0 when it needs more input or a preset dictionary. Since the
                // whole array was already supplied, that means the data is truncated, and without
                // this throw finished() would never turn true and the loop would spin.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib stream");
                }
                os.write(buf, 0, i);
            }
            output = os.toByteArray();
        } catch (Exception e) {
            output = data;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                //ignore
            }
        }

        decompresser.end();// 关闭解压缩器并丢弃所有未处理的输入
        return output;
    }

    /**
     * <pre>
     *   从输入流中解压缩出字节数据
     * </pre>
     *
     * @param is input stream
     * @return 返回明文数据
     */
    public static byte[] decompress(InputStream is) {
        InflaterInputStream iis = new InflaterInputStream(is);
        ByteArrayOutputStream o = new ByteArrayOutputStream(1024);
        try {
            int i = 1024;
            byte[] buf = new byte[i];

            // i serves as both the request length and the count read, so a 300-byte read limits
            // the next request to 300 bytes. The loop ends at end of stream (-1) or on a zero
            // count, and an IOException keeps whatever was collected so far.
            while ((i = iis.read(buf, 0, i)) > 0) {
                o.write(buf, 0, i);
            }

        } catch (IOException e) {
            // ignore
        }
        return o.toByteArray();

    }

    /**
     * 解压缩 Base64 编码的 gzip 数据
     */
    public static String decompressForGzip(final String body) {
        if (TextUtils.isEmpty(body))
            return null;
        // Starts empty so a failed Base64 decode still reaches the gzip step, where the empty
        // stream fails the header read with an IOException and null is returned.
        byte[] decodeBuffer = new byte[0];
        try {
            decodeBuffer = Base64Utils.decode(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(decodeBuffer);
            GZIPInputStream gIn = new GZIPInputStream(in);
            byte[] bytes = new byte[1024];
            int n;
            while ((n = gIn.read(bytes, 0, bytes.length)) > 0) {
                bao.write(bytes, 0, n);
            }
            gIn.close();
            in.close();
            bao.close();
            // This and compressForGzip both use the platform default charset, so a round trip
            // keeps text intact when both sides share that charset.
            return bao.toString();// 使用平台默认编码
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 压缩 gzip，结果为 Base64 编码
     */
    public static String compressForGzip(final String body) {
        // Empty or null input returns null rather than an encoded empty gzip.
        if (TextUtils.isEmpty(body))
            return null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(body.getBytes());
            gzip.close();
            byte[] encode = baos.toByteArray();
            baos.flush();
            baos.close();
            return Base64Utils.encode(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
