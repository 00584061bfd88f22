/*
 * Compresses and decompresses byte data in the zlib format with java.util.zip, either between byte
 * arrays or to and from streams. The array methods run a Deflater or Inflater through a 1 KB
 * buffer into a ByteArrayOutputStream, then end the codec to free its native memory. The stream
 * methods wrap the caller's stream in a DeflaterOutputStream or InflaterInputStream. Errors are
 * printed, not thrown, so callers get back their input array or the output produced so far instead
 * of an exception.
 */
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
	public static byte[] compress(byte[] input) {
	    Deflater deflater = new Deflater();
	    deflater.reset();
	    deflater.setInput(input);
	    deflater.finish();
	    // The output buffer starts at the input size as a first guess and grows on its own when
	    // the deflated data is larger.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
	    try {
	        byte[] buf = new byte[1024];
	        // finish() was called above, so deflate keeps producing output until all input and the
	        // zlib trailer are written; a result longer than 1024 bytes takes several passes.
	        while (!deflater.finished()) {
	            int count = deflater.deflate(buf);
	            bos.write(buf, 0, count);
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
	    deflater.end();
	    return input;
	}

	public static void compressTo(byte[] data, OutputStream os) {
	    Deflater deflater = new Deflater();
	    DeflaterOutputStream dos = new DeflaterOutputStream(os, deflater);
	    try {
	        dos.write(data, 0, data.length);
	        // finish() writes the remaining compressed data and trailer without closing os, so the
	        // caller still owns that stream and must close it.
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
	    Inflater inflater = new Inflater();
	    inflater.reset();
	    inflater.setInput(input);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
	    try {
	        byte[] buf = new byte[1024];
	        while (!inflater.finished()) {
	            int count = inflater.inflate(buf);
	            // Without this check a truncated stream would loop forever, because inflate keeps
	            // returning 0 while it waits for input that never comes; the throw goes to the
	            // catch, so the original input is returned.
	            if (count == 0 && inflater.needsInput()) {
	                throw new DataFormatException("zlib data cut short");
	            }
	            bos.write(buf, 0, count);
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
	    inflater.end();
	    return input;
	}
	public static byte[] decompressStream(InputStream is) {
		byte[] b;
        int size = 1024;
		Inflater inflater = new Inflater();
		InflaterInputStream iis = new InflaterInputStream(is, inflater);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(size);

		try {
			b = new byte[size];
			// The loop stops when read returns -1 at the end of the inflated data; the stream is
			// is left open for the caller.
			while ((size = iis.read(b, 0, size)) > 0) {
				bos.write(b, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			inflater.end();
		}
		// If reading failed partway, the bytes inflated before the error are still returned.
		return bos.toByteArray();
	}	
}
