/*
 * Shows the notes of one catalog in a RecyclerView and handles two row actions. Binding fills each
 * row from its Cnote, recomputing attachment counts with calnum and picking a background from
 * note_ID. Tapping the row body only flags the note with isedit. Tapping its delete button opens a
 * confirmation dialog, and confirming calls removeData. removeData derives the note's six
 * attachment file names from filetime and deletes each file and its thumbnail through
 * deleteFileData. It then either clears the last remaining note or deletes the note and renumbers
 * the later ones, and it updates the total label in the hosting activity.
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

//二级目录笔记列表适配器
public class CnotecatalogAdapter extends RecyclerView.Adapter<CnotecatalogAdapter.ViewHolder> {
    /**
     * Holds the row's views, looked up once per inflated layout so each bind can reuse them
     * without searching the tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView notexuhao;//文本创建编号
        TextView noteweek;//文本创建星期
        TextView notedate;//文本创建日期
        TextView notetext;//笔记记录文本
        TextView noteimage;//笔记图片、录音、视频数量
        Button menudelbt;//展示条目删除按钮
        RelativeLayout menubt;//展示条目按钮
        LinearLayout menulayout;
        public ViewHolder(View v) {
            super(v);
            notexuhao = (TextView)v.findViewById(R.id.catalog_view_recycler_text1);
            noteweek = (TextView)v.findViewById(R.id.catalog_view_recycler_text2);
            notedate = (TextView)v.findViewById(R.id.catalog_view_recycler_text3);
            notetext = (TextView)v.findViewById(R.id.catalog_view_recycler_text4);
            noteimage = (TextView)v.findViewById(R.id.catalog_view_recycler_text5);
            menudelbt = (Button) v.findViewById(R.id.notecatalog_view_del_button);
            menubt = (RelativeLayout) v.findViewById(R.id.catalog_view_recycler);
            menulayout= (LinearLayout)v.findViewById(R.id.recycler_layout);
        }
    }

    //构造函数
    private List<Cnote> mCnoteList;
    /**
     * Activity whose content view holds the catalog RecyclerView and the total label that
     * removeData updates.
     */
    private Activity mainActivity;
    /**
     * Keeps the caller's list object itself, so removals made here change that same list.
     */
    public CnotecatalogAdapter(List<Cnote> notelist,Activity activity) {
        mCnoteList=notelist;
        mainActivity=activity;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //在指定的布局文件中加载子项布局，不直接添加到父布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notecatalog_view_recycler, parent, false);
        //创建时绑定监听器匿名类实例，实例内绑定对应的监听器
        final ViewHolder holder = new ViewHolder(view);

        //大按钮点击事件，注册到布局中
        holder.menubt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Listeners are made once per holder and the holder is reused for other rows, so
                // the position is read at click time rather than fixed at creation. NO_POSITION
                // means the row is being removed or not yet laid out, and the click is then
                // ignored.
                int position=holder.getAdapterPosition();
                if(position==RecyclerView.NO_POSITION) return;
                Cnote mnote=mCnoteList.get(position);
                switch (v.getId()){
                    case R.id.catalog_view_recycler:
                        // Only sets the flag on the list entry; nothing is refreshed or opened
                        // here.
                        mnote.isedit=true;
                        break;
                    default:
                        break;
                }
            }
        });
        //删除按钮点击事件，注册到布局中
        holder.menudelbt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                if(position==RecyclerView.NO_POSITION) return;
                Cnote mnote=mCnoteList.get(position);
                switch (v.getId()){
                    // The position read at this click is the one later passed to removeData when
                    // the user confirms.
                    case R.id.notecatalog_view_del_button:
                        //弹出删除确认框
                        showDelDialog(v.getContext(),mCnoteList.get(position),position);
                        break;
                    default:break;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Cnote noteview=mCnoteList.get(position);
        holder.notexuhao.setText(Integer.toString(noteview.note_ID));//文本编号
        //文本为空时给出提示语
        if(noteview.note_text.length()!=0){
            // Non-empty text is shown as is, and the else branch shows a placeholder in a second
            // color instead of a blank line; both colors are #AARRGGBB with alpha first.
            holder.notetext.setTextColor(Color.parseColor("#CC023f5a"));
            holder.notetext.setText(noteview.note_text);//文本内容
        }else{
            holder.notetext.setTextColor(Color.parseColor("#770703BC"));
            holder.notetext.setText("笔记文本为空！");//文本内容
        }

        //照片，录音，视频数量检索
        noteview.calnum();
        // Counts are recomputed on every bind, so they follow the current presence flags; for
        // example, two present image slots show 笔记图片2个.
        holder.noteimage.setText("笔记图片"+Integer.toString(noteview.imagenum)+"个，"+"笔记录音"+
                Integer.toString(noteview.voisenum)+"个，"+"笔记视频"+
                Integer.toString(noteview.videonum)+"个。");

        holder.noteweek.setText(noteview.textweek);//星期几
        // Month and day are not zero-padded, so a note made on the 12th of January 2020 shows
        // 2020年1月12日.
        holder.notedate.setText(Integer.toString(noteview.note_year)+"年"+
                Integer.toString(noteview.note_month)+"月"+
                Integer.toString(noteview.note_day)+"日");//年月日，日期

        //按编号轮换背景
        switch(noteview.note_ID%4){
            // IDs 1, 2, 3 and 4 get backgrounds bk1, bk2, bk3 and bk4, and then the cycle repeats
            // with ID 5 back at bk1. A negative ID gives a negative remainder, matches no case and
            // keeps the recycled view's background.
            case 3:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk3);
                break;
            case 2:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk2);
                break;
            case 1:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk1);
                break;
            case 0:
                holder.menulayout.setBackgroundResource(R.drawable.main_recycler_bk4);
                break;
        }
    }
    //返回RecyclerView视图的元素总数
    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }

    /**
     * Slot n's file name is the note's filetime stamp followed by the digit n+1, so slot 1 uses 2
     * and slot 6 uses 7. With stamp 20200112030405, slot 1 gives 202001120304052.
     */
    public void removeData(Context context,int position) {
        //笔记条目各编录文件的识别命名符
        String itemfile1=mCnoteList.get(position).filetime()+Integer.toString(2);
        String itemfile2=mCnoteList.get(position).filetime()+Integer.toString(3);
        String itemfile3=mCnoteList.get(position).filetime()+Integer.toString(4);
        String itemfile4=mCnoteList.get(position).filetime()+Integer.toString(5);
        String itemfile5=mCnoteList.get(position).filetime()+Integer.toString(6);
        String itemfile6=mCnoteList.get(position).filetime()+Integer.toString(7);
        // Type 1, 2 or 3 wraps the name as photo…jpg, sound…aac or video…mp4, for example
        // photo202001120304052.jpg; any other type leaves the bare stamp name.
        switch (mCnoteList.get(position).pag1){
            case 1:
                itemfile1="photo"+itemfile1+".jpg";break;
            case 2:
                itemfile1="sound"+itemfile1+".aac";break;
            case 3:
                itemfile1="video"+itemfile1+".mp4";break;
            default:break;
        }
        switch (mCnoteList.get(position).pag2){
            case 1:
                itemfile2="photo"+itemfile2+".jpg";break;
            case 2:
                itemfile2="sound"+itemfile2+".aac";break;
            case 3:
                itemfile2="video"+itemfile2+".mp4";break;
            default:break;
        }
        switch (mCnoteList.get(position).pag3){
            case 1:
                itemfile3="photo"+itemfile3+".jpg";break;
            case 2:
                itemfile3="sound"+itemfile3+".aac";break;
            case 3:
                itemfile3="video"+itemfile3+".mp4";break;
            default:break;
        }
        switch (mCnoteList.get(position).pag4){
            case 1:
                itemfile4="photo"+itemfile4+".jpg";break;
            case 2:
                itemfile4="sound"+itemfile4+".aac";break;
            case 3:
                itemfile4="video"+itemfile4+".mp4";break;
            default:break;
        }
        switch (mCnoteList.get(position).pag5){
            case 1:
                itemfile5="photo"+itemfile5+".jpg";break;
            case 2:
                itemfile5="sound"+itemfile5+".aac";break;
            case 3:
                itemfile5="video"+itemfile5+".mp4";break;
            default:break;
        }
        switch (mCnoteList.get(position).pag6){
            case 1:
                itemfile6="photo"+itemfile6+".jpg";break;
            case 2:
                itemfile6="sound"+itemfile6+".aac";break;
            case 3:
                itemfile6="video"+itemfile6+".mp4";break;
            default:break;
        }
        //只剩一条时不删除条目，仅清空内容并隐藏列表
        if(mCnoteList.size()==1){
            //笔记文本复位为空
            mCnoteList.get(position).setNote_text("");
            //删除所有编录文件
            deleteFileData(context,itemfile1);
            deleteFileData(context,itemfile2);
            deleteFileData(context,itemfile3);
            deleteFileData(context,itemfile4);
            deleteFileData(context,itemfile5);
            deleteFileData(context,itemfile6);
            // The last note stays as a row. Its text was cleared above, isupdate goes back to
            // false and save() stores both, which matches the clear wording in showDelDialog.
            mCnoteList.get(position).isupdate=false;
            mCnoteList.get(position).save();
            notifyDataSetChanged();
            //隐藏列表并将合计置0
            View currentView = mainActivity.findViewById(android.R.id.content);
            RecyclerView recyclernote=(RecyclerView) currentView.findViewById(R.id.catalog_recycler);
            recyclernote.setVisibility(View.INVISIBLE);
            TextView cir2num = (TextView)currentView.findViewById(R.id.catalog_grid_text5);
            cir2num.setText("合计："+Integer.toString(0)+"条");
        }else {
            //修改后续笔记条目的编号
            for(int i=position+1;i<mCnoteList.size();i++){
                // Renumbering runs before the removal, while indices still match the full list.
                // For example, with IDs 1, 2, 3, 4 and position 1, IDs 3 and 4 become 2 and 3 and
                // are saved, leaving 1, 2, 3 once the entry is removed.
                mCnoteList.get(i).note_ID--;//条目自减
                mCnoteList.get(i).save();
            }
            //删除所有编录文件
            deleteFileData(context,itemfile1);
            deleteFileData(context,itemfile2);
            deleteFileData(context,itemfile3);
            deleteFileData(context,itemfile4);
            deleteFileData(context,itemfile5);
            deleteFileData(context,itemfile6);
            // delete() removes the database row while the entry is still reachable through the
            // list; the list removal follows.
            mCnoteList.get(position).delete();
            mCnoteList.remove(position);
            // notifyItemRemoved animates the gap and notifyItemRangeChanged rebinds every later
            // row. The rebind is needed because their IDs, and with them their labels and
            // backgrounds, changed. With 5 rows and position 1 the range covers 4-1=3 rows.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mCnoteList.size()-position);
            //更新合计条数
            View currentView = mainActivity.findViewById(android.R.id.content);
            TextView cir2num = (TextView)currentView.findViewById(R.id.catalog_grid_text5);
            cir2num.setText("合计："+Integer.toString(mCnoteList.size())+"条");
        }
    }
    /**
     * Works in the app-specific directory returned by getExternalFilesDir(null) and deletes both
     * the named file and its mini-prefixed thumbnail, such as photo…jpg and miniphoto…jpg. Files
     * that do not exist are skipped by the exists checks. Any exception is printed and swallowed,
     * so removeData goes on to the next file.
     */
    public void deleteFileData(Context context, String filename){
        try {
            //外部文件路径 /android/data/<包名>/files/
            //删除原文件
            File file = new File(context.getExternalFilesDir(null),filename);
            if(file.exists()){
                file.delete();
            }
            //删除缩略图
            filename="mini"+filename;
            file = new File(context.getExternalFilesDir(null),filename);
            if(file.exists()){
                file.delete();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The wording depends on the same single-item test that removeData uses, so the dialog says
     * clear when only one note is left and delete otherwise. Only the positive button calls
     * removeData; cancel just closes the dialog.
     */
    public void showDelDialog(Context context,Cnote cnote,int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.NoBackGroundDialog);
        //设置图标
        builder.setIcon(R.mipmap.deltexticon);
        if(getItemCount()==1){
            //用来显示标题
            builder.setTitle("清空笔记内容");
            //用来显示提示内容
            builder.setMessage("您确定要清空吗？");
        }else{
            //用来显示标题
            builder.setTitle("删除该笔记");
            //用来显示提示内容
            builder.setMessage("您确定要删除吗？");
        }
        //设置确认操作
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //按下确定键
                removeData(context,position);
            }
        });
        //设置取消操作
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //无操作
            }
        });
        //创建一个Dialog实例并进行保存
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(false);
        dialog.show();
        //在dialog显示后对横排按钮进行修改
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);   //确定按钮
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);  //取消按钮
        btnPositive.setGravity(Gravity.CENTER);
        btnPositive.setBackgroundResource(R.drawable.bt_background);
        btnPositive.setWidth(400);
        btnNegative.setGravity(Gravity.CENTER);
        btnNegative.setBackgroundResource(R.drawable.bt_background);
        btnNegative.setWidth(400);
        //设置权重，对齐与间隔
        LinearLayout.LayoutParams btnPositiveLL = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        // The cast relies on the buttons sitting in a LinearLayout. Equal weights of 10 on both
        // buttons split the row evenly, with the margins given in pixels.
        btnPositiveLL.weight = 10;
        btnPositiveLL.gravity = Gravity.CENTER;
        btnPositiveLL.leftMargin = 20;
        btnPositiveLL.rightMargin = 20;
        btnPositiveLL.topMargin = 40;
        btnPositiveLL.bottomMargin = 40;
        btnPositive.setLayoutParams(btnPositiveLL);

        LinearLayout.LayoutParams btnNegativeLL = (LinearLayout.LayoutParams) btnNegative.getLayoutParams();
        btnNegativeLL.weight = 10;
        btnNegativeLL.gravity = Gravity.CENTER;
        btnNegativeLL.leftMargin = 20;
        btnNegativeLL.rightMargin = 20;
        btnNegativeLL.topMargin = 40;
        btnNegativeLL.bottomMargin = 40;
        btnNegative.setLayoutParams(btnNegativeLL);
    }

}
