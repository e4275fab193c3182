/*
 * Drives the home screen through Robolectric and checks what it counts and shows. The checks cover
 * the tile counts for notes, plans, photo folders and video folders, the countdown to the nearest
 * plan, and how the saved Mastermenu row's level moves with content, logins and gaps between days.
 * Each level test seeds the database first, opens home, waits until settled() reports that the
 * level check has finished, and then reads the row back. The last tests open the manual, the two
 * web pages and the exit dialog from the menu.
 */
package com.example.administrator.PetSpriteNote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteCatalogView;
import com.example.administrator.PetSpriteNote.main.NoteExplainView;
import com.example.administrator.PetSpriteNote.main.NoteExplainWebView;
import com.example.administrator.PetSpriteNote.master.Cnimagefolder;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Cnvideofolder;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its level rules, the manual, the agreement pages and exit. */
public class HomeTest extends AppTestCase {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void aNoteAddedFromHomeIsCountedAndRaisesTheLevel() {
        // A fresh install shows one star, which is level 1, and counts no notes.
        MyMainView home = home();
        assertEquals(1, stars(home));
        assertEquals("笔记合计：0条", text(home, R.id.main_tile_text3));

        NoteCatalogView catalog = openMenu(home, 1, NoteCatalogView.class);
        // The first button begins a new note and the second saves it, so one Cnote row exists
        // before the catalog closes.
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        catalog.findViewById(R.id.catalog_view_edit_button2).performClick();
        back(catalog, home);
        destroy(catalog);

        assertEquals("笔记合计：1条", text(home, R.id.main_tile_text3));
        assertEquals("行程规划：0条", text(home, R.id.main_tile_text4));
        assertEquals("照片收纳：0条", text(home, R.id.main_tile_text5));
        assertEquals("视频收纳：0条", text(home, R.id.main_tile_text6));
        // The level is written by a background check, so the saved row is read only after
        // settled() agrees with the screen.
        until("the level check", () -> settled(home));
        assertEquals("the first content raises the level", 2, saved().petsprite_level);
        assertEquals(1, saved().notenum);
        destroy(home);
    }

    @Test
    public void savedContentIsCountedAndTheCountdownShowsTheNearestPlan() {
        plan(2 * DAY);
        // This plan is one day, one hour, one minute and thirty seconds ahead. It is nearer than
        // the two-day plan, so it drives the countdown. The spare thirty seconds keep the minute
        // count at 1 while the test runs.
        plan(DAY + 61 * 60 * 1000L + 30 * 1000L);
        for (int i = 1; i <= 3; i++) {
            new Cnimagefolder(i).save();
        }
        Cnvideofolder videos = new Cnvideofolder(1);
        // isupdate is set before save, so the row is stored in that state; the video tile below
        // expects it counted as 1.
        videos.isupdate = true;
        videos.save();
        MyMainView home = home();
        assertEquals("笔记合计：0条", text(home, R.id.main_tile_text3));
        assertEquals("行程规划：2条", text(home, R.id.main_tile_text4));
        assertEquals("照片收纳：3条", text(home, R.id.main_tile_text5));
        assertEquals("视频收纳：1条", text(home, R.id.main_tile_text6));
        until("the countdown", () -> text(home, R.id.main_tile_text8).startsWith("距最近行程还有：1天1小时1分钟"));
    }

    @Test
    public void loggingInOftenOnOneDayRaisesTheLevelOnceThatDay() {
        note();
        // The last login is today with 10 logins, and one note exists, so this launch raises level
        // 1 to 2 and makes 11 logins.
        master(1, System.currentTimeMillis(), 10);
        MyMainView home = home();
        until("the level check", () -> settled(home));
        assertEquals(2, saved().petsprite_level);
        assertEquals(11, saved().loginTimes);

        // A second launch on the same day counts a login (12) but must not raise the level again.
        MyMainView again = home();
        until("the next login's level check", () -> settled(again));
        assertEquals(12, saved().loginTimes);
        assertEquals("already raised today", 2, saved().petsprite_level);
    }

    @Test
    public void aGapOfDaysLowersTheLevelOnce() {
        note();
        // The last login is three days back at level 3. The gap drops the level by one to 2, and
        // the login count restarts at 1 instead of growing to 6.
        master(3, System.currentTimeMillis() - 3 * DAY, 5);
        MyMainView home = home();
        until("the level check", () -> settled(home));
        assertEquals(2, saved().petsprite_level);
        assertEquals("the check that the drop re-arms counts no second login", 1, saved().loginTimes);
    }

    @Test
    public void contentVanishingLowersTheLevel() {
        // The row says one note was counted, but no Cnote rows exist, so the check finds less
        // content and lowers level 2 to 1.
        master(2, System.currentTimeMillis(), 1);
        MyMainView home = home();
        until("the level check", () -> settled(home));
        assertEquals(1, saved().petsprite_level);
    }

    @Test
    public void theManualOpensFromRowFiveAndItsBackButtonReturns() {
        MyMainView home = home();
        NoteExplainView manual = openMenu(home, 5, NoteExplainView.class);
        assertEquals("首页->说明书", text(manual, R.id.menu_tile_text2));

        // The manual's tile button finishes it with RESULT_OK and leaves home running.
        manual.findViewById(R.id.tileButton).performClick();
        assertTrue(manual.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
        back(manual, home);
        assertFalse(home.isFinishing());
    }

    @Test
    public void rowsSixAndSevenLoadTheAgreementAndPrivacyPages() {
        MyMainView home = home();
        assertEquals("https://app.example/PetSpriteNote/useragreementindex.html",
                loaded(openMenu(home, 6, NoteExplainWebView.class)));
        assertEquals("https://app.example/PetSpriteNote/privacypolicyindex.html",
                loaded(openMenu(home, 7, NoteExplainWebView.class)));
    }

    @Test
    public void confirmingExitStartsTheHomeApp() throws Exception {
        // Robolectric's package manager resolves nothing for a HOME intent by default, so a
        // launcher activity with a MAIN/HOME/DEFAULT filter is registered before exit is tried.
        ComponentName launcher = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        MyMainView home = home();
        ShadowPackageManager device = shadowOf(home.getPackageManager());
        device.addActivityIfNotPresent(launcher);
        device.addIntentFilterForActivity(launcher, filter);

        home.findViewById(R.id.exitButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the dialog's positive button posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(launcher, started(home, null).getComponent());
    }

    /** The Mastermenu row as the app left it. */
    private static Mastermenu saved() {
        // Throws IndexOutOfBoundsException if no row was ever saved.
        return LitePal.findAll(Mastermenu.class).get(0);
    }

    /** Saves the Mastermenu row as an earlier session would have left it, having counted one note. */
    private static void master(int level, long lastLogin, int loginTimes) {
        Mastermenu row = new Mastermenu();
        row.petsprite_level = level;
        row.loginTimeInMillis = lastLogin;
        row.loginTimes = loginTimes;
        row.isleveluptoday = false;
        // notenum is 1 even when the test saves no note, which lets contentVanishingLowersTheLevel
        // see the content count fall.
        row.notenum = 1;
        row.save();
    }

    /** A written note, saved as the catalog saves one. */
    private static void note() {
        Cnote note = new Cnote(1);
        note.isupdate = true;
        note.save();
    }

    /** A plan this far ahead, saved as the plan editor leaves it. */
    private static void plan(long ahead) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis() + ahead);
        // The plan text is left empty; only its time matters to the countdown.
        plan(at, "");
    }

    /** When a level check was last seen pending; the check that follows saves a login time no earlier. */
    private long pending;

    /**
     * The level check has run, none is pending, and the stars show the saved level. The check holds
     * the screen's lock while it runs, and the counter is parked at 100 just before it starts.
     */
    private boolean settled(MyMainView home) {
        long now = System.currentTimeMillis();
        // Holding the screen's monitor means this read cannot land halfway through a running
        // check.
        synchronized (home) {
            // Any other counter value means a check is still ahead. The time is noted so that an
            // older saved login cannot pass for the new one.
            if (home.logincount != 100) {
                pending = now;
                return false;
            }
            int level = saved().petsprite_level;
            // If a check was seen pending at time T, the row counts only once its
            // loginTimeInMillis is at least T and the field and the stars both match its level.
            return saved().loginTimeInMillis >= pending && home.masterlevel == level && stars(home) == level;
        }
    }

    private static int stars(MyMainView home) {
        int shown = 0;
        // Five star images exist, so stars() can report 0 to 5.
        for (int id : new int[]{R.id.star_image1, R.id.star_image2, R.id.star_image3, R.id.star_image4, R.id.star_image5}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }

    private static String loaded(NoteExplainWebView page) {
        // Reads the URL from the WebView's shadow, since nothing really loads under Robolectric.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
