package com.ql.fawn.utils.coder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class DeflateUtil {
	/**
	 * Returns zlib-format bytes. If deflating throws, the trace is printed and the original input
	 * array is returned unchanged.
	 */
	public static byte[] compress(byte[] input) {
	    Deflater compresser = new Deflater();
	    compresser.reset();
	    compresser.setInput(input);
	    compresser.finish();
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
	    try {
	        byte[] buf = new byte[1024];
	        while (!compresser.finished()) {
	            int i = compresser.deflate(buf);
	            bos.write(buf, 0, i);
	        }
	        input = bos.toByteArray();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            bos.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    // end() frees the Deflater's native memory. It runs on every path after the loop.
	    compresser.end();
	    return input;
	}

	/**
	 * finish() writes the trailer but leaves os open, so the caller still owns and closes it. IO
	 * errors are only printed.
	 */
	public static void compressTo(byte[] b, OutputStream os) {
	    Deflater deflater = new Deflater();
	    DeflaterOutputStream dos = new DeflaterOutputStream(os, deflater);
	    try {
	        dos.write(b, 0, b.length);
	        dos.finish();
	        dos.flush();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        deflater.end();
	    }
	}
	
	/**
	 * If inflating throws, for example on data that is not zlib or is cut short, the input array
	 * is returned unchanged.
	 */
	public static byte[] decompress(byte[] input){
	    Inflater decompresser = new Inflater();
	    decompresser.reset();
	    decompresser.setInput(input);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
	    try {
	        byte[] buf = new byte[1024];
	        while (!decompresser.finished()) {
	            int i = decompresser.inflate(buf);
	            if (i == 0 && decompresser.needsInput()) {
	                throw new DataFormatException("zlib data cut short");
	            }
	            bos.write(buf, 0, i);
	        }
	        input = bos.toByteArray();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            bos.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    decompresser.end();
	    return input;
	}
	/**
	 * Reads until read returns 0 or less. On an IO error it returns whatever was inflated so far.
	 * The stream is not closed here.
	 */
	public static byte[] decompressStream(InputStream is) {
		byte[] b;
        int size = 1024;
		Inflater inflater = new Inflater();
		InflaterInputStream iis = new InflaterInputStream(is, inflater);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(size);

		try {
			b = new byte[size];
			while ((size = iis.read(b, 0, size)) > 0) {
				bos.write(b, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			inflater.end();
		}
		b = bos.toByteArray();
		return b;
	}	
}
