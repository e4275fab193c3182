package com.example.administrator.PetSpriteNote.assist;

/**
 * One slot of TargetUtil's pool: a target's ID and type, both 0 while the slot is free.
 */
public class TargetWeaponAc {
    /**
     * A new slot starts free, since both fields begin at 0.
     */
    public int ID = 0;
    public int type = 0;
}
