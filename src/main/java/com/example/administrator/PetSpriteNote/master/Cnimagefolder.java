/*
 * Image-folder record that LitePal can persist and that can be passed as a Serializable. The
 * constructor hands off to insertfolder. insertfolder sets the number, stamps the current date and
 * time down to the second, and then calls clearfolder. clearfolder empties the text, path and
 * page-count fields and sets all three flags to false. clearfolder leaves the number and the time
 * stamp alone, so after a reset the folder keeps both.
 */
package com.example.administrator.PetSpriteNote.master;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

//图片文件夹实体，记录文本、图片路径、缩略图路径与音频路径
public class Cnimagefolder extends LitePalSupport implements Serializable{
    private static final long serialVersionUID = -515420192068066849L;
    public int note_ID=0;//文件夹编号，默认为0
    public int note_num=0;//记录有多少个独立的编辑页
    public String degree="";//记录多个图片分别在哪一个
    public String note_text="";//编录的文本数据
    public String note_imagepath="";//编录时图片路径
    public String note_imagemini="";//图片缩略图路径
    public String note_imageaudio="";//音频路径
    //计划时间，用于文件夹里的文件命名
    public int planyear = 0;
    public int planmonth = 0;
    public int planday = 0;
    public int planhour = 0;
    public int planminute = 0;
    public int plansecond = 0;
    //该弹出页修改选项
    public boolean isedit=false;//是否进来编辑
    public boolean isdel=false;//是否进来删除
    public boolean isupdate=false;//标记该本文件是否已经添加完整
    //构造函数，实现了文件夹对象的初始化
    public Cnimagefolder(int note_id){
        insertfolder(note_id);
    }
    public boolean insertfolder(int note_id){
        //给予编号
        this.note_ID=note_id;
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        planyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, hence the +1; HOUR_OF_DAY below is the 24-hour value, so 3
        // pm stores 15.
        planmonth = calendar.get(Calendar.MONTH) + 1;
        planday = calendar.get(Calendar.DAY_OF_MONTH);
        //时、分、秒
        planhour = calendar.get(Calendar.HOUR_OF_DAY);
        planminute = calendar.get(Calendar.MINUTE);
        plansecond = calendar.get(Calendar.SECOND);
        //数据存储记录点初始化
        clearfolder();
        return true;
    }
    public void clearfolder(){
        //初始化文件夹信息
        note_num=0;//记录有多少个独立的编辑页
        degree="";//记录多个图片分别在哪一个
        note_text="";//编录的文本数据
        note_imagepath="";//编录时图片路径
        note_imagemini="";//图片缩略图路径
        note_imageaudio="";//音频路径
        //该弹出页修改选项
        isedit=false;//是否进来编辑
        isdel=false;//是否进来删除
        isupdate=false;//标记该本文件是否已经添加完整
    }
}
