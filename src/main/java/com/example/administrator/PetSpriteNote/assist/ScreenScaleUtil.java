package com.example.administrator.PetSpriteNote.assist;

/**
 * Fits the standard 1080x1920 canvas (1920x1080 when the screen is wider than high) into the
 * screen without changing its shape, centred on the side that is left over.
 */
public class ScreenScaleUtil {
    static final float STANDARD_LONG = 1920;
    static final float STANDARD_SHORT = 1080;

    /**
     * A square screen counts as upright (SP), because only width > height picks HP.
     */
    public static ScreenScaleResult calScale(int width, int height) {
        ScreenOrien so = width > height ? ScreenOrien.HP : ScreenOrien.SP;
        float standardWidth = so == ScreenOrien.HP ? STANDARD_LONG : STANDARD_SHORT;
        float standardHeight = so == ScreenOrien.HP ? STANDARD_SHORT : STANDARD_LONG;
        // The screen is wider in proportion than the canvas, so height sets the ratio and the
        // spare width is split evenly. For example, 2400x1080 gives ratio 1.0 and lucX (2400 -
        // 1920) / 2 = 240.
        if (width / standardWidth > height / standardHeight) {
            float ratio = height / standardHeight;
            return new ScreenScaleResult((int) ((width - standardWidth * ratio) / 2), 0, ratio, so);
        }
        // Width sets the ratio here. For example, 1080x2400 gives ratio 1.0 and lucY 240.
        float ratio = width / standardWidth;
        return new ScreenScaleResult(0, (int) ((height - standardHeight * ratio) / 2), ratio, so);
    }
}
