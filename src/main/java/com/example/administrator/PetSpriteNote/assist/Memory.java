/*
 * Returns the JVM heap bytes in use now, as total minus free memory.
 */
package com.example.administrator.PetSpriteNote.assist;

public class Memory {
    public static long used(){
        long total=Runtime.getRuntime().totalMemory();
        long free=Runtime.getRuntime().freeMemory();
        return total-free;
    }
}
