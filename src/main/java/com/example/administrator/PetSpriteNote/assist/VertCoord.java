package com.example.administrator.PetSpriteNote.assist;

/**
 * A point or direction in space by its x, y and z.
 */
public class VertCoord {
    public float x, y, z;

    /**
     * The three values are stored exactly as given, with no normalising.
     */
    public VertCoord(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
