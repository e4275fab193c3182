/*
 * Stores a rectangle as integer left-top and right-bottom corners; the constructor copies the four
 * values unchanged and does not check their order.
 */
package com.example.administrator.PetSpriteNote.assist;

public class BitAreaCoord{
    public int lefttopx,lefttopy;
    public int rightbottomx,rightbottomy;
    public BitAreaCoord(int lefttopx,int lefttopy,int rightbottomx,int rightbottomy){
        this.lefttopx=lefttopx;
        this.lefttopy=lefttopy;
        this.rightbottomx=rightbottomx;
        this.rightbottomy=rightbottomy;
    }
}
