package com.obravo.fruit;

/**
 * Per-model tables: the key frames are the atlas regions of a model's juice splats (three or
 * more); the key times go with them.
 */
public final class FruitConstants {
    public static final int[] defaultKeyFrames = {111, 111, 113};
    public static final int[] defaultKeyTimes = {0, 10, 20};
    public static final int[] sharedKeyFrames = {111, 112, 111};
    public static final int[] sharedKeyTimes = {0, 10, 20};
    public static final int[] model2KeyFrames = {112, 112, 113};
    public static final int[] model2KeyTimes = {0, 10, 20};
    public static final int[] model3KeyFrames = {113, 113, 112};
    public static final int[] model3KeyTimes = {0, 10, 20};
    public static final int[] model7KeyFrames = {111, 113, 113};
    public static final int[] model7KeyTimes = {0, 10, 20};
    public static final int[] model8KeyFrames = {112, 111, 112};
    public static final int[] model8KeyTimes = {0, 10, 20};

    private FruitConstants() {
    }
}
