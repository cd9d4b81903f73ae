/*
 * Reads mesh blocks from a binary stream into direct buffers in the platform's byte order for GL.
 * fileOrder is shared static state: a caller sets it from the file header before reading, and each
 * swap decision compares it with nativeOrder. Constructing any subclass stores that object in
 * instance.
 */
package com.obravo.fruit.model;

import com.obravo.game.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class DataReader {

	/**
	 * Stops at count bytes, at end of stream or after 100 read calls, and returns how many bytes
	 * arrived, which can be fewer than count.
	 */
	public static int readFully(InputStream input, int count, byte[] dest)
			throws IOException {
		int size = 0;
		int retry = 100;
		while (size < count) {
			int rd;
			rd = input.read(dest, size, count - size);
			if (rd == -1)
				break;
			size += rd;
			if (size == count)
				break;
			retry--;
			if (retry == 0)
				break;
		}

		return size;
	}

	public static ByteOrder fileOrder = ByteOrder.LITTLE_ENDIAN;

	public static ByteOrder nativeOrder = ByteOrder.nativeOrder();

	/**
	 * Swaps bytes of data in place, so the array no longer holds file order afterwards; size must
	 * be a multiple of 4, and bytes 1 2 3 4 become 4 3 2 1.
	 */
	private static ByteBuffer toDirectBuffer(byte[] data, int size) {
		ByteBuffer bytefr = ByteBuffer.allocateDirect(size);
		bytefr.order(nativeOrder);
		if (fileOrder != nativeOrder) {
			// reverse each 4-byte word to match the native byte order
			int i = 0;
			while (i < size) {
				byte hold = data[i];
				data[i] = data[i + 3];
				data[i + 3] = hold;

				hold = data[i + 1];
				data[i + 1] = data[i + 2];
				data[i + 2] = hold;

				i += 4;
			}
		}

		bytefr.put(data, 0, size);
		((Buffer) bytefr).position(0);
		return bytefr;
	}

	public DataReader() {
		instance = this;
	}

	/**
	 * Block layout: a flag int, and if it is nonzero an index count with 2 bytes per index, then
	 * vertex, texture-coordinate and normal float counts, each followed by 4 bytes per float. A
	 * zero flag reads nothing more and leaves the buffers null.
	 */
	protected static void readMeshData(MeshData md, InputStream input,
			byte[] data) throws IOException {
		int len = StreamUtil.readInt(input);
		if (len == 0) {
			md.hasIndices = false;
		} else {
			md.hasIndices = true;
			len = StreamUtil.readInt(input);
			int ds = len * 2;
			readFully(input, ds, data);
			ByteBuffer bytefr = ByteBuffer.allocateDirect(ds);
			bytefr.order(nativeOrder);
			if (fileOrder != nativeOrder) {
				// reverse each 2-byte value to match the native byte order
				int i = 0;
				while (i < ds) {
					byte hold = data[i];
					data[i] = data[i + 1];
					data[i + 1] = hold;

					i += 2;
				}
			}

			bytefr.put(data, 0, ds);
			((Buffer) bytefr).position(0);
			md.indices = bytefr;
			md.vertexCount = len;
			len = StreamUtil.readInt(input);
			readFully(input, len * 4, data);
			md.vertices = toDirectBuffer(data, len * 4);
			len = StreamUtil.readInt(input);
			readFully(input, len * 4, data);
			md.texCoords = toDirectBuffer(data, len * 4);
			len = StreamUtil.readInt(input);
			readFully(input, len * 4, data);
			md.normals = toDirectBuffer(data, len * 4);
		}
	}

	public static DataReader instance = null;

}
