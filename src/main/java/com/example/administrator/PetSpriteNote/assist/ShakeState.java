/*
 * Holds one pending vibration pattern chosen from shake, and accepts a new one only when the last
 * pattern has played and the interval count is zero.
 */
package com.example.administrator.PetSpriteNote.assist;

//设置震动的类
public class ShakeState {
    public int shakeID;//震动的下标
    public long shake[][];//震动的数组
    public boolean isPlayed;//是否已经放过
    public int shake_num;//震动的数量
    public int shake_count;//设置震动间隔播放的计数
    public int shake_max_count;//设置震动间隔播放的计数的最大值

    public ShakeState() {
        shakeID = 0;
        shake = new long[][] {{0, 50, 50, 200},
                {0, 200, 30, 500}};
        isPlayed = false;
        // With shake_num at 1, only row 0 can be chosen: addShake(1) gives 1 >= 1, so shakeID
        // falls back to 0.
        shake_num = 1;
        shake_count = 0;//初始设置震动播放计数为0
        shake_max_count = 3000;
    }

    public void addShake(int id) {
        // A request made while the count is nonzero or the last pattern is still unplayed is
        // dropped, not queued.
        if(shake_count == 0) {//震动播放计数为0，可以添加震动
            if(isPlayed == true) {//上一次震动已经放过
                if(isPlayed == true) {
                    if(id >= shake_num)
                        shakeID = 0;//下标错误
                    else
                        shakeID = id;
                    isPlayed = false;//标记为尚未播放
                }
            }
        }
    }
    public void clearShake() {//清除震动信息
        isPlayed = true;//把震动修改为已经放过
        shakeID = 0;//清除震动下标
        shake_count = 0;//清除震动播放计数
    }
}
