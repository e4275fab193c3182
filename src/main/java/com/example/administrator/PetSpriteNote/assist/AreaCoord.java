/*
 * Stores a rectangle as float left-top and right-bottom corners; the constructor copies the four
 * values unchanged and does not check their order.
 */
package com.example.administrator.PetSpriteNote.assist;

public class AreaCoord {
    public float lefttopx,lefttopy;
    public float rightbottomx,rightbottomy;
    public AreaCoord(float lefttopx,float lefttopy,float rightbottomx,float rightbottomy){
        this.lefttopx=lefttopx;
        this.lefttopy=lefttopy;
        this.rightbottomx=rightbottomx;
        this.rightbottomy=rightbottomy;
    }
}
