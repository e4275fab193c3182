package com.example.administrator.PetSpriteNote.assist;

/**
 * The two values mark the screen orientation: HP is landscape and SP is portrait.
 */
enum ScreenOrien {
    HP,//横屏
    SP//竖屏
}
