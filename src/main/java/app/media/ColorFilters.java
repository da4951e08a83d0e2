/*
 * Static color-transform matrices stored row by row for output red, green, blue and alpha. Each
 * row holds multipliers for input R, G, B and A, followed by an added offset. The fixed matrices
 * have 20 entries; the two saturation matrices are computed from a factor and luma weights when
 * the class loads.
 */
package app.media;

public abstract class ColorFilters {
    // Color transforms
    public static float[] grayscaleMatrix = {
            0.33f, 0.33f, 0.33f, 0, 0,
            0.33f, 0.33f, 0.33f, 0, 0,
            0.33f, 0.33f, 0.33f, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Each channel becomes half the channel sum minus 50; mid gray 128 gives 192 − 50 = 142.
     */
    public static float[] lightenMatrix = {
            .5f, .5f, .5f, 0, -50,
            .5f, .5f, .5f, 0, -50,
            .5f, .5f, .5f, 0, -50,
            0, 0, 0, 1, 0};

    public static float[] darkenMatrix = {
            .5f, .5f, .5f, 0, -100,
            .5f, .5f, .5f, 0, -100,
            .5f, .5f, .5f, 0, -100,
            0, 0, 0, 1, 0};

    /**
     * Thresholds on the channel sum: gray 128 gives 85·384 − 32640 = 0, while gray 129 gives
     * 85·387 − 32640 = 255.
     */
    public static float[] highContrastMatrix = {
            85f, 85f, 85f, 0, -255 * 128,
            85f, 85f, 85f, 0, -255 * 128,
            85f, 85f, 85f, 0, -255 * 128,
            0, 0, 0, 1, 0};

    public static float[] sepiaMatrix = {
            1.438f, -.122f, -.016f, 0, -.03f,
            -.062f, 1.378f, -.016f, 0, .05f,
            -.062f, -.122f, 1.483f, 0, -.02f,
            0, 0, 0, 1, 0};

    public static float[] contrastMatrix = {
            1f, .5f, .5f, 0, -100,
            .5f, 1f, .5f, 0, -100,
            .5f, .5f, 1f, 0, -100,
            0, 0, 0, 1, 0};

    /**
     * Each channel becomes 255 minus itself, so 0 maps to 255 and 200 maps to 55.
     */
    public static float[] invertMatrix = {
            -1, 0, 0, 0, 255 * 1,
            0, -1, 0, 0, 255 * 1,
            0, 0, -1, 0, 255 * 1,
            0, 0, 0, 1, 0};

    /**
     * This is a per-channel threshold: 255·128 − 32640 = 0, but 255·129 − 32640 = 255.
     */
    public static float[] brightMatrix = {
            255f, 0f, 0f, 0, -255 * 128,
            0f, 255f, 0f, 0, -255 * 128,
            0f, 0f, 255f, 0, -255 * 128,
            0f, 0f, 0f, 1f, 0};

    /**
     * Scales each channel by 1.5 and subtracts 150, so 100 becomes 0 and 200 becomes 150.
     */
    public static float[] brightnessMatrix = {
            1.5f, 0f, 0f, 0f, -50f * 3,
            0f, 1.5f, 0f, 0f, -50f * 3,
            0f, 0f, 1.5f, 0f, -50f * 3,
            0f, 0f, 0f, 1f, 0f};

    public static float[] strongBrightnessMatrix = {
            2f, 0f, 0f, 0f, -50f * 3,
            0f, 2f, 0f, 0f, -50f * 3,
            0f, 0f, 2f, 0f, -50f * 3,
            0f, 0f, 0f, 1f, 0f};

    public static float[] veryStrongBrightnessMatrix = {
            2.5f, 0f, 0f, 0f, -50f * 5,
            0f, 2.5f, 0f, 0f, -50f * 5,
            0f, 0f, 2.5f, 0f, -50f * 5,
            0f, 0f, 0f, 1f, 0f};

    // Saturation matrices computed from a saturation factor and luma weights
    // saturation level 40
    static float saturationFactorA = (40 > 0 ? 3 * 40 : 40) / 100f + 1;
    /**
     * The luma weights sum to 1, so every color row of a saturation matrix also sums to 1 and
     * grays pass through unchanged.
     */
    static float lumaRed = 0.3086f, lumaGreen = 0.6094f, lumaBlue = 0.0820f;
    /**
     * Level 40 gives a factor of 120/100 + 1 = 2.2; the red diagonal is −1.2·0.3086 + 2.2 ≈ 1.83.
     * The fifth row makes 25 entries.
     */
    public static float[] saturationMatrix1 = {
            (1 - saturationFactorA) * lumaRed + saturationFactorA, (1 - saturationFactorA) * lumaGreen, (1 - saturationFactorA) * lumaBlue, 0, 0,
            (1 - saturationFactorA) * lumaRed, (1 - saturationFactorA) * lumaGreen + saturationFactorA, (1 - saturationFactorA) * lumaBlue, 0, 0,
            (1 - saturationFactorA) * lumaRed, (1 - saturationFactorA) * lumaGreen, (1 - saturationFactorA) * lumaBlue + saturationFactorA, 0, 0,
            0, 0, 0, 1, 0,
            0, 0, 0, 0, 1};

    // saturation level 70
    static float saturationFactorB = (70 > 0 ? 3 * 70 : 70) / 100f + 1;
    static float lumaRedB = 0.3086f, lumaGreenB = 0.6094f, lumaBlueB = 0.0820f;
    /**
     * Level 70 gives a factor of 210/100 + 1 = 3.1, so colors are pushed further from gray than in
     * the first matrix.
     */
    public static float[] saturationMatrix2 = {
            (1 - saturationFactorB) * lumaRedB + saturationFactorB, (1 - saturationFactorB) * lumaGreenB, (1 - saturationFactorB) * lumaBlueB, 0, 0,
            (1 - saturationFactorB) * lumaRedB, (1 - saturationFactorB) * lumaGreenB + saturationFactorB, (1 - saturationFactorB) * lumaBlueB, 0, 0,
            lumaRedB * (1 - saturationFactorB), lumaGreenB * (1 - saturationFactorB), lumaBlueB * (1 - saturationFactorB) + saturationFactorB, 0, 0,
            0, 0, 0, 1, 0,
            0, 0, 0, 0, 1,};
}
