/*
 * Plain JUnit tests of DataReader's mesh parsing from hand-built byte blocks. triangle() writes a
 * flag of 1 and a vertex count of 3, then three short indices. It then writes three float arrays
 * of 9, 6 and 9 values, each preceded by its count. Counts are big-endian and data is in the
 * chosen order. readMeshData reads with the static DataReader.fileOrder, so every test sets it
 * before reading.
 */
package com.obravo.fruit.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class DataReaderTest {

    /** A mesh block of one triangle: counts big-endian, data in the file's order. */
    private static byte[] triangle(ByteOrder order) {
        // 8 bytes of flag and count, 6 of indices, 12 of array counts and 24 floats of 4 bytes
        // each, 122 bytes in all.
        ByteBuffer block = ByteBuffer.allocate(8 + 6 + 3 * 4 + 24 * 4);
        block.putInt(1).putInt(3);
        block.order(order).putShort((short) 0).putShort((short) 1).putShort((short) 2);
        int[] counts = {9, 6, 9};
        for (int count : counts) {
            block.order(ByteOrder.BIG_ENDIAN).putInt(count);
            // ByteBuffer.order only affects later puts, so the order is switched to big-endian for
            // each count and back for its data.
            block.order(order);
            for (int i = 0; i < count; i++) {
                // Float i of each array is i + 0.5, so vertex float 8 reads 8.5 and texture float
                // 5 reads 5.5.
                block.putFloat(i + 0.5F);
            }
        }
        return block.array();
    }

    private static MeshData read(byte[] data, ByteOrder order) throws IOException {
        DataReader.fileOrder = order;
        MeshData mesh = new MeshData();
        DataReader.readMeshData(mesh, new ByteArrayInputStream(data), new byte[1024]);
        return mesh;
    }

    @Test
    public void meshBlocksOfEitherByteOrderReadAsNativeBuffers() throws IOException {
        for (ByteOrder order : new ByteOrder[] {ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN}) {
            MeshData mesh = read(triangle(order), order);
            assertTrue(mesh.hasIndices);
            assertEquals(3, mesh.vertexCount);
            // Results are read in native order whatever the file order, so the reader must have
            // converted them.
            assertEquals(2, mesh.indices.order(ByteOrder.nativeOrder()).asShortBuffer().get(2));
            assertEquals(8.5F, mesh.vertices.order(ByteOrder.nativeOrder()).asFloatBuffer().get(8), 0.0F);
            assertEquals(5.5F, mesh.texCoords.order(ByteOrder.nativeOrder()).asFloatBuffer().get(5), 0.0F);
        }
    }

    @Test
    public void aStreamThatHandsOutFiveBytesAReadStillFillsEachBlock() throws IOException {
        DataReader.fileOrder = ByteOrder.BIG_ENDIAN;
        MeshData mesh = new MeshData();
        InputStream trickle = new ByteArrayInputStream(triangle(ByteOrder.BIG_ENDIAN)) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // At most 5 bytes per read, so a reader that does not loop would leave blocks
                // short.
                return super.read(b, off, Math.min(len, 5));
            }
        };
        DataReader.readMeshData(mesh, trickle, new byte[1024]);
        assertEquals(8.5F, mesh.vertices.order(ByteOrder.nativeOrder()).asFloatBuffer().get(8), 0.0F);
        assertEquals(5.5F, mesh.texCoords.order(ByteOrder.nativeOrder()).asFloatBuffer().get(5), 0.0F);
    }

    @Test
    public void aZeroFlagIsAMeshWithoutDataAndAShortStreamReadsWhatItHas() throws IOException {
        MeshData empty = read(new byte[] {0, 0, 0, 0}, ByteOrder.BIG_ENDIAN);
        assertFalse(empty.hasIndices);
        assertEquals(0, empty.vertexCount);
        // Eight bytes asked of a three-byte stream give a count of 3 rather than an exception.
        assertEquals(3, DataReader.readFully(new ByteArrayInputStream(new byte[] {1, 2, 3}), 8, new byte[8]));
    }
}
