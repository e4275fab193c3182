package com.example.administrator.PetSpriteNote.assist;

/**
 * Random values for the screens' choices and animations; Math.random is safe on any thread.
 */
public class CalculateUtil {
    /**
     * A random value from 0 up to, but not including, n.
     */
    public static float calculate_random(float n) {
        // For example, n = 5 gives values in [0, 5), and n = 0 always gives 0.
        return (float) (Math.random() * n);
    }

    /**
     * A random value from -n up to, but not including, n; its sign says plus or minus.
     */
    public static float calculate_random_pm(float n) {
        // Math.random() * 2 - 1 spans [-1, 1), so n = 3 gives values in [-3, 3).
        return (float) ((Math.random() * 2 - 1) * n);
    }
}
