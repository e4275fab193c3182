/*
 * LitePal-persisted record for one video entry in a folder, holding its path, thumbnail name and
 * an in-memory bitmap. The edit adapter reads these flags and the bitmap to choose what to draw.
 */
package com.example.administrator.PetSpriteNote.master;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class Cnvideofolderedit extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = -6148796898191409491L;
    public int note_ID=0;
    public int degree=0;
    public String note_imagepath="";
    public String note_imagemini="";

    public boolean isedit=false;
    public boolean isdel=false;
    public boolean isupdate=false;
    public boolean issavebit=false;
    public boolean isloadbmp=false;
    /**
     * transient keeps the bitmap out of Java serialization; it is only an in-memory copy for
     * display.
     */
    public transient Bitmap bitmap=null;

    public Cnvideofolderedit(int id) {
        note_ID = id;
    }

    public void clearfolder()
    {
        // Resets the number to 1, because the adapter calls this only when the entry is the only
        // one left.
        note_ID=1;
        degree=0;
        note_imagepath="";
        note_imagemini="";
        isedit=false;
        isdel=false;
        isupdate=false;
        issavebit=false;
        isloadbmp=false;
        bitmap=null;
    }
}
