/*
 * Shows a list of Cplan trips, one row per entry, colouring each row by its m_state and printing
 * its number, text and date. Taps on a row's edit area flag the entry's isedit; taps on its delete
 * button open a confirmation dialog built by showDelDialog, whose confirm button calls removeData
 * with the position captured at tap time. removeData changes both the stored records and the
 * shared list, then reaches into the hosting Activity's content view to hide the list or update
 * the total-count label. The Activity's layout must therefore contain noteplan_recycler and
 * catalog_grid_text3.
 */
package com.example.administrator.PetSpriteNote.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;

import java.util.List;

//计划单适配器
public class CnoteplanAdapter extends RecyclerView.Adapter<CnoteplanAdapter.ViewHolder> {
    /**
     * Host screen, used only by removeData to find views outside the list.
     */
    private Activity mainActivity;
    /**
     * Shared with the caller by reference; removeData keeps planID numbering contiguous only if it
     * already is, since it just decrements every entry after a removed one.
     */
    private List<Cplan> mCnoteList;
    /**
     * jiange is the separator image and menulayout the row background; both change with the trip
     * state.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View menuView;
        TextView menuxuhao;
        TextView menuplan;
        TextView menuplandate;
        TextView menuplanstate;
        RelativeLayout menueditbt;
        Button menudelbt;
        LinearLayout menulayout;
        ImageView jiange;

        public ViewHolder(View view) {//构造RecyclerView里面的子布局
            super(view);
            menuView = view;//菜单栏的布局
            menuxuhao = (TextView) view.findViewById(R.id.menu_recycler_text1);
            menuplan = (TextView) view.findViewById(R.id.main_menu_text1);
            menuplandate = (TextView) view.findViewById(R.id.main_menu_text2);
            menuplanstate = (TextView) view.findViewById(R.id.main_menu_text3);
            menueditbt = (RelativeLayout) view.findViewById(R.id.noteplan_recycler_layout);
            menudelbt=(Button)view.findViewById(R.id.noteplan_view_del_button);
            menulayout= (LinearLayout) view.findViewById(R.id.recycler_layout);
            jiange= (ImageView) view.findViewById(R.id.main_note_image4);
        }

    }

    public CnoteplanAdapter(List<Cplan> CnoteList,Activity mainact) {
        mCnoteList = CnoteList;
        mainActivity=mainact;
    }
    //创建子布局的VIEW
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noteplan_view_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //Item的点击事件，编辑行程的内容
        holder.menueditbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION (-1) is returned when the holder no longer maps to an entry, for
                // example while its row animates out after a removal; returning here avoids
                // indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) return;
                Cplan cplan = mCnoteList.get(position);
                if (v.getId() == R.id.noteplan_recycler_layout) {
                    // Only flags the entry; no redraw or navigation happens here.
                    mCnoteList.get(position).isedit = true;//编辑
                }
            }
        });
        //Item的删除点击事件，清空或者删除该计划单
        holder.menudelbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                // Same guard as the edit listener, since a delete tap can also land on a row that
                // is being removed.
                if (position == RecyclerView.NO_POSITION) return;
                Cplan cplan = mCnoteList.get(position);
                final Context context=v.getContext();
                if(v.getId() == R.id.noteplan_view_del_button){
                    // The position is fixed now and carried through the dialog to removeData, so
                    // it refers to the list as it was at tap time.
                    showDelDialog(v.getContext(), cplan, position);
                }
            }
        });
        return holder;
    }

    @Override//对子布局VIEW赋值
    public void onBindViewHolder(ViewHolder holder, int position) {

        Cplan cplan = mCnoteList.get(position);
        String planstatetext;
        // m_state picks colours, background and separator: 0 expired (grey), 1 departing soon (red
        // number and status), 2 not yet departed (translucent blue), 3 today not departed, 4 today
        // already reminded; 3 and 4 look alike and differ only in status text. Any other value is
        // drawn exactly like expired.
        switch (cplan.m_state) {
            case 0://已过期
                // Colours are #AARRGGBB: DD is alpha 221 of 255, so expired text is slightly
                // translucent grey while its status line (FF) is opaque.
                holder.menuxuhao.setTextColor(Color.parseColor("#DD5a5b5a"));
                holder.menuplan.setTextColor(Color.parseColor("#DD5a5b5a"));
                holder.menuplandate.setTextColor(Color.parseColor("#DD5a5b5a"));
                holder.menuplanstate.setTextColor(Color.parseColor("#FF5a5b5a"));
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk5);
                holder.jiange.setImageResource(R.drawable.jiange5);
                planstatetext = "——已过期";
                break;
            case 1://最近将出行
                holder.menuxuhao.setTextColor(Color.parseColor("#FFFF1A1A"));
                holder.menuplan.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplandate.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplanstate.setTextColor(Color.parseColor("#FFFF1A1A"));
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk7);
                holder.jiange.setImageResource(R.drawable.jiange3);
                planstatetext = "——最近将出行";
                break;
            case 2://未出行
                holder.menuxuhao.setTextColor(Color.parseColor("#CC023f5a"));
                holder.menuplan.setTextColor(Color.parseColor("#CC023f5a"));
                holder.menuplandate.setTextColor(Color.parseColor("#CC023f5a"));
                holder.menuplanstate.setTextColor(Color.parseColor("#CC023f5a"));
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk1);
                holder.jiange.setImageResource(R.drawable.jiange4);
                planstatetext = "——未出行";
                break;
            case 3://今日未出行
                holder.menuxuhao.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplan.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplandate.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplanstate.setTextColor(Color.parseColor("#FFFF1A1A"));
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk1);
                holder.jiange.setImageResource(R.drawable.jiange3);
                planstatetext = "——今日行程：未出行";
                break;
            case 4://今日已提醒
                holder.menuxuhao.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplan.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplandate.setTextColor(Color.parseColor("#FF023f5a"));
                holder.menuplanstate.setTextColor(Color.parseColor("#FFFF1A1A"));
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk1);
                holder.jiange.setImageResource(R.drawable.jiange3);
                planstatetext = "——今日行程：已提醒";
                break;
            default://已过期
                holder.menuxuhao.setTextColor(Color.parseColor("#DD5a5b5a"));
                holder.menuplan.setTextColor(Color.parseColor("#DD5a5b5a"));
                holder.menuplandate.setTextColor(Color.parseColor("#DD5a5b5a"));
                holder.menuplanstate.setTextColor(Color.parseColor("#FF5a5b5a"));
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk5);
                holder.jiange.setImageResource(R.drawable.jiange5);
                planstatetext = "——已过期";
                break;
        }
        // The number shown is planID, not the list position, so the row numbers stay in order only
        // while removeData keeps planIDs in step with the list.
        holder.menuxuhao.setText(Integer.toString(cplan.planID)+".");
        // An empty plantext gets a placeholder instead of leaving the label with nothing after it.
        if(cplan.plantext.length()==0){
            holder.menuplan.setText("行程说明:空！");
        }else {
         holder.menuplan.setText("行程说明:" + cplan.plantext);
        }
        // planmonth gets 1 added, so a stored 0 prints as 1月. Hour and minute are not padded:
        // planhour 9 and planminute 5 print as 9点5分.
        holder.menuplandate.setText("行程日期:" + Integer.toString(cplan.planyear) +"年"+ Integer.toString(cplan.planmonth+1) + "月" + Integer.toString(cplan.planday)+"日"+Integer.toString(cplan.planhour)+"点"+Integer.toString(cplan.planminute)+"分");
        holder.menuplanstate.setText(planstatetext);
    }
    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }
    //删除或清空指定位置的行程item
    public void removeData(Context context,int position) {
            // With one entry left the row is never removed: the entry is cleared and saved in
            // place so one record remains, and the list is hidden and the total set to 0 instead.
            if(mCnoteList.size()==1){//行程单内容被清空
                //行程有一个时，只能清空不能删除
                mCnoteList.get(position).clearplan();
                mCnoteList.get(position).save();
                // Redraws the cleared row; it stays in the adapter even though the RecyclerView is
                // made invisible below.
                notifyDataSetChanged();
                // android.R.id.content is the Activity's content root; the lookups below return
                // null if its layout lacks these IDs, and the calls on them would then throw.
                View notemy_layout = mainActivity.findViewById(android.R.id.content);
                RecyclerView noteplanRecyclerView=(RecyclerView) notemy_layout.findViewById(R.id.noteplan_recycler);
                noteplanRecyclerView.setVisibility(View.INVISIBLE);
                TextView totalnum= (TextView) notemy_layout.findViewById(R.id.catalog_grid_text3);
                totalnum.setText("合计："+Integer.toString(0)+ "条");
            }else{
                //行程不只有一个时，才可以删除
                int i = position + 1;//从下一个
                for (; i < mCnoteList.size(); i++) {
                    mCnoteList.get(i).planID--;//后面的自动减一
                    mCnoteList.get(i).save();
                }
                // The entry's own record is deleted before it leaves the list; swapping these two
                // lines would make get(position) return the next entry instead.
                mCnoteList.get(position).delete();
                mCnoteList.remove(position);//点击位置的内容从数据库和界面数组删除，适配器动画删除
                notifyItemRemoved(position);
                // Rebinds every row from position to the end so they show the decremented planIDs;
                // removing index 1 of 5 leaves 4 entries, giving range (1, 3) over the three
                // shifted rows.
                notifyItemRangeChanged(position, mCnoteList.size() - position);
                View notemy_layout = mainActivity.findViewById(android.R.id.content);
                TextView totalnum= (TextView) notemy_layout.findViewById(R.id.catalog_grid_text3);
                totalnum.setText("合计："+Integer.toString(mCnoteList.size())+ "条");
            }
}
    //显示删除确认对话框
    public void showDelDialog(final Context context ,Cplan cplan,final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.NoBackGroundDialog);
        builder.setIcon(R.mipmap.delplanicon);
        // The title reflects the count when the dialog opens, matching removeData's own one-entry
        // check.
        if(getItemCount()==1){
            builder.setTitle("清空行程内容");
            builder.setMessage("您确定要清空吗？");
        }else{
            builder.setTitle("删除该行程");
            builder.setMessage("您确定要删除吗？");
        }
        // Confirm performs the change; cancel does nothing beyond the dialog closing itself, which
        // AlertDialog does after any of its buttons.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeData(context,position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(false);
        dialog.show();
        // Buttons are fetched only after show(), since AlertDialog creates them when it is first
        // shown and getButton returns null before that.
        Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);//确定按钮
        Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);//取消按钮
        button1.setGravity(Gravity.CENTER);
        button1.setBackgroundResource(R.drawable.bt_background);
        // setWidth takes pixels, so the button's width differs across screen densities.
        button1.setWidth(400);
        button2.setGravity(Gravity.CENTER);
        button2.setBackgroundResource(R.drawable.bt_background);
        button2.setWidth(400);
        // The cast relies on the dialog's button bar being a LinearLayout. Weight 10 on both
        // buttons makes them share the row equally, with 20 px side margins and 40 px top and
        // bottom margins.
        LinearLayout.LayoutParams buttonLp = (LinearLayout.LayoutParams) button1.getLayoutParams();
        buttonLp.weight = 10;
        buttonLp.gravity=Gravity.CENTER;
        buttonLp.leftMargin = 20;
        buttonLp.rightMargin = 20;
        buttonLp.topMargin = 40;
        buttonLp.bottomMargin = 40;
        button1.setLayoutParams(buttonLp);
        LinearLayout.LayoutParams buttonLp2 = (LinearLayout.LayoutParams) button2.getLayoutParams();
        buttonLp2.weight = 10;//权重
        buttonLp2.gravity=Gravity.CENTER;
        buttonLp2.leftMargin = 20;
        buttonLp2.rightMargin = 20;
        buttonLp2.topMargin = 40;
        buttonLp2.bottomMargin = 40;
        button2.setLayoutParams(buttonLp2);
    }
}
