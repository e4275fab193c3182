/*
 * Exercises the video-folder screens under Robolectric on a device prepared by the test: storage
 * permissions are granted, and two content providers answer, MediaStoreVideos under the media
 * authority and Downloads under the downloads documents authority. pickVideo writes a small file,
 * registers a decoder frame for it, points MediaStoreVideos at the file and hands a picked uri
 * back to the edit screen's ACTION_PICK request. folder() seeds Cnvideofolder rows before any
 * screen opens. The tests check those rows in LitePal together with the texts on the list, editor
 * and home screens.
 */
package com.example.administrator.PetSpriteNote;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteVideofolderView;
import com.example.administrator.PetSpriteNote.main.NoteVideofolderViewEdit;
import com.example.administrator.PetSpriteNote.main.NoteVideofolderViewEditBig;
import com.example.administrator.PetSpriteNote.master.Cnvideofolder;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video folders, from the home screen's fourth row to playing a video large. */
public class VideoFolderTest extends AppTestCase {
    /**
     * The device's part: the user grants storage, and the media store answers for picked videos.
     */
    @Before
    public void device() {
        // Granted before any screen opens, so permission checks on the edit screen find both
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered under the authority "media", which MediaStore content uris carry, so queries
        // on the picked video's uri reach this provider.
        Robolectric.buildContentProvider(MediaStoreVideos.class).create("media");
    }

    @Test
    public void aPickedVideoIsKeptInANewFolderAndPlaysLarge() {
        MyMainView home = home();
        NoteVideofolderView list = openMenu(home, 4, NoteVideofolderView.class);
        assertEquals("合计：0条", text(list, R.id.catalog_grid_text3));

        // Tapping the new-folder button must already save one row, marked isupdate, before any
        // video is picked.
        list.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        NoteVideofolderViewEdit edit = next(list, NoteVideofolderViewEdit.class);
        List<Cnvideofolder> rows = LitePal.findAll(Cnvideofolder.class);
        assertEquals(1, rows.size());
        assertTrue("the placeholder row becomes the folder", rows.get(0).isupdate);

        String video = pickVideo(edit, "clip.mp4");
        RecyclerView videos = edit.findViewById(R.id.videofolder_edit_recycler_layout);
        ImageView thumb = row(videos, 0).findViewById(R.id.imagefolder_edit_recycler_image1);
        // The frame is 64 by 48, yet the thumbnail must come out 512 high, so the frame is
        // expected to be scaled to that height.
        assertEquals("the frame, scaled to 512", 512,
                ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight());

        // The title is typed only after folder_input_edit is tapped and the queue has run, and
        // menu_image2 is tapped after it; the saved note_text checked below shows the title was
        // taken.
        edit.findViewById(R.id.folder_input_edit).performClick();
        run(50);
        ((EditText) edit.findViewById(R.id.imagefoder_edit_input_text1)).setText("海边");
        edit.findViewById(R.id.menu_image2).performClick();
        run(50);

        // Tapping the thumbnail must open the large player on the same file path, already started.
        thumb.performClick();
        NoteVideofolderViewEditBig big = next(edit, NoteVideofolderViewEditBig.class);
        ShadowVideoView player = shadowOf((VideoView) big.findViewById(R.id.big_video));
        assertEquals(video, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        big.onBackPressed();
        back(big, edit);
        destroy(big);

        // The tile button is what stores the folder; only afterwards are the path, title and
        // thumbnail file checked.
        edit.findViewById(R.id.tileButton).performClick();
        back(edit, list);
        Cnvideofolder saved = LitePal.findAll(Cnvideofolder.class).get(0);
        assertEquals(video, saved.note_imagepath);
        assertEquals("海边", saved.note_text);
        // note_imagemini holds a file name relative to the app's external files directory, and the
        // thumbnail file must exist there.
        assertTrue(new File(edit.getExternalFilesDir(null), saved.note_imagemini).exists());
        RecyclerView folders = list.findViewById(R.id.nimagefolder_view_recycler);
        assertEquals("视频主题:海边", ((TextView) row(folders, 0).findViewById(R.id.main_menu_text1)).getText().toString());
        assertTrue(((TextView) row(folders, 0).findViewById(R.id.main_menu_text2)).getText().toString().endsWith("收纳视频:1条"));

        list.findViewById(R.id.tileButton).performClick();
        back(list, home);
        assertEquals("视频收纳：1条", text(home, R.id.main_tile_text6));
        destroy(edit);
        destroy(list);
    }

    @Test
    public void removingAVideoOrAFolderRenumbersTheRest() {
        // Seeds three folders, where folder two holds two videos. Its path, thumbnail and degree
        // fields each join one entry per video with "|#", and note_num counts the videos.
        folder(1, "");
        Cnvideofolder two = folder(2, "");
        two.note_imagepath = "/sdcard/a.mp4|#/sdcard/b.mp4";
        two.note_imagemini = "minia.jpg|#minib.jpg";
        two.degree = "0|#0";
        two.note_num = 2;
        // folder() has already saved this row, so this second save writes the changes to that same
        // row.
        two.save();
        folder(3, "");
        MyMainView home = home();
        NoteVideofolderView list = openMenu(home, 4, NoteVideofolderView.class);
        RecyclerView folders = list.findViewById(R.id.nimagefolder_view_recycler);

        // Row 1 is the folder with note_ID 2, the one that holds two videos.
        tapRow(folders, 1, R.id.noteplan_recycler_layout);
        NoteVideofolderViewEdit edit = next(list, NoteVideofolderViewEdit.class);
        tapRow(edit.findViewById(R.id.videofolder_edit_recycler_layout), 0, R.id.imagefolder_edit_del_button);
        confirm();
        RecyclerView videos = edit.findViewById(R.id.videofolder_edit_recycler_layout);
        // Deleting the first video must renumber the remaining one as "1.".
        assertEquals("1.", ((TextView) row(videos, 0).findViewById(R.id.imagefolder_recycler_textID)).getText().toString());
        edit.onBackPressed();
        back(edit, list);
        two = LitePal.where("note_ID=?", "2").find(Cnvideofolder.class).get(0);
        // Only b's path may remain, without a separator, and the count must drop to 1.
        assertEquals("/sdcard/b.mp4", two.note_imagepath);
        assertEquals(1, two.note_num);

        // Deleting folder 1 must shift the others down: the row holding b's path, formerly note_ID
        // 2, becomes 1, and the old folder 3 becomes 2.
        tapRow(folders, 0, R.id.noteplan_view_del_button);
        confirm();
        List<Cnvideofolder> rows = LitePal.findAll(Cnvideofolder.class);
        assertEquals(2, rows.size());
        assertEquals("/sdcard/b.mp4", rows.get(0).note_imagepath);
        assertEquals(1, rows.get(0).note_ID);
        assertEquals(2, rows.get(1).note_ID);
        assertEquals("合计：2条", text(list, R.id.catalog_grid_text3));
    }

    @Test
    public void theLastFolderIsClearedAndTheNextAddReusesItThenAppends() {
        folder(1, "旧");
        MyMainView home = home();
        NoteVideofolderView list = openMenu(home, 4, NoteVideofolderView.class);
        tapRow(list.findViewById(R.id.nimagefolder_view_recycler), 0, R.id.noteplan_view_del_button);
        confirm();
        // With only one folder, deleting keeps the row and sets isupdate to false, while the total
        // reads zero.
        assertFalse(LitePal.findAll(Cnvideofolder.class).get(0).isupdate);
        assertEquals("合计：0条", text(list, R.id.catalog_grid_text3));

        // The next add must reuse that row: still one row, isupdate true again, counted even
        // though the user backed out without adding anything.
        list.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        NoteVideofolderViewEdit edit = next(list, NoteVideofolderViewEdit.class);
        edit.onBackPressed();
        back(edit, list);
        List<Cnvideofolder> rows = LitePal.findAll(Cnvideofolder.class);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isupdate);
        assertEquals("合计：1条", text(list, R.id.catalog_grid_text3));
        list.onBackPressed();
        back(list, home);
        assertEquals("视频收纳：1条", text(home, R.id.main_tile_text6));

        // A further add must append: the editor gets extra_data 1, and a second row with note_ID 2
        // exists.
        list = openMenu(home, 4, NoteVideofolderView.class);
        list.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        NoteVideofolderViewEdit second = next(list, NoteVideofolderViewEdit.class);
        assertEquals(1, second.getIntent().getIntExtra("extra_data", -1));
        assertEquals(2, LitePal.findAll(Cnvideofolder.class).get(1).note_ID);
        second.onBackPressed();
        back(second, list);

        // Deleting the older folder leaves the one added beside it, so both the home tile and the
        // list total must read one.
        tapRow(list.findViewById(R.id.nimagefolder_view_recycler), 0, R.id.noteplan_view_del_button);
        confirm();
        list.onBackPressed();
        back(list, home);
        assertEquals("the folder made beside another still counts", "视频收纳：1条", text(home, R.id.main_tile_text6));
        assertEquals("合计：1条", text(openMenu(home, 4, NoteVideofolderView.class), R.id.catalog_grid_text3));
    }

    /** A video picked from Downloads on a newer system, whose document names no file, is passed over. */
    @Test
    public void aVideoFromDownloadsThatNamesNoFileLeavesTheFolderAsItWas() {
        NoteVideofolderView list = openMenu(home(), 4, NoteVideofolderView.class);
        list.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        NoteVideofolderViewEdit edit = next(list, NoteVideofolderViewEdit.class);
        edit.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        // The picker's answer is a Downloads document uri whose id is not a number and whose row
        // names no file path; the editor must keep its total at 0 of 50.
        shadowOf(edit).receiveResult(started(edit, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Downloads.add(new File("clip.mp4"))));
        assertEquals("合计：0/50条", text(edit, R.id.catalog_grid_text3));
    }

    /**
     * Plays the gallery: a video file on the device, its MediaStore row, the frame the device's
     * decoder would give, and the picked row's uri handed back to the ACTION_PICK request.
     */
    private static String pickVideo(NoteVideofolderViewEdit edit, String name) {
        // The add button must start ACTION_PICK on the external video uri; started() takes that
        // request.
        edit.findViewById(R.id.imagefolder_view_edit_button1).performClick();
        Intent pick = started(edit, Intent.ACTION_PICK);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The file lives in the public DCIM directory, and its path is what the media store row
        // returns.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes, so that the file exists and is not empty.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // A 64 by 48 frame filled green, the size that the test above expects to see scaled to
        // 512.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame); // the shadow answers getFrameAtTime() from time 1
        // Set before the result is delivered, because every query MediaStoreVideos answers returns
        // this path.
        MediaStoreVideos.data = file.getPath();
        // The row id 7 travels as the uri's last segment, and MediaStoreVideos echoes it in the
        // _ID column.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7")));
        return file.getPath();
    }

    /** The device's media store, as far as the picker's answer needs it: the picked row's path. */
    public static class MediaStoreVideos extends ContentProvider {
        /**
         * Static and shared by every query, whatever the uri; pickVideo sets it for each pick.
         */
        static String data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), data});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as video/mp4.
            return "video/mp4";
        }

        /**
         * No write is needed: insert returns null, and delete and update below report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's Downloads documents, as far as a picked file needs them: a newer system's
     * document id, which is no number, and a row that names no file path.
     */
    public static class Downloads extends MediaStoreVideos {
        /**
         * Static, so query and openFile serve whichever file add() stored last.
         */
        static File file;

        /** Puts the file in Downloads and returns its uri, as the system's picker hands it back. */
        static Uri add(File file) {
            // The authority of the system's Downloads documents provider, which the picked uri
            // must carry.
            ProviderInfo info = new ProviderInfo();
            info.authority = "com.android.providers.downloads.documents";
            Robolectric.buildContentProvider(Downloads.class).create(info);
            ResolveInfo provider = new ResolveInfo();
            provider.providerInfo = info;
            // Registers the provider for DocumentsContract.PROVIDER_INTERFACE, so a framework
            // check that resolves that intent finds this authority as a documents provider.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
            Downloads.file = file;
            // The id "msf:12" is not a number, like the ids a newer system hands back.
            return DocumentsContract.buildDocumentUri(info.authority, "msf:12");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the id and display name columns are given, with no data column, so the row
            // names no file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"document_id", "_display_name"});
            cursor.addRow(new Object[]{DocumentsContract.getDocumentId(uri), file.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the stored file read-only; new File("clip.mp4") is relative to the working
            // directory.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Saves a folder row with the given id and title, marked isupdate like a folder in use, and
     * returns it so that callers can change and save it again.
     */
    private static Cnvideofolder folder(int id, String title) {
        Cnvideofolder folder = new Cnvideofolder(id);
        folder.note_text = title;
        folder.isupdate = true;
        folder.save();
        return folder;
    }


}
