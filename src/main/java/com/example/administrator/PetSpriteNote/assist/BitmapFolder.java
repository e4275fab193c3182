/*
 * Holds one Bitmap with a loaded flag and an ID: loadbitmap stores all three, and clearbitmap
 * recycles any held bitmap and resets them.
 */
package com.example.administrator.PetSpriteNote.assist;

import android.graphics.Bitmap;

public class BitmapFolder {
    public Bitmap bitmap=null;
    public boolean isLoaded=false;
    public int bitID=0;
    public void clearbitmap(){
        if(bitmap!=null)bitmap.recycle();isLoaded=false;bitID=0;bitmap=null;
    }
    public void loadbitmap(Bitmap temp,int ID){
        bitmap=temp;
        isLoaded=true;
        bitID=ID;
    }
}
