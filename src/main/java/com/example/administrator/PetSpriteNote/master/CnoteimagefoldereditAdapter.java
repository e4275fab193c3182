/*
 * Shows the photos of one folder as RecyclerView rows, each with a number from note_ID, a
 * thumbnail and a delete button. A row shows its stored bitmap only when the record has an image
 * path, is flagged isupdate and holds a bitmap; otherwise a placeholder drawable appears. A tap on
 * the image sets isedit, and the delete button opens a confirmation dialog that calls removeData.
 * removeData deletes the thumbnail file, then either clears and saves the sole record or deletes
 * the record and renumbers the ones after it. decodeUriAsBitmap scales a picture from a content
 * URI to a fixed 240 by 320 or 320 by 240 size.
 */
package com.example.administrator.PetSpriteNote.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import java.io.FileNotFoundException;
import java.util.List;

public class CnoteimagefoldereditAdapter extends RecyclerView.Adapter<CnoteimagefoldereditAdapter.ViewHolder>
{
    private Activity mainActivity;
    /**
     * Held by reference; removeData removes entries and changes note_ID and isupdate on others in
     * place.
     */
    private List<Cnimagefolderedit> mCnoteList;
    private Uri imageUri = Uri.EMPTY;
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View menuView;
        ImageView imageView;
        TextView imageID;
        Button menudelbt;

        public ViewHolder(View view)
        {
            super(view);
            menuView = view;
            menudelbt = (Button) view.findViewById(R.id.imagefolder_edit_del_button);
            imageView = (ImageView) view.findViewById(R.id.imagefolder_edit_recycler_image1);
            imageID = (TextView) view.findViewById(R.id.imagefolder_recycler_textID);
        }
    }

    public CnoteimagefoldereditAdapter(List<Cnimagefolderedit> CnoteList,Activity activity)
    {
        mCnoteList=CnoteList;
        mainActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nimagefolder_view_edit_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);    //用final修饰可以以在匿名类中调用

        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A row being animated out can report NO_POSITION (-1); such a tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Cnimagefolderedit menu = mCnoteList.get(position);
                Context mContext = v.getContext();
                switch (v.getId())
                {
                    case R.id. imagefolder_edit_recycler_image1:
                        // Only the flag is set; this adapter never reads isedit.
                        menu.isedit=true;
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
                Cnimagefolderedit menu = mCnoteList.get(position);
                Context mContext= v.getContext();
                switch (v.getId())
                {
                    case R.id.imagefolder_edit_del_button:
                        // Passes the position read at tap time to the dialog and from there to
                        // removeData.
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
        Cnimagefolderedit menu=mCnoteList.get(position);
        holder.imageID.setText(Integer.toString(menu.note_ID)+".");
        // Any one of the three conditions falls back to the placeholder, so a record that has a
        // path but no bitmap yet, or isn't marked isupdate, still shows imagebk.
        if (menu.note_imagepath.equals("")||menu.isupdate==false||menu.bitmap==null)
        {
            holder.imageView.setImageResource(R.drawable.imagebk);
            return;
        }
        else
        {
            holder.imageView.setImageBitmap(menu.bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }

    /**
     * Decodes the URI's stream, returning null if it cannot be opened, then scales it to a fixed
     * box: 240 wide by 320 high, or 320 by 240 when the width exceeds the height. Width and height
     * scale separately, so the aspect ratio is not kept: 1000 by 800 becomes 320 by 240 with
     * factors 0.32 and 0.3. A square image counts as portrait.
     */
    private Bitmap decodeUriAsBitmap(Uri uri)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeStream(mainActivity.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        //定义骨架的宽高
        float newWidth = 240, newHeight = 320;
        if (bitmap.getWidth() > bitmap.getHeight())
        {
            newHeight = 240;
            newWidth = 320;
        }
        //计算原图缩放比例
        float scaleWidth = newWidth / (float) bitmap.getWidth();
        float scaleHeight = newHeight / (float) bitmap.getHeight();
        //构建骨架
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //创建新图（按骨架缩放）
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        //回收原图
        if (!bitmap.isRecycled())
        {
            bitmap.recycle();
        }

        return bitmapNew;
    }


    /**
     * Deletes the file named s under the app's external files directory if it exists; failures are
     * printed and don't interrupt removeData.
     */
    private void delbitfile(String s)
    {
        File fd=new File(mainActivity.getExternalFilesDir(null),s);
        try
        {
            if(fd.exists())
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
     * Removes the photo at position; mContext isn't read. Each record's note_imagemini is treated
     * as a single path and deleted without splitting. With one row left, the record is cleared and
     * saved rather than deleted and the total is shown as 0, while the recycler stays visible.
     */
    public void removeData(Context mContext,int position)
    {
            if(mCnoteList.size()==1)
            {
                delbitfile(mCnoteList.get(position).note_imagemini);
                mCnoteList.get(position).clearfolder();
                mCnoteList.get(position).save();
                notifyDataSetChanged();
                View v = mainActivity.findViewById(android.R.id.content);
                ((TextView) v.findViewById(R.id.catalog_grid_text3)).setText("合计：" + Integer.toString(0) + "条");
            }
            else
            {
                // Renumbers before the removal: with IDs 1, 2, 3 and position 0, records 2 and 3
                // become 1 and 2.
                for(int i = position + 1; i < mCnoteList.size(); i++)
                {
                    mCnoteList.get(i).note_ID--;
                    mCnoteList.get(i).save();
                }
                delbitfile(mCnoteList.get(position).note_imagemini);
                mCnoteList.get(position).delete();
                mCnoteList.remove(position);
                // This branch needs two or more rows, so an entry remains after removal; the new
                // first record is flagged isupdate so onBindViewHolder draws its bitmap if it has
                // one.
                mCnoteList.get(0).isupdate=true;
                notifyItemRemoved(position);
                // Rebinds rows from position to the end so their numbers follow the decremented
                // IDs.
                notifyItemRangeChanged(position, mCnoteList.size() - position);
                View v = mainActivity.findViewById(android.R.id.content);
                ((TextView) v.findViewById(R.id.catalog_grid_text3)).setText("合计：" + Integer.toString(mCnoteList.size()) + "条");
            }
    }


    public void showDelDialog(Context mContext ,  Cnimagefolderedit cnimagefolderedit,int position)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NoBackGroundDialog);
        builder.setIcon(R.mipmap.delplanicon);
        // Title and message depend on the row count, mirroring removeData's clear and delete
        // branches; Cancel does nothing.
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

        // The buttons exist only once the dialog is shown, so styling follows show().
        Button b2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        b2.setGravity(Gravity.CENTER);
        b2.setBackgroundResource(R.drawable.bt_background);
        b2.setWidth(400);

        b1.setGravity(Gravity.CENTER);
        b1.setBackgroundResource(R.drawable.bt_background);
        b1.setWidth(400);


        // Both buttons get weight 10 in their LinearLayout parent, splitting the row equally, with
        // 20 px side and 40 px vertical margins on top of the 400 px width set above.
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
