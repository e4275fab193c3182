/*
 * Binds a list of photo folder records to RecyclerView rows, showing each folder's number,
 * subject, creation time and photo count over one of four alternating backgrounds. A tap on a row
 * sets isedit on its record. A tap on the row's delete button opens a confirmation dialog, and its
 * positive button calls removeData with the position read at tap time. removeData deletes the
 * folder's image files under the app's external files directory. It then either clears and saves
 * the only remaining record, or deletes the record, shifts the IDs of later records down and
 * removes the row, updating the activity's total-count text in both cases.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;

import java.io.File;
import java.util.List;

public class CnoteimagefolderAdapter extends RecyclerView.Adapter<CnoteimagefolderAdapter.ViewHolder>
{
    /**
     * Held by reference from the caller; removeData removes entries from it and edits note_ID on
     * later entries, so the caller's list sees those changes.
     */
    private List<Cnimagefolder> mCnoteList;
    /**
     * Used to find the activity's recycler and total-count views and to resolve image paths
     * against its external files directory.
     */
    private Activity mainActivity;
    /**
     * Looks up a row's child views once per inflated row so binding doesn't search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View menuView;
        LinearLayout menulayout;
        TextView menuxuhao;
        TextView menuplan;
        TextView menuplandate;
        RelativeLayout menueditbt;
        Button menudelbt;

        public ViewHolder(View view)
        {
            super(view);
            menuView = view;
            menuxuhao = (TextView) view.findViewById(R.id.menu_recycler_text1);
            menuplan = (TextView) view.findViewById(R.id.main_menu_text1);
            menuplandate = (TextView) view.findViewById(R.id.main_menu_text2);
            menueditbt = (RelativeLayout) view.findViewById(R.id.noteplan_recycler_layout);
            menudelbt = (Button) view.findViewById(R.id.noteplan_view_del_button);
            menulayout = (LinearLayout) view.findViewById(R.id.recycler_layout);
        }
    }

    public CnoteimagefolderAdapter(List<Cnimagefolder> CnoteList,Activity activity)
    {
        mCnoteList=CnoteList;
        mainActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nimagefolder_view_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);    //用final修饰可以以在匿名类中调用

        holder.menueditbt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getAdapterPosition can be NO_POSITION (-1) while the row is being removed; such a
                // tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Cnimagefolder menu = mCnoteList.get(position);
                switch (v.getId())
                {
                    case R.id.noteplan_recycler_layout:
                        // Only the flag is set here; this adapter does not read isedit itself.
                        menu.isedit = true;
                        break;
                    default:
                        break;
                }
            }
        });

        holder.menudelbt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Cnimagefolder menu = mCnoteList.get(position);
                Context mContext= v.getContext();
                switch (v.getId())
                {
                    case R.id.noteplan_view_del_button:
                        // The position read at tap time is carried through the dialog to
                        // removeData, which acts on that index.
                        showDelDialog(v.getContext(), menu,position);
                        break;
                    default:
                        break;
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Cnimagefolder menu=mCnoteList.get(position);
        // The shown number comes from note_ID rather than the row position, which is why
        // removeData renumbers later records.
        holder.menuxuhao.setText(Integer.toString(menu.note_ID)+".");
        // An empty subject shows a placeholder in a partly transparent colour (alpha 0x77) instead
        // of the subject text.
        if (menu.note_text.length()==0)
        {
            holder.menuplan.setTextColor(Color.parseColor("#770703BC"));
            holder.menuplan.setText("照片主题:空！");
        }
        else
        {
            holder.menuplan.setTextColor(Color.parseColor("#CC023f5a"));
            holder.menuplan.setText("照片主题:"+menu.note_text);
        }
        // Numbers are not zero-padded, so month 3, hour 9 and minute 7 render as 3月 … 9点7分.
        holder.menuplandate.setText("创建日期:"+Integer.toString(menu.planyear)+"年"+Integer.toString(menu.planmonth)+"月"
                                                                               +Integer.toString(menu.planday)+"日"+Integer.toString(menu.planhour)+"点"+Integer.toString(menu.planminute)+"分"
                                                                               +"  收纳照片:"+Integer.toString(menu.note_num)+"张");
        // Cycles four backgrounds by ID: note_ID 5 gives 5 % 4 = 1 and bk1, note_ID 8 gives 0 and
        // bk4. A negative ID gives a negative remainder, matches no case and keeps whatever
        // background the reused row already had.
        switch (menu.note_ID%4)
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
     * Removes the folder at position; mContext isn't read. With one row left, the record is
     * emptied and kept rather than deleted, so this method never removes the last entry. The
     * recycler is then hidden and the total shown as 0.
     */
    public void removeData(Context mContext,int position)
    {
        if (mCnoteList.size() == 1)
        {
            //先删除所有菜单收纳的图片
            String[] ss = mCnoteList.get(position).note_imagemini.split("\\|#");
            for (int i = 0; i < ss.length; i++)
            {
                delbitfile(ss[i]);
            }

            mCnoteList.get(position).clearfolder();
            mCnoteList.get(position).save();
            notifyDataSetChanged();
            View v = mainActivity.findViewById(android.R.id.content);
            ((RecyclerView) v.findViewById(R.id.nimagefolder_view_recycler)).setVisibility(View.INVISIBLE);
            ((TextView) v.findViewById(R.id.catalog_grid_text3)).setText("合计：" + Integer.toString(0) + "条");
        }
        else
        {
            // Later records are renumbered before the removal so IDs stay consecutive: with IDs 1,
            // 2, 3 and position 1, the third record goes from 3 to 2, leaving 1, 2.
            for (int i = position + 1; i < mCnoteList.size(); i++)
            {
                mCnoteList.get(i).note_ID--;
                mCnoteList.get(i).save();
            }
            //先删除所有菜单收纳的图片
            String[] ss = mCnoteList.get(position).note_imagemini.split("\\|#");
            for (int i = 0; i < ss.length; i++)
            {
                delbitfile(ss[i]);
            }
            // The stored record is deleted before the list entry is removed, while position still
            // points at it.
            mCnoteList.get(position).delete();

            mCnoteList.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row from the removed position to the end so their displayed numbers
            // pick up the decremented IDs; with 5 rows, removing position 1 leaves 4 and rebinds
            // 3.
            notifyItemRangeChanged(position, mCnoteList.size() - position);
            View v = mainActivity.findViewById(android.R.id.content);
            ((TextView) v.findViewById(R.id.catalog_grid_text3)).setText("合计：" + Integer.toString(mCnoteList.size()) + "条");
        }
    }

    /**
     * Resolves path relative to the app's external files directory and deletes it if present. The
     * delete result is ignored and exceptions are only printed, so a missing or undeletable file
     * doesn't stop removeData.
     */
    private void delbitfile(String path)
    {
        File fd=new File(mainActivity.getExternalFilesDir(null),path);
        try
        {
            if (fd.exists())
            {
                fd.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * The wording switches on the current row count: a single row is offered as clearing and more
     * rows as deleting, matching the two branches of removeData. Cancel does nothing.
     */
    public void showDelDialog(Context mContext ,  Cnimagefolder cnimagefolder,int position)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NoBackGroundDialog);
        builder.setIcon(R.mipmap.delplanicon);
        if(getItemCount()==1)
        {
            builder.setTitle("清空照片收纳夹内容");
            builder.setMessage("您确定要清空吗？");
        }
        else
        {
            builder.setTitle("删除该照片收纳夹");
            builder.setMessage("您确定要删除吗？");
        }
        // 设置按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                removeData(mContext, position);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(false);
        dialog.show();

        // The buttons are fetched and styled only after show(), because the dialog builds them
        // when it is shown.
        Button b2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        b2.setGravity(Gravity.CENTER);
        b2.setBackgroundResource(R.drawable.bt_background);
        b2.setWidth(400);

        b1.setGravity(Gravity.CENTER);
        b1.setBackgroundResource(R.drawable.bt_background);
        b1.setWidth(400);


        // The buttons' parent uses LinearLayout.LayoutParams; equal weights of 10 give both the
        // same share of the row, with 20 px side and 40 px vertical margins.
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) b2.getLayoutParams();
        buttonLayoutParams.weight = 10;

        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.leftMargin = 20;
        buttonLayoutParams.rightMargin = 20;
        buttonLayoutParams.topMargin = 40;
        buttonLayoutParams.bottomMargin = 40;
        b2.setLayoutParams(buttonLayoutParams);


        buttonLayoutParams = (LinearLayout.LayoutParams) b1.getLayoutParams();

        buttonLayoutParams.weight = 10;
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.leftMargin = 20;
        buttonLayoutParams.rightMargin = 20;
        buttonLayoutParams.topMargin = 40;
        buttonLayoutParams.bottomMargin = 40;
        b1.setLayoutParams(buttonLayoutParams);
    }


}
