/*
 * LitePal-persisted settings and counters for the main screen, with defaults such as a 60-second
 * video limit and a 30-minute recording limit. The constructor records the current time as the
 * login time.
 */
package com.example.administrator.PetSpriteNote.master;

import org.litepal.crud.LitePalSupport;

public class Mastermenu extends LitePalSupport {
     public  int      petsprite_level=1;
     public  long     loginTimeInMillis=0;
     public  int      loginTimes=1;
     public  int      videosecondmax=60;//录像最大秒数,默认60
     public  int      voiseminutemax=30;//录音最大分钟数,默认30
     public  int      m_state=1;
     public  int      notenum=0;
     public  int      plansnum=0;
     public  int      imagenum=0;
     public  int      videonum=0;
     public  int      main_backgroudID=1;
     public  boolean  isleveluptoday=false;
     public  boolean  isLoginSameDay=false;

     public Mastermenu()
     {
         initMastermenu();
     }

     public  boolean initMastermenu()
     {
         // Milliseconds since the epoch, from System.currentTimeMillis.
         loginTimeInMillis=System.currentTimeMillis();
         return true;
     }
}
