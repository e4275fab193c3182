/*
 * Keeps a fixed-size pool of TargetWeaponAc slots, where a slot with ID 0 and type 0 counts as
 * free and num counts the filled ones. Adding fills the first free slot, and deleting empties the
 * first slot whose ID matches. clear frees every slot.
 */
package com.example.administrator.PetSpriteNote.assist;

//定义操作目标工具类
public class TargetUtil {
    public TargetWeaponAc[] target;
    public int num, num_max;
    public TargetUtil(int n) {
        num_max = n;
        num = 0;
        // The slots are all created up front and reused, so add and delete only rewrite their
        // fields.
        target = new TargetWeaponAc[n];
        for(int i = 0;i < n;i++)
            target[i] = new TargetWeaponAc();
    }

    public boolean addTargetWeaponAc(int id, int ty) {
        // This returns false once num reaches the capacity, without scanning.
        if(num >= num_max) return false;
        for(int i = 0;i < num_max;i++) {
            if(target[i].ID == 0 && target[i].type == 0) {
                target[i].ID = id;
                target[i].type = ty;
                num++;
                return true;
            }
        }
        return false;
    }

    public boolean delTargetWeaponAc(int id) {
        if(num <= 0) return false;
        for(int i = 0;i < num_max;i++) {
            // Only the ID is matched, so if one ID is stored twice, each call removes only the
            // lower-index copy.
            if(target[i].ID == id) {
                target[i].ID = 0;
                target[i].type = 0;
                num--;
                return true;
            }
        }
        return false;
    }

    public void clear() {
        for(int i = 0;i < num_max;i++) {
            target[i].ID = 0;
            target[i].type = 0;
        }
        num = 0;
    }
}
