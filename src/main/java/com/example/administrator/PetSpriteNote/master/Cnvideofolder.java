/*
 * LitePal-persisted record for one video folder: its number, its creation time, theme text,
 * thumbnail names and video count. The constructor stamps the current time and empties the
 * contents. clearfolder empties the contents but keeps the number and the time, which is how the
 * list adapter resets the last remaining folder.
 */
package com.example.administrator.PetSpriteNote.master;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

public class Cnvideofolder extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = -8829441619408810794L;
    public int note_ID=0;
    public int note_num=0;//收纳视频数量
    public String degree="";
    public String note_text="";
    public String note_imagepath="";
    /**
     * Thumbnail file names joined by "|#". The folder adapter splits on that separator to delete
     * each file.
     */
    public String note_imagemini="";
    public String note_imageaudio="";
    public int planyear=0;
    public int planmonth=0;
    public int planday=0;
    public int planhour=0;
    public int planminute=0;
    public int plansecond=0;
    public boolean isedit=false;
    public boolean isdel=false;
    public boolean isupdate=false;

    public Cnvideofolder(int id)
    {
        insertfolder(id);
    }

    public boolean insertfolder(int id)
    {
        note_ID=id;
        Calendar cal=Calendar.getInstance();
        planyear=cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores January as 1 for display.
        planmonth=cal.get(Calendar.MONTH)+1;
        planday=cal.get(Calendar.DATE);
        planhour=cal.get(Calendar.HOUR_OF_DAY);
        planminute=cal.get(Calendar.MINUTE);
        plansecond=cal.get(Calendar.SECOND);
        clearfolder();
        return true;
    }

    public void clearfolder()
    {
        note_num=0;
        degree="";
        note_text="";
        note_imagepath="";
        note_imagemini="";
        note_imageaudio="";
        isedit=false;
        isdel=false;
        isupdate=false;
    }

}
