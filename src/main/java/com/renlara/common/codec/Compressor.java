/*
 * Works on whole arrays in memory, so both input and output must fit in the heap.
 */
package com.renlara.common.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * The protocol's body compression (zlib): decompress undoes compress.
 */
public class Compressor {
	public static byte[] compress(byte[] value) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(out);
		deflater.write(value);
		// close finishes the deflater and writes its last block and checksum; calling toByteArray
		// before this would return a truncated stream.
		deflater.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] value) throws IOException {
		InflaterInputStream inflater = new InflaterInputStream(new ByteArrayInputStream(value));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream; empty or non-zlib input throws an IOException
		// such as ZipException or EOFException.
		for (int n; (n = inflater.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		inflater.close();
		return out.toByteArray();
	}
}
