/*
 * Keeps the state shared by the new-note and multi-delete screens: the current and selected note
 * numbers, a creation date and time split into fields, and text held per paragraph. insertnotetop
 * stores the number and the current time, while selectnote changes only the selection.
 */
package com.example.administrator.PetSpriteNote.master;

import java.util.Calendar;
import java.util.Vector;

//建立新建笔记/删除多个笔记的一致变量，可以避免同一操作变量矛盾对页面效果造成干扰。
public class Cmymenunote {
    public Vector<Vector<Integer>> vectorbell;//设置提醒响铃向量
    public Vector<Vector<String>> vectortest;//用于测试页面二维数组添加元素
    public Vector<Vector<Integer>> vectortop;//置顶向量
    public int note_ID = 0;//当前笔记编号
    public int note_select_ID = 0;//选中的笔记编号
    //计划日期，只记录到天，并加入周信息
    public int note_week= 0;
    public int note_year = 0;
    public int note_month = 0;
    public int note_day = 0;
    //计划时间，只记录到分钟
    public int note_hour = 0;
    public int note_minute = 0;
    public Vector<String> note_text = new Vector<String>();//每段笔记的文本信息
    public int m_state = 0;//进入该界面的触发状态
    //新建笔记，记录编号与当前时间
    public boolean insertnotetop(int note_id){
        note_ID=note_id;
        Calendar calendar = Calendar.getInstance();
        note_year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January reads 0 and is stored as 1.
        note_month = calendar.get(Calendar.MONTH) + 1;
        note_day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives Monday 1
        // through Saturday 6 and Sunday 0.
        note_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //这里由于获取到的个位默认为星期天对应的0，所以要补充为其真正的第7级
        note_week = note_week == 0 ? 7 : note_week;
        //时、分
        note_hour = calendar.get(Calendar.HOUR_OF_DAY);
        note_minute = calendar.get(Calendar.MINUTE);
        return true;
    }
    public void selectnote(int note_id){
        //修改选中的笔记编号
         note_select_ID=note_id;
    }
}
