/*
 * Holds width and height offsets for a menu image group and a button group. All four start at
 * zero, and setMoveOffset replaces them together.
 */
package com.example.administrator.PetSpriteNote.assist;

//预载说明一共有两个：
public class TempBitMenuMoveOffset {
    //控件图片组移动的偏移量(左下角)
    public int menuWmoveOffset, menuHmoveOffset;
    //控件按钮Button组移动的偏移量(左下角)
    public int buttonWmoveOffset, buttonHmoveOffset;

    public TempBitMenuMoveOffset() {
        menuWmoveOffset = 0;
        menuHmoveOffset = 0;
        buttonWmoveOffset = 0;
        buttonHmoveOffset = 0;
    }

    //设置移动的偏移量
    public void setMoveOffset(int menuW, int menuH, int buttonW, int buttonH) {
        menuWmoveOffset = menuW;
        menuHmoveOffset = menuH;
        buttonWmoveOffset = buttonW;
        buttonHmoveOffset = buttonH;
    }
}
