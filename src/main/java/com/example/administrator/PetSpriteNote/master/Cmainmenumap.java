/*
 * Holds main-menu screen state: the selected menu number, which insertnotetop stores and always
 * returns true, plus three popup flags.
 */
package com.example.administrator.PetSpriteNote.master;

//建立主界面所需的变量，如小P左边的主菜单按键。
public class Cmainmenumap {
    public int menu_ID = 0;//主菜单项目的编号
    public boolean isedit = false;//是否弹出新建笔记界面,也可能是新建图片文件夹，图片编辑，音频编录
    public boolean isdel=false;//是否弹出模块删除界面，也可能是一致分类查看，删除多个笔记与文件夹
    public boolean isreturn=false;//是否需要返回上一个界面
    //记录选中的主菜单编号
    public boolean insertnotetop(int note_id){
        menu_ID=note_id;
        return true;
    }
}
