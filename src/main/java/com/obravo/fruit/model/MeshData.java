/*
 * Holds one mesh's GL-ready direct buffers and counts, filled by DataReader.readMeshData.
 */
package com.obravo.fruit.model;

import java.nio.ByteBuffer;

public final class MeshData {

	public MeshData() {
	}

	public ByteBuffer vertices;
	public ByteBuffer texCoords;
	public ByteBuffer indices;
	public ByteBuffer normals;

	public boolean hasIndices = false;
	public int vertexCount = 0;
	public int textureId = -1;
}
