/*
 * Lists the video entries of one folder as thumbnails in a RecyclerView and handles deleting them.
 * Holders get their listeners in onCreateViewHolder, and binding picks either the entry's bitmap
 * or a placeholder. The delete button leads to showDelDialog and then to removeData. removeData
 * deletes the thumbnail file, renumbers or resets the Cnvideofolderedit records and updates the
 * total label on the host activity. The list is shared with the caller and changed in place.
 */
package com.example.administrator.PetSpriteNote.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;

import java.io.File;
import java.util.List;

public class CnotevideofoldereditAdapter extends RecyclerView.Adapter<CnotevideofoldereditAdapter.ViewHolder>{
    /**
     * Items in display order. After a deletion, removeData decrements the note_ID of every later
     * item to close the gap.
     */
    private List<Cnvideofolderedit> mCnoteList;

    private Uri imageUri= Uri.EMPTY;
    /**
     * Host activity, used to find the total label and the external files directory.
     */
    private Activity mainActivity;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View menuView;
        ImageView imageView;
        TextView  imageID;
        Button menudelbt;
        public ViewHolder(View view){
            super(view);
            menuView = view;
            menudelbt=(Button)view.findViewById(R.id.imagefolder_edit_del_button);
            imageView = (ImageView) view.findViewById(R.id.imagefolder_edit_recycler_image1);//绑定编辑钮
            imageID = (TextView) view.findViewById(R.id.imagefolder_recycler_textID);
        }
    }

    public CnotevideofoldereditAdapter(List<Cnvideofolderedit> cnoteList,Activity AC) {
        mCnoteList = cnoteList;
        mainActivity=AC;
    }

    @Override
    public CnotevideofoldereditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nvideofolder_view_edit_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Ignores taps on rows that are being removed or not yet laid out, whose adapter
                // position is NO_POSITION.
                if (position == RecyclerView.NO_POSITION) return;
                Cnvideofolderedit cni= mCnoteList.get(position);
                Context context=v.getContext();
                switch (v.getId()) {
                    case R.id.imagefolder_edit_recycler_image1:
                    {
                        // Only marks the item in memory; the flag is not saved here.
                        cni.isedit=true;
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
                Cnvideofolderedit cni= mCnoteList.get(position);
                Context context=v.getContext();
                switch (v.getId()) {
                    case R.id.imagefolder_edit_del_button:
                    {
                        // The dialog's context comes from the clicked view, not from the stored
                        // activity.
                        showDelDialog(v.getContext(),cni,position);
                        break;
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CnotevideofoldereditAdapter.ViewHolder holder, int position) {
        Cnvideofolderedit cni= mCnoteList.get(position);
        holder.imageID.setText(Integer.toString(cni.note_ID)+".");
        // The videobk placeholder is used when there is no image path, when isupdate is false, or
        // when isupdate is true but no bitmap is loaded. An item shows its own picture only with a
        // path, isupdate true and a non-null bitmap. Every branch sets an image, so a recycled
        // view never keeps the previous row's picture.
        if(cni.note_imagepath.equals(""))
        {
            holder.imageView.setImageResource(R.drawable.videobk);
        }
        else {
            if(cni.isupdate==true)
            {
                if(cni.bitmap!=null) {
                    holder.imageView.setImageBitmap(cni.bitmap);
                }
                else {
                    holder.imageView.setImageResource(R.drawable.videobk);
                }
            }
            else
            {
                holder.imageView.setImageResource(R.drawable.videobk);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }

    /**
     * A lone item is reset and saved instead of removed, so this method never empties the list.
     * Otherwise later items are renumbered first, and then the record and the list entry are
     * removed.
     */
    public void removeData(Context context,int pos)
    {
        if(mCnoteList.size()==1)
        {
            // Each item has a single thumbnail, so the name is used as it is, unlike the folder
            // adapter's "|#"-joined list.
            delbitfile(mCnoteList.get(pos).note_imagemini);//删除缩略图本地文件
            // clearfolder also sets note_ID back to 1, which fits the row since it is the only
            // one.
            mCnoteList.get(pos).clearfolder();
            mCnoteList.get(pos).save();
            notifyDataSetChanged();
            TextView catalog_grid_text3=(TextView)mainActivity.findViewById(android.R.id.content).findViewById(R.id.catalog_grid_text3);
            catalog_grid_text3.setText("合计："+Integer.toString(0)+"条");
        }
        else {
            int i=0;
            // Runs on the original indices before the removal. Deleting pos 0 from IDs 1, 2, 3
            // renumbers the other two to 1 and 2.
            for(i=pos+1;i<mCnoteList.size();i++)//后续条目序号前移
            {
                mCnoteList.get(i).note_ID--;
                mCnoteList.get(i).save();
            }
            delbitfile(mCnoteList.get(pos).note_imagemini);//删除缩略图本地文件
            mCnoteList.get(pos).delete();
            mCnoteList.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds the rows that moved up so they show their new numbers. With 3 items left
            // after removing pos 0, this covers all 3.
            notifyItemRangeChanged(pos, mCnoteList.size() - pos);
            TextView catalog_grid_text3=(TextView)mainActivity.findViewById(android.R.id.content).findViewById(R.id.catalog_grid_text3);
            catalog_grid_text3.setText("合计："+Integer.toString(mCnoteList.size())+"条");
        }
    }

    private void delbitfile(String filename)
    {
        // A missing file is skipped and any exception is printed, so the record removal goes ahead
        // regardless.
        File file=new File(mainActivity.getExternalFilesDir(null),filename);//应用专属外部存储目录下的文件
        try {
            if(file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showDelDialog(final Context context, Cnvideofolderedit cni, final int position)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context,R.style.NoBackGroundDialog);
        builder.setIcon(R.mipmap.delplanicon);//设置图标，图片id即可
        // The wording switches to clear when one item remains, mirroring removeData.
        if(getItemCount()==1)
        {
            builder.setTitle("清空照片内容");
            builder.setMessage("您确定要清空吗？");
        }
        else
        {
            builder.setTitle("删除该照片");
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
        // The buttons exist only after show(), so the styling has to come after it.
        Button btn1 = dialog.getButton(Dialog.BUTTON_POSITIVE); //ok 按钮
        Button btn2 = dialog.getButton(Dialog.BUTTON_NEGATIVE); //no 按钮

        btn1.setGravity(Gravity.CENTER);
        btn1.setBackgroundResource(R.drawable.bt_background);
        btn1.setWidth(400);
        btn2.setGravity(Gravity.CENTER);
        btn2.setBackgroundResource(R.drawable.bt_background);
        btn2.setWidth(400);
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
