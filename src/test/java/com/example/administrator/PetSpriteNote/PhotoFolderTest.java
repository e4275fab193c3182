/*
 * Checks the photo-folder list and its editor through Robolectric. Photos and music are planted as
 * files on external storage and handed back as picker results. The tests cover making, filling,
 * renaming and deleting a folder, and how the list reuses an emptied row and renumbers after a
 * delete. They also cover the large-photo screen with its swipes, slideshow and music, and a photo
 * whose Downloads document id is not a number. Every folder change is checked both on screen and
 * in the Cnimagefolder rows, and the home tile's photo count is read again after the list closes.
 */
package com.example.administrator.PetSpriteNote;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteImagefolderView;
import com.example.administrator.PetSpriteNote.main.NoteImagefolderViewEdit;
import com.example.administrator.PetSpriteNote.main.NoteImagefolderViewEditBig;
import com.example.administrator.PetSpriteNote.master.Cnimagefolder;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo folders, and a folder's photos shown large with its music. */
public class PhotoFolderTest extends AppTestCase {
    @Test
    public void aFolderIsCreatedFilledEditedAndDeleted() {
        MyMainView home = home();
        NoteImagefolderView list = openMenu(home, 3, NoteImagefolderView.class);
        NoteImagefolderViewEdit editor = newFolder(list);
        String first = pickPhoto(editor, "a.jpg");
        pickPhoto(editor, "b.jpg");
        // The editor's count shows the photos held against a limit of 50.
        assertEquals("合计：2/50张", text(editor, R.id.catalog_grid_text3));

        editor.findViewById(R.id.folder_input_edit).performClick();
        run(20);
        ((TextView) editor.findViewById(R.id.imagefoder_edit_input_text1)).setText("旅行");
        editor.findViewById(R.id.menu_image2).performClick();
        run(20);
        // The typed title is shown only after the confirm button is tapped.
        assertEquals("照片主题：旅行", text(editor, R.id.catalog_grid_text1));
        String music = pickMusic(editor);
        // The music label shows the file name, not the full path.
        assertEquals("背景音乐：song.mp3", text(editor, R.id.catalog_grid_text2));

        // Deletes the second photo after confirming, which leaves one in the list.
        tapRow(editor.findViewById(R.id.nimagefolder_edit_recycler), 1, R.id.imagefolder_edit_del_button);
        confirm();
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.nimagefolder_edit_recycler)).getAdapter().getItemCount());

        editor.findViewById(R.id.tileButton).performClick();
        back(editor, list);
        Cnimagefolder saved = LitePal.findAll(Cnimagefolder.class).get(0);
        assertEquals("旅行", saved.note_text);
        // The folder keeps the first picked photo's path as its image path, and note_num counts
        // the photos left.
        assertEquals(first, saved.note_imagepath);
        assertEquals(music, saved.note_imageaudio);
        assertEquals(1, saved.note_num);
        list.onBackPressed();
        back(list, home);
        assertEquals("照片收纳：1条", text(home, R.id.main_tile_text5));

        list = openMenu(home, 3, NoteImagefolderView.class);
        // Deleting from the list takes a confirmation and brings the home tile back to 0.
        tapRow(list.recyclerView, 0, R.id.noteplan_view_del_button);
        confirm();
        list.onBackPressed();
        back(list, home);
        assertEquals("照片收纳：0条", text(home, R.id.main_tile_text5));
    }

    @Test
    public void theEmptyRowIsReusedAndDeletingRenumbers() {
        MyMainView home = home();
        NoteImagefolderView list = openMenu(home, 3, NoteImagefolderView.class);
        assertEquals("合计：0条", text(list, R.id.catalog_grid_text3));
        // Leaving each new editor by back still stores a folder, so two rows exist.
        closeEditor(newFolder(list), list);
        closeEditor(newFolder(list), list);
        assertEquals("合计：2条", text(list, R.id.catalog_grid_text3));
        assertEquals(2, LitePal.findAll(Cnimagefolder.class).size());

        // Deleting the first folder leaves one row, and it is renumbered to note_ID 1.
        tapRow(list.recyclerView, 0, R.id.noteplan_view_del_button);
        confirm();
        List<Cnimagefolder> rows = LitePal.findAll(Cnimagefolder.class);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).note_ID);
        assertEquals("合计：1条", text(list, R.id.catalog_grid_text3));
        list.onBackPressed();
        back(list, home);
        assertEquals("the folder made beside another still counts", "照片收纳：1条", text(home, R.id.main_tile_text5));
        list = openMenu(home, 3, NoteImagefolderView.class);
        assertEquals("合计：1条", text(list, R.id.catalog_grid_text3));

        tapRow(list.recyclerView, 0, R.id.noteplan_view_del_button);
        confirm();
        assertEquals("合计：0条", text(list, R.id.catalog_grid_text3));
        // Deleting the last folder keeps its row but clears isupdate, so it is not counted.
        assertFalse(LitePal.findAll(Cnimagefolder.class).get(0).isupdate);
        closeEditor(newFolder(list), list);
        // The next new folder reuses that emptied row rather than adding a second one.
        assertEquals(1, LitePal.findAll(Cnimagefolder.class).size());
        assertEquals("合计：1条", text(list, R.id.catalog_grid_text3));

        // Taps that reach a row while it is being removed are ignored.
        closeEditor(newFolder(list), list);
        // The folder just made brings the list to two rows. Only one removal takes effect, so the
        // count settles at 1.
        tapWhileRemoved(list.recyclerView, 1, R.id.noteplan_view_del_button, R.id.noteplan_recycler_layout);
        assertEquals("合计：1条", text(list, R.id.catalog_grid_text3));
    }

    @Test
    public void aTappedPhotoIsShownLargeWithTheFolderMusic() {
        NoteImagefolderView list = openMenu(home(), 3, NoteImagefolderView.class);
        NoteImagefolderViewEdit editor = newFolder(list);
        pickPhoto(editor, "a.jpg");
        pickPhoto(editor, "b.jpg");
        // Registers a 60-second length for the music file so the shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pickMusic(editor)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        RecyclerView photos = editor.findViewById(R.id.nimagefolder_edit_recycler);
        tapRow(photos, 1, R.id.imagefolder_edit_recycler_image1);
        NoteImagefolderViewEditBig big = next(editor, NoteImagefolderViewEditBig.class);
        // Tapping row 1 opens the large view at the second of two photos.
        assertEquals("2/2", text(big, R.id.bit_image_textID));
        // the photo's saved copy (short side scaled to 512), not the placeholder
        assertEquals(512, ((BitmapDrawable) ((ImageView) big.findViewById(R.id.bit_image)).getDrawable()).getBitmap().getHeight());
        // The large screen exposes its player as a field, which lets the test follow its state
        // after back.
        MediaPlayer music = big.myPlayer;
        assertTrue(music.isPlaying());

        // A swipe leftwards moves to the next photo, wrapping from 2/2 to 1/2, and a rightward
        // swipe wraps back.
        fling(big, 600, 100);
        until("the next photo", () -> text(big, R.id.bit_image_textID).equals("1/2"));
        fling(big, 100, 600);
        until("the previous photo", () -> text(big, R.id.bit_image_textID).equals("2/2"));
        // The play button starts a slideshow, which advances on its own from 2/2 to 1/2.
        big.findViewById(R.id.folder_button_play).performClick();
        until("the slideshow to move on", () -> text(big, R.id.bit_image_textID).equals("1/2"));

        big.onBackPressed();
        // Back returns RESULT_OK with data_return 10 and releases the player, leaving it in END.
        assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());
        assertEquals(10, shadowOf(big).getResultIntent().getIntExtra("data_return", -1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        back(big, editor);
        destroy(big);
        // Tapping row 0 opens the large view at the first photo.
        tapRow(photos, 0, R.id.imagefolder_edit_recycler_image1);
        NoteImagefolderViewEditBig again = next(editor, NoteImagefolderViewEditBig.class);
        assertEquals("1/2", text(again, R.id.bit_image_textID));
        destroy(again);
        destroy(editor);
        destroy(list);
    }

    /**
     * A square photo picked from Downloads on a newer system: its document id is no number, and
     * the document's row names no file.
     */
    @Test
    public void aSquarePhotoFromDownloadsIsKept() {
        Bitmap square = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 512 by 512 JPEG already has 512 as its short side, so the kept copy should stay 512
        // wide.
        square.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.jpg");
        write(Uri.fromFile(photo), jpeg.toByteArray());

        NoteImagefolderViewEdit editor = newFolder(openMenu(home(), 3, NoteImagefolderView.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        // The uri comes from VideoFolderTest.Downloads, so the editor must resolve it without a
        // numeric id or a file name in the document's row.
        answer(editor, Intent.ACTION_GET_CONTENT, VideoFolderTest.Downloads.add(photo));
        assertEquals("合计：1/50张", text(editor, R.id.catalog_grid_text3));
        ImageView thumb = row(editor.findViewById(R.id.nimagefolder_edit_recycler), 0).findViewById(R.id.imagefolder_edit_recycler_image1);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertEquals(512, shown.getWidth());
        // The shown bitmap must stay usable, which fails if the picking code recycles the very
        // bitmap it displays.
        assertFalse("the photo that is shown and saved is not recycled", shown.isRecycled());
    }

    /** Taps "new folder" on the list and returns the editor it opens. */
    private static NoteImagefolderViewEdit newFolder(NoteImagefolderView list) {
        list.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        return next(list, NoteImagefolderViewEdit.class);
    }

    private static void closeEditor(NoteImagefolderViewEdit editor, NoteImagefolderView list) {
        // Back is the only way out here, and it saves the folder as it stands.
        editor.onBackPressed();
        back(editor, list);
    }

    /** Adds a photo as the gallery would: a JPEG in the pictures folder, handed back as its uri. */
    private static String pickPhoto(NoteImagefolderViewEdit editor, String name) {
        // Writing to public external storage needs this permission granted under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        photo.getParentFile().mkdirs();
        write(Uri.fromFile(photo), jpeg());
        editor.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        answer(editor, Intent.ACTION_GET_CONTENT, Uri.fromFile(photo));
        return photo.getPath();
    }

    /** Picks the folder's music as the audio picker would, and returns the file's path. */
    private static String pickMusic(NoteImagefolderViewEdit editor) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3");
        song.getParentFile().mkdirs();
        // The file only needs to exist; its three bytes begin as an MP3 ID3 tag does.
        write(Uri.fromFile(song), new byte[]{'I', 'D', '3'});
        editor.findViewById(R.id.folder_input_music).performClick();
        answer(editor, Intent.ACTION_PICK, Uri.fromFile(song));
        return song.getPath();
    }

    private static void answer(Activity from, String action, Uri uri) {
        // The result carries the picked file as the intent's data uri, as a picker returns it.
        shadowOf(from).receiveResult(started(from, action), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A horizontal swipe across the screen, from x to x. */
    private static void fling(Activity screen, float from, float to) {
        // Down, a midpoint move and up over 20 milliseconds at a fixed height of 400 make one fast
        // horizontal swipe; 600 to 100 moves 500 pixels.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 400, 0));
    }

}
