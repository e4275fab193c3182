/*
 * LitePal-persisted plan with a scheduled date and time, a creation timestamp, a weekday number
 * and Chinese weekday name, text, a state value and flags. insertplan, called by the constructor,
 * stamps both timestamps with the current time and derives the weekday. clearplan zeroes the plan
 * fields and sets isclear, leaving the creation fields as they were. The remaining methods are
 * plain getters and setters.
 */
package com.example.administrator.PetSpriteNote.master;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

public class Cplan extends LitePalSupport implements java.io.Serializable {
    private static final long serialVersionUID = 3565078106358536628L;
    public  int planID=0;
    public  int planweek=0;
    public  int planyear=0;
    public  int planmonth=0;
    public  int planday=0;
    public  int planhour=0;
    public  int planminute=0;
    public  int plansecond=0;

    public  int creatyear=0;
    public  int creatmonth=0;
    public  int creatday=0;
    public  int creathour=0;
    public  int creatminute=0;
    public  int creatsecond=0;

    public  int m_state=0;
    public  String weektext="星期一";
    public  String plantext="";

    public  boolean isedit=false;
    public  boolean isdel=false;
    public  boolean isclear=false;
    public  boolean isupdate=false;

    public Cplan(int ID)
    {
        insertplan(ID);
    }

    public boolean insertplan(int ID){
        planID=ID;
        Calendar cal=Calendar.getInstance();
        planyear=cal.get(Calendar.YEAR);
        // Stored as Calendar returns it, counting from 0, so January is 0 here, unlike
        // Cnvideofolder, which adds 1.
        planmonth=cal.get(Calendar.MONTH);
        planday=cal.get(Calendar.DATE);
        planhour=cal.get(Calendar.HOUR_OF_DAY);
        planminute=cal.get(Calendar.MINUTE);
        plansecond=cal.get(Calendar.SECOND);

        // The creation time starts equal to the plan time. Only the plan fields have setters, so
        // the creation fields keep this value unless they are assigned directly.
        creatyear=planyear;
        creatmonth=planmonth;
        creatday=planday;
        creathour=planhour;
        creatminute=planminute;
        creatsecond=plansecond;

        m_state=0;

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, and 0 is then moved to 7. For Wednesday, 4 − 1 = 3, so weektext
        // becomes 星期三.
        planweek=cal.get(Calendar.DAY_OF_WEEK)-1;//周一为1，周日为7
        if(planweek==0){
            planweek=7;
        }
        switch(planweek){
            case 1: weektext="星期一";break;
            case 2: weektext="星期二";break;
            case 3: weektext="星期三";break;
            case 4: weektext="星期四";break;
            case 5: weektext="星期五";break;
            case 6: weektext="星期六";break;
            case 7: weektext="星期日";break;
        }
        return true;
    }

    /**
     * Resets the plan date, weekday and text to defaults and sets isclear, which insertplan does
     * not reset. The creat fields are left untouched.
     */
    public void clearplan(){
        planID=0;
        planweek=0;
        planyear=0;
        planmonth=0;
        planday=0;
        planhour=0;
        planminute=0;
        plansecond=0;
        weektext="星期一";
        plantext="";
        isedit=false;
        isdel=false;
        isupdate=false;
        isclear=true;
        m_state=0;
    }

    public int getPlanID() { return planID; }

    public int getPlanweek() { return planweek; }

    public int getPlanyear() { return planyear; }

    public int getPlanmonth() { return planmonth; }

    public int getPlanday() { return planday; }

    public int getPlanhour() { return planhour; }

    public int getPlanminute() { return planminute; }

    public String getWeektext() { return weektext; }

    public String getPlantext() { return plantext; }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setPlanweek(int planweek) {
        this.planweek = planweek;
    }

    public void setPlanyear(int planyear) {
        this.planyear = planyear;
    }

    public void setPlanmonth(int planmonth) {
        this.planmonth = planmonth;
    }

    public void setPlanday(int planday) {
        this.planday = planday;
    }

    public void setPlanhour(int planhour) {
        this.planhour = planhour;
    }

    public void setPlanminute(int planminute) {
        this.planminute = planminute;
    }

    public void setPlansecond(int plansecond) {
        this.plansecond = plansecond;
    }

    public void setWeektext(String weektext) {
        this.weektext = weektext;
    }

    public void setPlantext(String plantext) {
        this.plantext = plantext;
    }
}
