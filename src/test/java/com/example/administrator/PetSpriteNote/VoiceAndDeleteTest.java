/*
 * Drives the note screens end to end against the saved app data, in four scenarios: recording and
 * playing a clip on a note's voice page, a recording cut off by its time limit, deleting a note
 * from the middle of the catalog, and deleting the only note. Each test first saves a Mastermenu
 * and Cnote rows through the static helpers at the end, then opens the screens as a user would and
 * reads the results back from the views, the database and the files under the app's external files
 * directory. The catalog and textPage fields carry the open screens from voicePage to the later
 * back calls.
 */
package com.example.administrator.PetSpriteNote;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteCatalogView;
import com.example.administrator.PetSpriteNote.main.NoteditViewAText;
import com.example.administrator.PetSpriteNote.main.NoteditViewCVoise;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record, stop and play a clip on a note's voice page; delete a note with its files. */
public class VoiceAndDeleteTest extends AppTestCase {
    /**
     * The open catalog screen, set by voicePage or by the test itself and used as the screen that
     * back returns to.
     */
    private NoteCatalogView catalog;
    /**
     * The note's text page opened by voicePage, kept so that a test can step back through it to
     * the catalog.
     */
    private NoteditViewAText textPage;

    @Test
    public void aClipRecordedOnTheVoicePageIsPlayedAndItsDurationSaved() {
        // Level 2 is what gives the one-hour limit checked just below; one existing note matches
        // the single voiceNote row.
        master(2, 1);
        Cnote note = voiceNote();
        NoteditViewCVoise voice = voicePage();
        assertEquals("level 2 allows an hour", "01:00:00", text(voice, R.id.notedit_view_voise_maxtime));

        voice.findViewById(R.id.edit_view_record).performClick();
        run(100);
        assertEquals("正在录音", text(voice, R.id.notedit_view_voise_text1));
        until("the record button to show recording", () -> shadowOf(voice.findViewById(R.id.edit_view_record)
                .getBackground()).getCreatedFromResId() == R.drawable.bt_voise_recording);
        // Reading the rotation before and after sleep, with no main-thread work run in between,
        // shows whether anything off the main thread turns the cover.
        View cover = voice.findViewById(R.id.notedit_view_voise_circle_image);
        float angle = cover.getRotation();
        sleep(200);
        assertEquals("the turning cover is drawn by the main thread alone", angle, cover.getRotation(), 0);
        // The file name joins the note's stamp with the page's suffix, so it matches the path the
        // recorder writes to.
        File clip = new File(voice.getExternalFilesDir(null), "sound" + stamp(note) + "2.aac");
        write(Uri.fromFile(clip), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80}); // the microphone fills the recorder's output
        until("two seconds recorded", () -> text(voice, R.id.notedit_view_voise_text2).equals("00:00:02"));
        voice.findViewById(R.id.edit_view_stop).performClick();
        run(100);
        assertEquals("录音结束", text(voice, R.id.notedit_view_voise_text1));
        String recorded = text(voice, R.id.notedit_view_voise_text2);

        // A 2000 ms duration with no preparation delay lets the shadow player prepare at once and
        // finish after two seconds, which ends the until on 播放结束.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The player is read before play so the test can check that play releases it rather than
        // reusing it.
        MediaPlayer earlier = ReflectionHelpers.getField(voice, "myPlayer");
        voice.findViewById(R.id.edit_view_play).performClick();
        run(100);
        assertEquals("播放录音", text(voice, R.id.notedit_view_voise_text1));
        assertEquals("the player used before is let go", ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        voice.findViewById(R.id.edit_view_record).performClick();
        run(100);
        assertEquals("record does nothing while the clip plays", "播放录音", text(voice, R.id.notedit_view_voise_text1));
        until("the clip to play out", () -> text(voice, R.id.notedit_view_voise_text1).equals("播放结束"));

        // The title button saves the page; until then the row holds none of the recording's
        // fields.
        voice.findViewById(R.id.tileButton).performClick();
        // Only one row exists, because voiceNote saved the same object twice and the second save
        // updated its row.
        Cnote saved = LitePal.findAll(Cnote.class).get(0);
        // Formatting the saved seconds gives the text shown at stop, so the stored count and the
        // display agree.
        assertEquals(recorded, NoteditViewCVoise.FormatMiss(saved.timeCount1));
        assertTrue(saved.timeCount1 >= 2);
        assertTrue(saved.isExitpag1);
        assertEquals(1, saved.voisenum);
        back(voice, textPage);
        back(textPage, catalog);
        run(100);
        assertEquals("笔记图片0个，笔记录音1个，笔记视频0个。", text(catalog, R.id.catalog_view_recycler_text5));
        // The player field is read after destroy because the page may have replaced it during
        // playback.
        destroy(voice);
        MediaPlayer last = ReflectionHelpers.getField(voice, "myPlayer");
        assertEquals("the page's player is let go", ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void recordingStopsAtTheTimeLimit() {
        master(1, 1);
        voiceNote();
        NoteditViewCVoise voice = voicePage();
        voice.VOISETIME = 1;// the shortest limit a level gives is half an hour

        voice.findViewById(R.id.edit_view_record).performClick();
        // The recorder is captured right after record starts, while the field still points at it,
        // so its state can be checked once the limit stops it.
        MediaRecorder microphone = ReflectionHelpers.getField(voice, "myRecorder");
        until("the limit to end the recording", () -> text(voice, R.id.notedit_view_voise_text1).equals("录音结束"));
        // With a one-second limit the counter stops at 00:00:01 instead of running on.
        assertEquals("00:00:01", text(voice, R.id.notedit_view_voise_text2));
        assertEquals("the microphone is let go", ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
    }

    @Test
    public void deletingANoteRemovesItsFilesAndRenumbersTheNotesAfterIt() throws IOException {
        // The saved count of three matches the three notes made below.
        master(1, 3);
        // Seconds 1, 2 and 3 give each note its own stamp, so the middle note's files cannot share
        // a name with another note's.
        note(1, 1, "第一条");
        Cnote middle = note(2, 2, "第二条");
        Cnote last = note(3, 3, "第三条");
        catalog = openMenu(home(), 1, NoteCatalogView.class);
        File dir = catalog.getExternalFilesDir(null);
        // One file of each kind named from the middle note's stamp; all four must go when that
        // note is deleted.
        File[] files = {new File(dir, "photo" + stamp(middle) + "2.jpg"), new File(dir, "miniphoto" + stamp(middle) + "2.jpg"),
                new File(dir, "sound" + stamp(middle) + "4.aac"), new File(dir, "video" + stamp(middle) + "6.mp4")};
        for (File file : files) {
            assertTrue(file.createNewFile());
        }
        // Same kind and suffix as one of the deleted files but the last note's stamp, so it proves
        // deletion matches on the stamp.
        File kept = new File(dir, "sound" + stamp(last) + "4.aac");
        assertTrue(kept.createNewFile());
        RecyclerView list = catalog.findViewById(R.id.catalog_recycler);

        // Row 1 is the middle note, since rows follow the order the notes were saved.
        tapRow(list, 1, R.id.notecatalog_view_del_button);
        confirm();

        for (File file : files) {
            assertFalse(file.getName(), file.exists());
        }
        assertTrue("another note's file stays", kept.exists());
        List<Cnote> notes = LitePal.findAll(Cnote.class);
        assertEquals(2, notes.size());
        assertEquals("第一条", notes.get(0).note_text);
        // The notes after the deleted one move down, so the third note goes from 3 to 2 while the
        // first keeps 1.
        assertEquals(1, notes.get(0).note_ID);
        assertEquals("第三条", notes.get(1).note_text);
        assertEquals(2, notes.get(1).note_ID);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("合计：2条", text(catalog, R.id.catalog_grid_text5));

        // Taps that reach a row while it is being removed are ignored.
        tapWhileRemoved(list, 1, R.id.notecatalog_view_del_button, R.id.catalog_view_recycler);
        // Only one of the two taps removed a note, so the total drops by one, not two.
        assertEquals("合计：1条", text(catalog, R.id.catalog_grid_text5));
    }

    @Test
    public void theLastNoteIsClearedAndKeptForTheNextNewNote() {
        master(1, 1);
        // Second 0 is used because this note's files are never checked.
        note(1, 0, "唯一一条");
        MyMainView home = home();
        catalog = openMenu(home, 1, NoteCatalogView.class);
        RecyclerView list = catalog.findViewById(R.id.catalog_recycler);

        tapRow(list, 0, R.id.notecatalog_view_del_button);
        confirm();

        List<Cnote> notes = LitePal.findAll(Cnote.class);
        assertEquals(1, notes.size());
        // The last note is not removed: its text is emptied and isupdate cleared, which the total
        // of 0 reflects.
        assertEquals("", notes.get(0).note_text);
        assertFalse(notes.get(0).isupdate);
        assertEquals("合计：0条", text(catalog, R.id.catalog_grid_text5));

        // The new-note button takes the cleared row back instead of adding one, as the count of 1
        // and isupdate true show.
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        notes = LitePal.findAll(Cnote.class);
        assertEquals("the cleared note is reused", 1, notes.size());
        assertTrue(notes.get(0).isupdate);
        assertEquals("合计：1条", text(catalog, R.id.catalog_grid_text5));

        started(catalog, null);
        // Pressing new again while a note is in use adds a second one, so deleting row 0 leaves
        // the total at 1 rather than 0.
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        started(catalog, null);
        tapRow(list, 0, R.id.notecatalog_view_del_button);
        confirm();
        assertEquals("合计：1条", text(catalog, R.id.catalog_grid_text5));
        catalog.findViewById(R.id.tileButton).performClick();
        back(catalog, home);
        // The home screen's total, read after saving and going back, must count the note made next
        // to the other one.
        assertEquals("the note made beside another still counts", "笔记合计：1条", text(home, R.id.main_tile_text3));
        assertEquals("合计：1条", text(openMenu(home, 1, NoteCatalogView.class), R.id.catalog_grid_text5));
    }

    /** The saved state of a user who has used the app before: the pet's level and the notes counted last time. */
    private static void master(int level, int notes) {
        // Saving one Mastermenu row stands for a returning user; the level sets the recording
        // limit and notes is the count kept from before.
        Mastermenu master = new Mastermenu();
        master.petsprite_level = level;
        master.notenum = notes;
        master.save();
    }

    /** A note whose page 2 is a voice page, and the microphone and storage granted as the user would. */
    private static Cnote voiceNote() {
        Cnote note = note(1, 0, "录音笔记");
        // Page 2 set to 2 is what makes the text page's next button open a voice page.
        note.pag1 = 2;
        note.save();
        // Robolectric grants these runtime permissions, so the page's checks pass without a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return note;
    }

    /** Opens the first note's voice page as the user does: its row in the catalog, then 下一页 on its text page. */
    private NoteditViewCVoise voicePage() {
        // Sets the catalog and textPage fields so the test can later walk back through both
        // screens.
        catalog = openMenu(home(), 1, NoteCatalogView.class);
        tapRow(catalog.findViewById(R.id.catalog_recycler), 0, R.id.catalog_view_recycler);
        textPage = next(catalog, NoteditViewAText.class);
        textPage.findViewById(R.id.edit_view_edit_button2).performClick();
        return next(textPage, NoteditViewCVoise.class);
    }

    /** A saved note, made at a second of its own so that its files' names are its own. */
    private static Cnote note(int id, int second, String text) {
        // The id passed here becomes note_ID, which the delete test checks after renumbering.
        Cnote note = new Cnote(id);
        note.note_second = second;
        note.note_text = text;
        // isupdate true marks the note as in use; a deleted last note has it set to false.
        note.isupdate = true;
        note.save();
        return note;
    }

    /** The date and time part of the names of a note's files, each part after the year in two digits. */
    private static String stamp(Cnote note) {
        // Every field after the year is padded to two digits, so second 2 adds 02 and minute 7
        // adds 07, giving the same length for every note.
        return String.format("%d%02d%02d%02d%02d%02d", note.note_year, note.note_month, note.note_day,
                note.note_hour, note.note_minute, note.note_second);
    }

}
