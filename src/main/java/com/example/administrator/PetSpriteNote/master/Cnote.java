/*
 * Note record persisted through LitePal and passed as a Serializable, holding its number, page
 * settings, creation date and time, text, and six attachment slots. The constructor calls
 * insertnotetop, which stamps the current time and the weekday name. filetime turns that stamp
 * into the key the list adapter uses to build the names of a note's files. Each slot pairs a type
 * code pagN with a presence flag isExitpagN, and calnum turns these into the image, recording and
 * video counts shown in the list. The getters and setters read and write the plain fields
 * directly.
 */
package com.example.administrator.PetSpriteNote.master;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

//建立存储笔记信息的主要对象，可进一步填充进SQLite数据库
public class Cnote extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1683117959542540516L;
    public int page_ID=0;//页面编号，默认为0
    public int note_ID=0;//笔记编号，默认为0
    //计划日期，只记录到天，并加入周信息
    public int note_week=0;
    public int note_year = 0;
    public int note_month = 0;
    public int note_day = 0;
    //计划时间，记录到秒
    public int note_hour = 0;
    public int note_minute = 0;
    public int note_second=0;
    //笔记页数，默认为3
    public int page_num = 3;
    //笔记文本
    public String note_text="";
    //星期文本
    public String textweek="";
    //计量
    public int timeCount1=0;
    public int timeCount2=0;
    public int timeCount3=0;
    public int timeCount4=0;
    public int timeCount5=0;
    public int timeCount6=0;
    public boolean isedit=false;//是否进来编辑
    public boolean isdel=false;//是否进来删除
    public boolean isupdate=false;//用于文本编录后保存
    public int pag=0;
    //各编录位置的类型：1图片，2录音，3视频
    public int pag1=1;public int pag2=1;public int pag3=2;
    public int pag4=2;public int pag5=3;public int pag6=3;
    //显示计量
    public int imageflag = 0;
    public int imagenum=0;
    public int voisenum=0;
    public int videonum=0;
    //记录各编录位置是否存在内容，默认为false
    public boolean isExitpag1=false;
    public boolean isExitpag2=false;
    public boolean isExitpag3=false;
    public boolean isExitpag4=false;
    public boolean isExitpag5=false;
    public boolean isExitpag6=false;
    /**
     * Recounts from zero on each call, counting a slot by its type code only when its isExitpag
     * flag is true. With the default types and only slots 1 and 3 present, this gives imagenum 1,
     * voisenum 1 and videonum 0. A type code other than 1, 2 or 3 is counted nowhere.
     */
    public void calnum(){
        //统计图片、录音、视频数量
        imagenum=0;voisenum=0;videonum=0;
        if(isExitpag1){
            if(pag1==1){imagenum++;}else if(pag1==2){voisenum++;}
            else if(pag1==3){videonum++;}
        }
        if(isExitpag2){
            if(pag2==1){imagenum++;}else if(pag2==2){voisenum++;}
            else if(pag2==3){videonum++;}
        }
        if(isExitpag3){
            if(pag3==1){imagenum++;}else if(pag3==2){voisenum++;}
            else if(pag3==3){videonum++;}
        }
        if(isExitpag4){
            if(pag4==1){imagenum++;}else if(pag4==2){voisenum++;}
            else if(pag4==3){videonum++;}
        }
        if(isExitpag5){
            if(pag5==1){imagenum++;}else if(pag5==2){voisenum++;}
            else if(pag5==3){videonum++;}
        }
        if(isExitpag6){
            if(pag6==1){imagenum++;}else if(pag6==2){voisenum++;}
            else if(pag6==3){videonum++;}
        }
    }
    /**
     * The date and time part of the names of this note's files. Month, day, hour, minute and second
     * take two digits each, so 2020-1-12 3:04:05 gives "20200112030405" and no two times share it.
     */
    public String filetime(){
        // Each term is promoted to long by its L multiplier, and that is required: the year term
        // alone, 2020 giving 20200000000000, is far past the int range.
        return Long.toString(note_year*10000000000L+note_month*100000000L+note_day*1000000L
                +note_hour*10000L+note_minute*100L+note_second);
    }
    //构造函数，实现了笔记对象的初始化
    public Cnote(int note_id){
        insertnotetop(note_id);
    }
    //记录编号与当前时间
    public boolean insertnotetop(int note_id) {
        this.note_ID = note_id;
        Calendar calendar = Calendar.getInstance();
        note_year = calendar.get(Calendar.YEAR);
        note_month = calendar.get(Calendar.MONTH) + 1;
        note_day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.DAY_OF_WEEK gives Sunday 1 to Saturday 7, so subtracting one puts Saturday at 6
        // and Sunday at 0.
        note_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //这里由于获取到的个位默认为星期天对应的0，所以要补充为其真正的第7级
        note_week = note_week == 0 ? 7 : note_week;
        // After the mapping note_week is always 1 to 7, so every day gets a name; the default
        // branch would keep the previous textweek.
        switch (note_week){
            case 1:
                textweek="星期一";break;
            case 2:
                textweek="星期二";break;
            case 3:
                textweek="星期三";break;
            case 4:
                textweek="星期四";break;
            case 5:
                textweek="星期五";break;
            case 6:
                textweek="星期六";break;
            case 7:
                textweek="星期日";break;
            default:break;
        }
        //时、分
        note_hour = calendar.get(Calendar.HOUR_OF_DAY);
        note_minute = calendar.get(Calendar.MINUTE);
        //秒
        note_second = calendar.get(Calendar.SECOND);
        return true;
    }
    //设置页面编号与页数
    public boolean setnotepage(int page_id,int num){
        // Stores both values as given; the method always returns true.
        this.page_ID=page_id;
        this.page_num=num;
        return true;
    }
    //公开取笔记实体数据接口
    public int getPage_ID(){
        return this.page_ID;
    }
    public int getNote_ID(){
        return this.note_ID;
    }
    public int getNote_week(){
        return this.note_week;
    }
    public int getNote_year(){
        return this.note_year;
    }
    public int getNote_month(){
        return this.note_month;
    }
    public int getNote_day(){
        return this.note_day;
    }
    public int getNote_hour(){
        return this.note_hour;
    }
    public int getNote_minute(){
        return this.note_minute;
    }
    public int getPage_num(){
        return this.page_num;
    }
    public String getNote_text(){return this.note_text;}
    //公开修改笔记实体数据接口
    public void setPage_ID(int page_id){this.page_ID=page_id;}
    public void setNote_ID(int note_id){this.note_ID=note_id;}
    public void setNote_week(int note_week){this.note_week=note_week;}
    public void setNote_year(int note_year){this.note_year=note_year;};
    public void setNote_month(int note_month){this.note_month=note_month;};
    public void setNote_day(int note_day){this.note_day=note_day;};
    public void setNote_hour(int note_hour){this.note_hour=note_hour;};
    public void setNote_minute(int note_minute){this.note_minute=note_minute;};
    public void setPage_num(int pag_num){this.page_num=pag_num;};
    public void setNote_text(String note_text){this.note_text=note_text;};
}
