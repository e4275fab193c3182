/*
 * Shows the saved video folders as a RecyclerView list and lets the user mark or delete them.
 * onCreateViewHolder attaches each row's tap and delete listeners once, and onBindViewHolder fills
 * the row from the Cnvideofolder at that position. Delete goes through showDelDialog, whose
 * confirm button calls removeData. removeData deletes the thumbnail files, renumbers or clears the
 * database records, updates the list and rewrites the total label on the host activity. The
 * adapter keeps the list it was given, so its removals also change the caller's list.
 */
package com.example.administrator.PetSpriteNote.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;

import java.io.File;
import java.util.List;

public class CnotevideofolderAdapter extends  RecyclerView.Adapter<CnotevideofolderAdapter.ViewHolder> {
    /**
     * Rows in display order. After a deletion, removeData decrements the note_ID of every later
     * entry so the numbering has no gap.
     */
    private List<Cnvideofolder> mCnoteList;
    /**
     * Host activity. removeData finds the list view and the total label through it, and delbitfile
     * uses its external files directory.
     */
    public Activity mainActivity;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View menuView;
        LinearLayout menulayout;
        TextView menuxuhao;
        TextView menuplan;
        TextView menuplandate;
        RelativeLayout menueditbt;
        Button menudelbt;
        public ViewHolder(View view){
            super(view);
            menuView = view;
            menuxuhao = (TextView)view.findViewById(R.id.menu_recycler_text1);
            menuplan = (TextView)view.findViewById(R.id.main_menu_text1);
            menuplandate = (TextView)view.findViewById(R.id.main_menu_text2);
            menueditbt=(RelativeLayout)view.findViewById(R.id.noteplan_recycler_layout);
            menudelbt=(Button)view.findViewById(R.id.noteplan_view_del_button);
            menulayout=(LinearLayout)view.findViewById(R.id.recycler_layout);
        }
    }

    public CnotevideofolderAdapter(List<Cnvideofolder> cnoteList, Activity AC) {
        mCnoteList = cnoteList;
        mainActivity=AC;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are set here, once per holder, rather than in onBindViewHolder, so recycled
        // rows do not pile up listeners. They look up the current item by adapter position at
        // click time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nvideofolder_view_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.menueditbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row that is being removed or not yet laid out reports NO_POSITION, and its
                // click is ignored instead of indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) return;
                Cnvideofolder cnv= mCnoteList.get(position);
                switch (v.getId()) {
                    case R.id.noteplan_recycler_layout:
                    {
                        // Only sets the flag in memory; nothing is saved here, so the flag is seen
                        // only by code reading this same list object.
                        cnv.isedit=true;
                        break;
                    }
                }
            }
        });

        holder.menudelbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Cnvideofolder cnv= mCnoteList.get(position);
                Context context=v.getContext();
                switch (v.getId()) {
                    case R.id.noteplan_view_del_button:
                    {
                        // The position read at click time is handed to the dialog, and its confirm
                        // button later deletes that index.
                        showDelDialog(mainActivity,cnv,position);
                        break;
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Cnvideofolder cnv= mCnoteList.get(position);
        holder.menuxuhao.setText(Integer.toString(cnv.note_ID) + ".");
        // An empty theme shows a faded "空！" placeholder in another colour instead of a blank line.
        if(cnv.note_text.length()==0)
        {
            holder.menuplan.setTextColor(Color.parseColor("#770703BC"));
            holder.menuplan.setText("视频主题:"+"空！");
        }
        else
        {
            holder.menuplan.setTextColor(Color.parseColor("#CC023f5a"));
            holder.menuplan.setText("视频主题:"+cnv.note_text);
        }
        // The numbers are joined without zero padding, so minute 5 shows as "5分", not "05分". The
        // line ends with the folder's video count from note_num.
        holder.menuplandate.setText("创建日期:"+Integer.toString(cnv.planyear)+"年"+Integer.toString(cnv.planmonth)+
                "月"+Integer.toString(cnv.planday)+"日"+Integer.toString(cnv.planhour)+"点"+Integer.toString(cnv.planminute)+"分  收纳视频:"+Integer.toString(cnv.note_num)+"条");
        // Cycles four backgrounds by number: IDs 1, 2 and 3 use bk1 to bk3, ID 4 leaves remainder
        // 0 and uses bk4, and ID 5 starts over at bk1.
        switch (cnv.note_ID%4)
        {
            case 0:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk4);
                break;
            case 1:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk1);
                break;
            case 2:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk2);
                break;
            case 3:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk3);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }

    /**
     * Deletes the entry at pos. When only one entry exists, its record is emptied and saved rather
     * than deleted, so this method never removes the last remaining entry.
     */
    public void removeData(Context context,int pos)
    {
        if(mCnoteList.size()==1)
        {
            int i=0;
            String[] strings;
            // note_imagemini holds several thumbnail names joined by "|#", and the regex escapes
            // the pipe. "a.jpg|#b.jpg" gives "a.jpg" and "b.jpg", and each is deleted.
            strings=mCnoteList.get(pos).note_imagemini.split("\\|#");
            for(i=0;i<strings.length;i++)
            {
                delbitfile(strings[i]);//删除收纳视频缩略图本地图片
            }
            mCnoteList.get(pos).clearfolder();
            mCnoteList.get(pos).save();
            // A full refresh is used because the item stays in place but all of its shown text
            // changed.
            notifyDataSetChanged();
            // In the activity's content, hides the view with id nimagefolder_view_recycler and
            // sets the total label to 0, since the cleared folder counts as nothing.
            View parentView = mainActivity.findViewById(android.R.id.content);
            RecyclerView recyclerView=(RecyclerView)parentView.findViewById(R.id.nimagefolder_view_recycler);
            recyclerView.setVisibility(View.INVISIBLE);
            TextView catalog_grid_text3=(TextView)parentView.findViewById(R.id.catalog_grid_text3);
            catalog_grid_text3.setText("合计："+ Integer.toString(0)+"条");
        }
        else {
            int i=0;
            // Runs before the removal, so the indices still refer to the original list. Deleting
            // pos 1 from IDs 1, 2, 3, 4 turns the last two into 2 and 3, and each is saved at
            // once.
            for(i=pos+1;i<mCnoteList.size();i++)//后续条目序号前移
            {
                mCnoteList.get(i).note_ID--;
                mCnoteList.get(i).save();
            }
            String[] strings;
            strings=mCnoteList.get(pos).note_imagemini.split("\\|#");
            for(i=0;i<strings.length;i++)
            {
                delbitfile(strings[i]);//删除收纳视频缩略图本地图片
            }
            // Deletes the database row, then the list entry. The list has to shrink before
            // notifyItemRemoved so the item count matches.
            mCnoteList.get(pos).delete();
            mCnoteList.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds the entries that moved up so their new note_ID and background show. Removing
            // pos 1 from four entries leaves 3 and rebinds 3 − 1 = 2 rows.
            notifyItemRangeChanged(pos, mCnoteList.size() - pos);
            TextView catalog_grid_text3=(TextView)mainActivity.findViewById(android.R.id.content).findViewById(R.id.catalog_grid_text3);
            catalog_grid_text3.setText("合计："+ Integer.toString(mCnoteList.size())+"条");
        }
    }

    /**
     * Deletes a file by name in the app's external files directory. A missing file is skipped and
     * any exception is only printed, so the caller goes on to remove the record either way.
     */
    private void delbitfile(String filename)
    {
        File file=new File(mainActivity.getExternalFilesDir(null),filename);//应用专属外部存储目录下的文件
        try {
            if(file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showDelDialog(final Context context, Cnvideofolder cnv, final int position)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context,R.style.NoBackGroundDialog);
        builder.setIcon(R.mipmap.delplanicon);//设置图标，图片id即可
        // When one entry is left, the title and message say clear rather than delete, matching
        // removeData's single-entry branch.
        if(getItemCount()==1)
        {
            builder.setTitle("清空视频收纳夹内容");
            builder.setMessage("您确定要清空吗？");
        }
        else
        {
            builder.setTitle("删除该视频收纳夹");
            builder.setMessage("您确定要删除吗？");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                removeData(context,position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //nothing!
            }
        });
        final android.app.AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(false);
        dialog.show();
        // getButton is called after show() because AlertDialog creates its buttons only when it is
        // shown.
        Button btn1 = dialog.getButton(Dialog.BUTTON_POSITIVE); //ok 按钮
        Button btn2 = dialog.getButton(Dialog.BUTTON_NEGATIVE); //no 按钮

        btn1.setGravity(Gravity.CENTER);
        btn1.setBackgroundResource(R.drawable.bt_background);
        btn1.setWidth(400);
        btn2.setGravity(Gravity.CENTER);
        btn2.setBackgroundResource(R.drawable.bt_background);
        btn2.setWidth(400);
        // The cast assumes the buttons sit in a LinearLayout. Weight 10 on both buttons splits the
        // row equally between them.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btn1.getLayoutParams();
        params1.weight=10;
        params1.gravity= Gravity.CENTER;
        params1.leftMargin=20;
        params1.rightMargin=20;
        params1.topMargin=40;
        params1.bottomMargin=40;
        btn1.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) btn2.getLayoutParams();
        params2.weight=10;
        params2.gravity=Gravity.CENTER;
        params2.leftMargin=20;
        params2.rightMargin=20;
        params2.topMargin=40;
        params2.bottomMargin=40;
        btn2.setLayoutParams(params2);
    }
}
