package com.example.administrator.PetSpriteNote.assist;

/**
 * Where the standard-size canvas, scaled by ratio to fit the screen, sits on it: lucX and lucY
 * are its left upper corner in pixels, and so names the orientation that was measured.
 */
public class ScreenScaleResult {
    public int lucX;
    public int lucY;
    public float ratio;
    public ScreenOrien so;

    /**
     * calScale always leaves one of lucX and lucY at 0, on the side the canvas fills.
     */
    public ScreenScaleResult(int lucX, int lucY, float ratio, ScreenOrien so) {
        this.lucX = lucX;
        this.lucY = lucY;
        this.ratio = ratio;
        this.so = so;
    }
}
