package com.example.administrator.PetSpriteNote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;


import com.example.administrator.PetSpriteNote.main.NoteCatalogView;
import com.example.administrator.PetSpriteNote.main.NoteditViewAText;
import com.example.administrator.PetSpriteNote.main.NoteditViewBImage;
import com.example.administrator.PetSpriteNote.main.NoteditViewBimageBig;
import com.example.administrator.PetSpriteNote.main.NoteditViewDVideo;
import com.example.administrator.PetSpriteNote.main.NoteditViewDVideoBig;
import com.example.administrator.PetSpriteNote.master.Cnote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A note's photo page and video page, each filled through the camera and shown large. */
public class NotePageMediaTest extends AppTestCase {
    /** The start of an MP4 file, as a camera records one. */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p'};

    @Test
    public void photoPageTakesAPhotoAndShowsItLarge() {
        NoteditViewBImage photo = pageTwoOfNewNote(1, NoteditViewBImage.class);

        photo.findViewById(R.id.edit_view_image_cam).performClick();
        File shot = answerCamera(photo, MediaStore.ACTION_IMAGE_CAPTURE, jpeg());
        // The thumbnail sits beside the shot, under the same name with a "mini" prefix.
        assertTrue("thumbnail saved", new File(shot.getParentFile(), "mini" + shot.getName()).exists());
        // The width stays -1 until a bitmap replaces the placeholder.
        until("the photo on the page", () -> width(photo.findViewById(R.id.notedit_view_edit_image1)) == 64);
        long size = shot.length();
        photo.findViewById(R.id.edit_view_image_cam).performClick();
        // A cancelled capture comes back with an empty intent and must leave the earlier file
        // untouched.
        shadowOf(photo).receiveResult(started(photo, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, new Intent());
        assertEquals("a cancelled shot keeps the photo", size, shot.length());

        photo.findViewById(R.id.edit_view_image_fd).performClick();
        NoteditViewBimageBig big = next(photo, NoteditViewBimageBig.class);
        // the full photo (64x48, turned upright) replaces the 512-pixel thumbnail shown first
        until("the full photo shown large", () -> width(big.findViewById(R.id.notedit_view_edit_image1_big)) == 48);
        destroy(big);
        destroy(photo);
    }

    @Test
    public void videoPageRecordsShowsAFrameAndPlaysItLarge() {
        NoteditViewDVideo video = pageTwoOfNewNote(3, NoteditViewDVideo.class);

        video.findViewById(R.id.edit_view_video_cam).performClick();
        File clip = answerCamera(video, MediaStore.ACTION_VIDEO_CAPTURE, CLIP);
        ImageView preview = video.findViewById(R.id.notedit_view_edit_image1);
        // 40 is the width of the frame that answerCamera gives the media retriever.
        assertEquals(40, width(preview));
        assertEquals(View.VISIBLE, preview.getVisibility());
        video.findViewById(R.id.edit_view_video_cam).performClick();
        shadowOf(video).receiveResult(started(video, MediaStore.ACTION_VIDEO_CAPTURE), Activity.RESULT_CANCELED, new Intent());
        // CLIP is 8 bytes, so any rewrite of the file would change its length.
        assertEquals("a cancelled recording keeps the clip", CLIP.length, clip.length());

        video.findViewById(R.id.edit_view_video_fd).performClick();
        NoteditViewDVideoBig big = next(video, NoteditViewDVideoBig.class);
        ShadowVideoView player = shadowOf((VideoView) big.findViewById(R.id.notedit_view_edit_video1_big));
        assertEquals(clip.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        big.onBackPressed();
        // Back stops playback before the screen finishes.
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(big.isFinishing());
        back(big, video);
        // Returning from the large view keeps the frame already shown.
        assertEquals(40, width(preview));
        video.findViewById(R.id.edit_view_video_fd).performClick();
        // The large view opens again after a first visit.
        next(video, NoteditViewDVideoBig.class);
    }

    @Test
    public void notesMadeAtTimesThatReadAlikeKeepTheirOwnVideos() {
        home();
        NoteditViewDVideo first = videoPage(1, 23);// 1:23 and 12:03 of one day both read "123"
        first.findViewById(R.id.edit_view_video_cam).performClick();
        answerCamera(first, MediaStore.ACTION_VIDEO_CAPTURE, CLIP);

        // Without a separator between hour and minute, this note and the one above would share one
        // key. The second one must show the placeholder rather than the first note's frame.
        NoteditViewDVideo second = videoPage(12, 3);
        ImageView preview = second.findViewById(R.id.notedit_view_edit_image1);
        assertEquals("the other note shows no frame of it", R.drawable.videobk, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    /** A video page 2 of a note made at this hour and minute, opened with the intent its text page sends. */
    private static NoteditViewDVideo videoPage(int hour, int minute) {
        Cnote note = new Cnote(1);
        note.note_hour = hour;
        note.note_minute = minute;
        note.note_second = 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_note", note);
        // Page number 2 and the note as the text page sends them; the video page reads both
        // extras.
        Intent intent = new Intent().putExtra("extra_data", 2).putExtra("bundle", bundle);
        return Robolectric.buildActivity(NoteditViewDVideo.class, intent).setup().get();
    }

    /** Makes a note whose page 2 has this type on the notes screen, and opens page 2 from its text page. */
    private static <T extends Activity> T pageTwoOfNewNote(int type, Class<T> page) {
        NoteditViewAText text = newNote(openMenu(home(), 1, NoteCatalogView.class), type);
        text.findViewById(R.id.edit_view_edit_button2).performClick();
        return next(text, page);
    }

    /**
     * Plays the camera app: takes the capture intent this screen started, writes the shot where
     * EXTRA_OUTPUT points and hands RESULT_OK back. A recorded clip gets a 40x30 frame for the
     * device's media retriever. Returns the file written.
     */
    private static File answerCamera(Activity from, String action, byte[] bytes) {
        Intent capture = started(from, action);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(output, bytes);
        // The test expects the capture uri's last segment to name the file inside the app's
        // external files folder.
        File file = new File(from.getExternalFilesDir(null), output.getLastPathSegment());
        if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
            // Red only makes the frame a real bitmap; the tests check its width of 40.
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.RED);
            // the retriever's getFrameAtTime() with no argument asks Robolectric for time 1
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
        }
        shadowOf(from).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return file;
    }

    private static int width(ImageView image) {
        // A placeholder drawn from a resource is no BitmapDrawable, so it reads as -1.
        return image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : -1;
    }
}
