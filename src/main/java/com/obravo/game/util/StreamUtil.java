/*
 * Reads a big-endian int byte by byte, throwing EOFException if the stream ends before the fourth
 * byte.
 */
package com.obravo.game.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    private StreamUtil() {
    }

    /**
     * Reads a 4-byte big-endian int.
     */
    public static int readInt(InputStream input) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = input.read();
            if (b < 0) {
                throw new EOFException();
            }
            // Each byte pushes the earlier ones up by eight bits: bytes 01 02 03 04 give
            // 0x01020304.
            value = (value << 8) | b;
        }
        return value;
    }
}
