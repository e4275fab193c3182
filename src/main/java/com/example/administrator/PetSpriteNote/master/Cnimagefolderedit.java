package com.example.administrator.PetSpriteNote.master;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

//建立弹出页面实例，图片编辑模块
public class Cnimagefolderedit extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 6412260795804073160L;
    public int note_ID=0;//图片编辑编号
    public int degree=0;//图片页码
    public String note_imagepath="";//编录图片完全路径
    public String note_imagemini="";//裁剪后图片缩略图路径
    //该弹出页修改选项
    public boolean isedit=false;//是否进来编辑图片
    public boolean isdel=false;//是否进来删除图片
    public boolean isupdate=false;//标记该图片文件是否已经更新好
    public boolean issavebit=false;//是否需要保存为bitmap
    /**
     * A Bitmap field holds pixel memory for as long as this object is alive, so it is set back to
     * null in clearfolder.
     */
    public transient Bitmap bitmap=null;//尽量不要用，内存会报错
    //构造函数，记录编号
    public Cnimagefolderedit(int note_id){
        // Only the number is set here; every other field keeps its declared default.
        this.note_ID=note_id;
    }
    public void clearfolder(){
        //初始化文件夹信息
        note_ID=1;//文件夹编号
        degree=0;//图片页码
        note_imagepath="";//编录图片完全路径
        note_imagemini="";//裁剪后图片缩略图路径
        //该弹出页修改选项
        isedit=false;//是否进来编辑图片
        isdel=false;//是否进来删除图片
        isupdate=false;//标记该图片文件是否已经更新好
        issavebit=false;//是否需要保存为bitmap
        bitmap=null;//尽量不要用，内存会报错
    }
}
