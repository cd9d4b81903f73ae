/*
 * Per-model settings and meshes: the raw baseSize and meshes come from the asset file, ModelTable
 * sets the tuning, and scaledSize and radius are derived from these after loading.
 */
package com.obravo.fruit.model;

import linear.algebra.Vector3d;

public final class ModelData {

	public ModelData() {
	}

	public int textureId = -1;
	public float scale = 1;
	public float baseSize = 0;
	public float scaledSize;
	public float extent;
	public float radius;
	public MeshData mainMesh = null;
	public MeshData[] meshes = null;
	public Vector3d offset = new Vector3d(1.0, 0, 0);
	public int cutSound = 0;
	public int sparkRegion = 0;
	public boolean circular = false;
	public int[] keyFrames = null;
	public int[] keyTimes = null;
	public boolean fixed = false;
}
