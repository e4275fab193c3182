package com.example.administrator.PetSpriteNote.assist;

public class Parameter {
    public int parameter,attribute,value,touchdownused;
    public float valuex,valuey;
    public int ispushcunt;
    public boolean isdoubleclick;
    public volatile boolean isTime;
    public volatile int Timecount;
    private volatile Thread counter;//正在倒计时的线程
    public Parameter(int parameter,int attribute,int value)	{
        this.parameter=parameter;
        this.attribute=attribute;
        this.value=value;
        valuex = 0;
        valuey = 0;
        ispushcunt = 0;
        isdoubleclick = false;
        isTime = true;
        Timecount = 0;
    }
    /**
     * Starts a countdown of time ticks, about 600 ms each, on a new thread; the returned value is
     * false because isTime was just cleared.
     */
    public boolean CountTimeStart(int time){
        isTime = false;
        Timecount = time;
        counter = new Thread(){
            public void run() {
                // The loop ends once the count reaches zero, so a time of zero or less finishes
                // after the first pass, or once a later call has started its own countdown.
                while(!isTime && counter == this) {
                    if(Timecount > 0)
                        Timecount -= 1;
                    if(Timecount <= 0) {
                        Timecount = 0;
                        isTime = true;
                    }
                    try {
                        sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        counter.start();
        return isTime;
    }
}
