/*
 * Builds the fixed table of 11 models. loadAll reads three asset files, picks models from them by
 * position, and sets texture, scale, spark region, cut sound, key frames and shape flags on each.
 * It then derives scaledSize, extent and radius. The order of that derivation matters: applyScale
 * reads scale and overwrites scaledSize, later multipliers act on its result, and radius copies
 * the final value. Constructing the table also sets DataReader.instance through the superclass.
 */
package com.obravo.fruit.model;

import android.content.res.Resources;

import com.obravo.assets.AssetLoader;
import com.obravo.fruit.FruitConstants;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public final class ModelTable extends DataReader {

	public ModelTable() {
		instance2 = this;
	}

	private ModelData[] models = null;
	public static final int[] pairFrames = { 0, 2 };

	public static final int[] frameIdsA = { 1, 3, 4, 6, 7, 8, 9 };
	public static final int[] frameIdsB = { 5 };
	public static final int[] frameIdsC = { 0, 2, 5 };

	public static ModelTable instance2 = null;

	/**
	 * Maps a frame index to a size factor: 5 gives 1.6, and any index outside 0 to 9 gives 1.
	 */
	public static float scaleFor(int frameIndex) {
		switch (frameIndex) {
		case 0:
		case 1:
			return 1.2f;
		case 2:
			return 1.3f;
		case 3:
		case 9:
			return 1.25f;
		case 4:
			return 1.15f;
		case 5:
			return 1.6f;
		case 6:
			return 1.35f;
		case 7:
			return 1.3f;
		case 8:
			return 1.4f;
		default:
			return 1f;
		}
	}

	/**
	 * Example: baseSize 10, scale 2.9 and factor 0.91 give scaledSize 26.39.
	 */
	private static void applyScale(ModelData model, float factor) {
		model.scaledSize = model.baseSize * model.scale * factor;
	}

	private static ModelData[] loadModels(Resources res, String assetName,
			byte[] buffer) {
		try {
			InputStream input = AssetLoader.open(res.getAssets(),
					assetName);
			// The header byte sets the shared fileOrder before any mesh is read, so each
			// readMeshData call on this file swaps bytes against it; 1 means big-endian and any
			// other value means little-endian.
			if (input.read() == 1) {
				fileOrder = ByteOrder.BIG_ENDIAN;
			} else {
				fileOrder = ByteOrder.LITTLE_ENDIAN;
			}
			// The counts are single unsigned bytes, so a file holds at most 255 models and each
			// model at most 255 extra meshes.
			int modelCount = input.read();
			ModelData[] models = new ModelData[modelCount];
			for (int i = 0; i < modelCount; i++) {
				ModelData model = new ModelData();
				readFully(input, 4, buffer);
				// base size is stored as a big-endian float
				model.baseSize = Float
						.intBitsToFloat(((buffer[0] & 255) << 24)
								+ ((buffer[1] & 255) << 16)
								+ ((buffer[2] & 255) << 8)
								+ (buffer[3] & 255));
				MeshData md = new MeshData();
				model.mainMesh = md;
				// The main mesh comes first, then a mesh-count byte and that many further meshes,
				// the first two of which FruitObject draws as the halves.
				readMeshData(md, input, buffer);
				int meshCount = input.read();
				MeshData[] meshes = new MeshData[meshCount];
				for (int j = 0; j < meshCount; j++) {
					md = new MeshData();
					meshes[j] = md;
					readMeshData(md, input, buffer);
				}

				model.meshes = meshes;
				models[i] = model;
			}
			input.close();
			return models;
		} catch (IOException e) {
			// On a read failure the stack trace is printed and null is returned instead of a
			// partial array.
			e.printStackTrace();
		}
		return null;
	}

	public final void loadAll(Resources res) {
		// One 128 KB scratch buffer is reused for every read across all three files, so no single
		// block may be larger than it.
		byte[] buffer = new byte[128 * 1024];
		ModelData[] modelsA = loadModels(res,
				"vyirmwr.data", buffer);
		ModelData[] modelsB = loadModels(res, "utvz.data",
				buffer);
		ModelData[] modelsC = loadModels(res, "qfgi0q.data",
				buffer);
		models = new ModelData[11];
		models[0] = modelsA[0];
		models[0].textureId = 2;
		models[0].scale = 2.9f;
		models[0].sparkRegion = 3;
		models[0].cutSound = 0;
		models[0].keyFrames = FruitConstants.defaultKeyFrames;
		models[0].keyTimes = FruitConstants.defaultKeyTimes;
		models[0].circular = true;
		models[1] = modelsA[1];
		models[1].textureId = 96;
		models[1].scale = 1.4f;
		models[1].sparkRegion = 2;
		models[1].cutSound = 1;
		models[1].keyFrames = FruitConstants.sharedKeyFrames;
		models[1].keyTimes = FruitConstants.sharedKeyTimes;
		models[1].circular = true;
		models[2] = modelsA[2];
		models[2].textureId = 0x61;
		models[2].scale = 2.1f;
		models[2].sparkRegion = 2;
		models[2].cutSound = 2;
		models[2].keyFrames = FruitConstants.model2KeyFrames;
		models[2].keyTimes = FruitConstants.model2KeyTimes;
		models[2].circular = true;
		// Models 3 and 9 come from the third file and model 10 from the second; the rest take the
		// same index in the first file, whose entry 3 is not used here.
		models[3] = modelsC[1];
		models[3].textureId = 0x62;
		models[3].scale = 2.3f;
		models[3].sparkRegion = 1;
		models[3].cutSound = 3;
		models[3].keyFrames = FruitConstants.model3KeyFrames;
		models[3].keyTimes = FruitConstants.model3KeyTimes;
		models[3].circular = true;
		models[4] = modelsA[4];
		models[4].textureId = 0x6b;
		models[4].scale = 2.4f;
		models[4].sparkRegion = 2;
		models[4].cutSound = 4;
		models[4].keyFrames = FruitConstants.sharedKeyFrames;
		models[4].keyTimes = FruitConstants.sharedKeyTimes;
		models[4].circular = false;
		models[5] = modelsA[5];
		models[5].textureId = 0x6c;
		models[5].scale = 1.8f;
		models[5].sparkRegion = 1;
		models[5].cutSound = 5;
		models[5].keyFrames = FruitConstants.defaultKeyFrames;
		models[5].keyTimes = FruitConstants.defaultKeyTimes;
		models[5].circular = false;
		models[6] = modelsA[6];
		models[6].textureId = 0x6d;
		models[6].scale = 1.7f;
		models[6].sparkRegion = 2;
		models[6].cutSound = 6;
		models[6].keyFrames = FruitConstants.defaultKeyFrames;
		models[6].keyTimes = FruitConstants.defaultKeyTimes;
		models[6].circular = true;
		models[7] = modelsA[7];
		models[7].textureId = 1;
		models[7].scale = 2.4f;
		models[7].sparkRegion = 2;
		models[7].cutSound = 6;
		models[7].keyFrames = FruitConstants.model7KeyFrames;
		models[7].keyTimes = FruitConstants.model7KeyTimes;
		models[7].circular = true;
		models[8] = modelsA[8];
		models[8].textureId = 0x6e;
		models[8].scale = 2.2f;
		models[8].sparkRegion = 2;
		models[8].cutSound = 6;
		models[8].keyFrames = FruitConstants.model8KeyFrames;
		models[8].keyTimes = FruitConstants.model8KeyTimes;
		models[8].circular = true;
		models[9] = modelsC[0];
		models[9].textureId = 0xa6;
		models[9].scale = 2.2f;
		models[9].sparkRegion = 2;
		models[9].cutSound = 6;
		models[9].keyFrames = FruitConstants.sharedKeyFrames;
		models[9].keyTimes = FruitConstants.sharedKeyTimes;
		models[9].circular = true;
		models[10] = modelsB[0];
		// fixed makes FruitObject.draw skip this model entirely.
		models[10].fixed = true;
		models[10].textureId = 0;
		models[10].scale = 2.08f;
		models[10].sparkRegion = 0;
		models[10].cutSound = -1;
		models[10].keyFrames = FruitConstants.defaultKeyFrames;
		models[10].keyTimes = FruitConstants.defaultKeyTimes;
		models[10].circular = true;
		// Scale must already be assigned above, because applyScale multiplies baseSize by it.
		applyScale(models[0], 0.91f);
		applyScale(models[1], 0.91f);
		applyScale(models[2], 0.96f);
		applyScale(models[3], 0.91f);
		applyScale(models[5], 0.91f);
		applyScale(models[6], 0.91f);
		applyScale(models[8], 0.98f);
		applyScale(models[4], 0.94f);
		applyScale(models[7], 1.0f);
		applyScale(models[10], 1.0f);
		applyScale(models[9], 1.0f);
		// These multipliers act on the applyScale results, so running applyScale again would undo
		// them; extent is assigned here only for models 7, 4 and 5.
		models[10].scaledSize *= 0.56f;
		models[1].scaledSize *= 0.75f;
		models[7].scaledSize *= 0.42f;
		models[7].extent = 26f;
		models[4].extent = 14.25f;
		models[5].scaledSize *= 0.36f;
		models[5].extent = 27f;
		// A round fruit's hit circle has the fruit's scaled size as its radius.
		for (ModelData model : models) {
			model.radius = model.scaledSize;
		}
	}

	/**
	 * Valid indices run from 0 to 10 once loadAll has run.
	 */
	public final ModelData getModel(int modelIndex) {
		return models[modelIndex];
	}
}
