/*
 * Fills the main menu list: each Cmainmenumap entry becomes one row inflated from
 * main_view_recycler, and the entry's menu_ID alone decides the title, description, icon and
 * background drawn in it. onCreateViewHolder builds a row and attaches a tap listener that writes
 * back into the shared list by flagging the tapped entry's isedit. onBindViewHolder then paints
 * the row each time RecyclerView shows or recycles it. The constructor keeps the caller's list by
 * reference, so the caller and this adapter see the same entries and flags.
 */
package com.example.administrator.PetSpriteNote.master;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;

import java.util.List;

//主菜单数据适配器
public class CnotemainAdapter extends RecyclerView.Adapter<CnotemainAdapter.ViewHolder> {
    /**
     * Entries in display order; getItemCount reports its size, and both binding and the tap
     * listener index into it by adapter position, so it must not change without notifying the
     * adapter.
     */
    private List<Cmainmenumap> mCnoteList;

    /**
     * Caches the row's views, found once per inflated row; menubt is the area that receives taps.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View menuView;//菜单栏的布局
        TextView menuxuhao;
        TextView menutile;
        TextView menumessage;
        ImageView menuimage;//图片
        LinearLayout menubt;//内容布局
        public ViewHolder(View view) {//构造RecyclerView里面的子布局
            super(view);
            menuView = view;//菜单栏的布局
            menuxuhao = (TextView) view.findViewById(R.id.menu_recycler_text1);
            menutile = (TextView) view.findViewById(R.id.main_menu_text1);
            menumessage = (TextView) view.findViewById(R.id.main_menu_text3);
            menuimage = (ImageView) view.findViewById(R.id.menu_image1);
            menubt = (LinearLayout) view.findViewById(R.id.main_recycler_layout);
        }
    }

    /**
     * The reference is stored, not copied, so later edits to the caller's list are what this
     * adapter reads.
     */
    public CnotemainAdapter(List<Cmainmenumap> CnoteList) {
        mCnoteList = CnoteList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建子布局的VIEW
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's width and height parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_view_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //菜单条目点击事件，标记为编辑
        holder.menubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time rather than captured when the listener is made,
                // because the same holder is reused for different entries as rows scroll.
                int position = holder.getAdapterPosition();
                Cmainmenumap cmainmenumap = mCnoteList.get(position);
                if (v.getId() == R.id.main_recycler_layout) {
                    // Only sets the flag; nothing in this adapter reads it back or redraws the
                    // row.
                    mCnoteList.get(position).isedit = true;//编辑
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {//对子布局VIEW赋值
        Cmainmenumap cmainmenumap = mCnoteList.get(position);
        // menu_ID picks a fixed row design: 1 notebook, 2 itinerary, 3 photos, 4 videos, 5
        // instructions, 6 user agreement, 7 privacy policy. Backgrounds run bk1, bk2, bk3, bk4,
        // then repeat bk1, bk2, bk3 for IDs 5 to 7.
        switch (cmainmenumap.menu_ID) {

            // Sets bk1, the layout's own background, so a recycled row drops another entry's.
            case 1:
                // Each case looks the five views up again on menuView and stores them back in the
                // holder; they are the same views the constructor already found, so these lookups
                // change nothing that is shown.
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);
                holder.menutile.setText("笔记本");
                // The number shown is the menu_ID itself, not the list position: an entry with
                // menu_ID 3 shows "3." wherever it sits in the list.
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("随身笔记，随手拍照片、视频、录音");
                holder.menuimage.setImageResource(R.drawable.main_button_biao1);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk1);
                break;
            case 2:
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);
                holder.menutile.setText("行程表");
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("记录行程规划，定时提醒");
                holder.menuimage.setImageResource(R.drawable.note_main_bag);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk2);
                break;
            case 3:
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);holder.menutile.setText("照片收纳");
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("手机照片：分类收纳管理、配乐浏览");
                holder.menuimage.setImageResource(R.drawable.imagefolder);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk3);
                break;
            case 4:
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);
                holder.menutile.setText("视频收纳");
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("手机视频：分类收纳管理、浏览");
                holder.menuimage.setImageResource(R.drawable.videofolder);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk4);
                break;
            case 5:
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);
                holder.menutile.setText("说明书");
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("精灵记事本使用说明");
                holder.menuimage.setImageResource(R.drawable.note_main_note);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk1);
                break;
            case 6:
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);
                holder.menutile.setText("用户协议");
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("精灵记事本用户协议");
                holder.menuimage.setImageResource(R.drawable.note_main_user);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk2);
                break;
            case 7:
                holder.menuxuhao= (TextView) holder.menuView.findViewById(R.id.menu_recycler_text1);
                holder.menutile= (TextView) holder.menuView.findViewById(R.id.main_menu_text1);
                holder.menumessage= (TextView) holder.menuView.findViewById(R.id.main_menu_text3);
                holder.menuimage= (ImageView) holder.menuView.findViewById(R.id.menu_image1);
                holder.menubt= (LinearLayout) holder.menuView.findViewById(R.id.main_recycler_layout);
                holder.menutile.setText("隐私政策");
                holder.menuxuhao.setText(Integer.toString(cmainmenumap.menu_ID)+".");
                holder.menumessage.setText("精灵记事本隐私政策");
                holder.menuimage.setImageResource(R.drawable.note_main_yinsi);
                holder.menubt.setBackgroundResource(R.drawable.main_recycler_bk3);
                break;

            // An ID outside 1 to 7 sets nothing, so the row keeps the texts, icon and background
            // of whatever entry it last showed, or the layout's defaults if it is newly inflated.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry, including entries whose menu_ID falls to the default case.
        return mCnoteList.size();
    }



}
