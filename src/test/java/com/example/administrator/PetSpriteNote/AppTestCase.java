package com.example.administrator.PetSpriteNote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteCatalogView;
import com.example.administrator.PetSpriteNote.main.NoteditViewAText;
import com.example.administrator.PetSpriteNote.main.NoteditViewSet;
import com.example.administrator.PetSpriteNote.master.Cplan;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as the device would: their polling threads run for real, the main
 * looper is turned while they do, and a screen that another starts is launched with its intent.
 * Each test stops the screens' threads when it ends, so none outlives its test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * FileProvider keeps its roots in a static cache, which outlives the test that filled it, while
     * each test gets its own files folder: a new test starts with an empty cache, as a new process.
     * The device has a notification sound, which the home screen plays when the level changes.
     */
    @Before
    public void startThreads() throws ReflectiveOperationException {
        // The screens' polling loops run only while this is true, so it is set before any screen
        // starts.
        ConstantEngine.threadFlag = true;
        // Gives the shadow player the notification sound's info, 500 ms long with no preparing
        // delay; without it, preparing that sound fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Private static field, reached by reflection; a rename in the library breaks this line.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopThreads() throws InterruptedException {
        // Ends every polling loop; the join below then waits up to 5 s for each thread.
        ConstantEngine.threadFlag = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches only Thread subclasses declared in the app, such as a screen's anonymous
            // thread; plain Thread objects are not waited for.
            if (thread.getClass().getName().startsWith("com.example.administrator.PetSpriteNote")) {
                thread.join(5000);
            }
        }
    }

    /** Lets the screens' threads and the main looper run for about this many milliseconds. */
    protected static void run(long millis) {
        // Steps of 20 ms, rounded up: 50 ms runs three steps, 60 ms in all.
        for (long t = 0; t < millis; t += 20) {
            // The real sleep lets background threads progress; idleFor then runs main-looper work
            // they posted meanwhile.
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the app until the condition holds, failing after ten seconds. */
    protected static void until(String what, BooleanSupplier condition) {
        // 500 checks with 20 ms of running after each, so about ten seconds before it fails.
        for (int t = 0; t < 10000; t += 20) {
            if (condition.getAsBoolean()) {
                return;
            }
            run(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next intent this screen started, passing over permission requests, the device's to answer. */
    protected static Intent started(Activity from, String action) {
        ShadowActivity shadow = shadowOf(from);
        while (true) {
            // Each pass waits for a fresh intent; permission requests are dropped and the loop
            // goes on.
            until("an intent to be started", () -> shadow.peekNextStartedActivity() != null);
            Intent intent = shadow.getNextStartedActivity();
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                if (action != null) {
                    assertEquals(action, intent.getAction());
                }
                return intent;
            }
        }
    }

    /** Waits for the screen that this one starts, then launches it with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = started(from, null);
        // The started intent must name its target class explicitly.
        assertNotNull(intent.toString(), intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the new screen reads the extras it was sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Destroys a screen, as the device does once it is left or turned, and waits for its threads to end. */
    protected static void destroy(Activity screen) {
        // Once destroyed, isDestroyed() is true and the screen's polling loop ends on its next
        // pass.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        threadsEnd(screen.getClass());
    }

    /** Waits for the threads that this screen or service started, its own Thread classes, to end. */
    protected static void threadsEnd(Class<?> owner) {
        // The "$" prefix matches the screen's nested and anonymous classes, e.g.
        // NoteVideofolderView$1.
        String prefix = owner.getName() + "$";
        until("the threads of " + prefix + " to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(prefix)));
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    protected static void back(Activity child, Activity parent) {
        // The child was built from the parent's own started intent, and that intent is how the
        // parent's request code is found.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The home screen, as it opens once the agreement is given. */
    protected static MyMainView home() {
        return Robolectric.buildActivity(MyMainView.class).setup().get();
    }

    /** Taps row 1 to 7 of the home menu and returns the screen it opens. */
    protected static <T extends Activity> T openMenu(MyMainView home, int row, Class<T> screen) {
        // Rows are counted from 1 here and positions from 0 in the list.
        tapRow(home.findViewById(R.id.menu_recycler), row - 1, R.id.main_recycler_layout);
        return next(home, screen);
    }

    /**
     * Makes a note as a user does on the notes screen: new note, page 2's type chosen (1 photo,
     * 2 voice, 3 video), on to the note; returns its text page.
     */
    protected static NoteditViewAText newNote(NoteCatalogView catalog, int pageTwoType) {
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        NoteditViewSet set = next(catalog, NoteditViewSet.class);
        ((RadioGroup) set.findViewById(R.id.set_view_radio_group1)).getChildAt(pageTwoType).performClick();
        set.findViewById(R.id.set_view_edit_button1).performClick();
        // Hands the set screen's result to the catalog, which then opens the note's text page.
        back(set, catalog);
        return next(catalog, NoteditViewAText.class);
    }

    /** A small JPEG, as a camera or the gallery would give. */
    protected static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Writes the bytes where the uri points, as the app that answers an intent would. */
    protected static void write(Uri uri, byte[] bytes) {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row at this position of a RecyclerView, laid out as a screen shows it. */
    protected static View row(RecyclerView list, int position) {
        // Exact sizes force a layout pass; without it no view holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return row.itemView;
    }

    /** The text of the view with this id in the row at this position, as the list now shows it. */
    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the view with this id in the row at this position of a RecyclerView. */
    protected static void tapRow(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    /**
     * Deletes the row at this position with its delete button, then taps that button and the row
     * again while the row is being removed, before the next layout; these late taps are to be ignored.
     */
    protected static void tapWhileRemoved(RecyclerView list, int position, int deleteButton, int rowLayout) {
        View removed = row(list, position);
        tapRow(list, position, deleteButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the removal on the main looper before the late taps, which then hit a row already
        // being removed.
        shadowOf(Looper.getMainLooper()).idle();
        removed.findViewById(deleteButton).performClick();
        removed.findViewById(rowLayout).performClick();
        run(100);
        // The latest dialog is still the confirmed one, so a late tap that opened another would
        // fail here.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses 确定 in the dialog that is showing. */
    protected static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
    }

    /** Stores a plan for this time, to the second, with its text, as the plan editor leaves one. */
    protected static void plan(Calendar time, String text) {
        // ID is the stored count plus one, e.g. two plans stored give plan 3.
        Cplan plan = new Cplan(LitePal.findAll(Cplan.class).size() + 1);
        plan.planyear = time.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is stored as 0.
        plan.planmonth = time.get(Calendar.MONTH);
        plan.planday = time.get(Calendar.DATE);
        plan.planhour = time.get(Calendar.HOUR_OF_DAY);
        plan.planminute = time.get(Calendar.MINUTE);
        plan.plansecond = time.get(Calendar.SECOND);
        plan.plantext = text;
        plan.isupdate = true;
        plan.save();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
