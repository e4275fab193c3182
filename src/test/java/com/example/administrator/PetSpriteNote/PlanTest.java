/*
 * Drives the plan screens under Robolectric and checks each plan both in the list's rows and in
 * the LitePal Cplan table. Plans are entered through the list's new-plan button and the edit
 * screen: edit() opens the editor, and save() fills the date picker, time picker and text, saves,
 * and returns to the list, so both need an open plan list. The reminder and ordering tests instead
 * create plans with plan() before any screen opens. Tests that move the default time zone depend
 * on restoreZone putting back the zone captured when the test instance was built.
 */
package com.example.administrator.PetSpriteNote;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NotePlanView;
import com.example.administrator.PetSpriteNote.main.NotePlanViewEdit;
import com.example.administrator.PetSpriteNote.master.Cplan;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Plans are added, dated, listed in time order and deleted, and the reminder comes when one is due. */
public class PlanTest extends AppTestCase {
    /**
     * JUnit builds a fresh instance for each test method, so this holds the zone as it was before
     * that test ran, ready for restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test, passed or failed, so a zone set by noon() cannot shift the
     * Calendar.getInstance() dates of later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void plansAreAddedOrderedAndDeleted() {
        MyMainView home = home();
        NotePlanView plans = openMenu(home, 2, NotePlanView.class);
        // Only the date of this Calendar reaches the picker; the hour and minute are passed
        // separately, so its current time of day does not matter.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A single future plan is also the nearest to come, so its state cell is expected to show
        // the nearest-trip text.
        edit(plans, tomorrow, 10, 30, "去机场");
        assertEquals("行程说明:去机场", rowText(plans.findViewById(R.id.noteplan_recycler), 0, R.id.main_menu_text1));
        // Calendar months are zero-based, hence the + 1: a MONTH of 0 is expected to read 1月.
        assertEquals("行程日期:" + tomorrow.get(Calendar.YEAR) + "年" + (tomorrow.get(Calendar.MONTH) + 1) + "月"
                + tomorrow.get(Calendar.DATE) + "日10点30分", rowText(plans.findViewById(R.id.noteplan_recycler), 0, R.id.main_menu_text2));
        assertEquals("——最近将出行", rowText(plans.findViewById(R.id.noteplan_recycler), 0, R.id.main_menu_text3));
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one indexes this
        // Sunday-first array; a Wednesday, 4, picks index 3.
        String week = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[tomorrow.get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(week, LitePal.findAll(Cplan.class).get(0).weektext);
        // The countdown is checked by polling until it ends in the seconds unit instead of being
        // read once, so it is not expected to be filled at the same moment as the rows.
        until("the countdown", () -> text(plans, R.id.catalog_grid_text4).endsWith("秒"));
        assertEquals("距最近行程(序号1)还有", text(plans, R.id.catalog_grid_text2));

        // Tomorrow at 9:00 sorts before the 10:30 plan, so the new plan takes row 0, and the
        // airport plan, no longer the nearest, moves to row 1 with the not-yet-travelled state.
        edit(plans, tomorrow, 9, 0, "买票");
        assertEquals("行程说明:买票", rowText(plans.findViewById(R.id.noteplan_recycler), 0, R.id.main_menu_text1));
        assertEquals("行程说明:去机场", rowText(plans.findViewById(R.id.noteplan_recycler), 1, R.id.main_menu_text1));
        assertEquals("——未出行", rowText(plans.findViewById(R.id.noteplan_recycler), 1, R.id.main_menu_text3));

        // A refresh the worker queued just before 新建 is tapped must not re-sort the list under the new plan.
        Calendar later = (Calendar) tomorrow.clone();
        later.add(Calendar.DATE, 1);
        ((Handler) plans.handler).sendEmptyMessage(0);
        plans.findViewById(R.id.plan_view_edit_button1).performClick();
        save(plans, later, 12, 0, "看电影");
        // Rows are expected in time order: 9:00 and 10:30 tomorrow, then noon the day after. The
        // stored planID must follow that order and not creation order: 买票, entered second, is
        // expected to hold planID 1.
        String[] texts = {"买票", "去机场", "看电影"};
        for (int i = 0; i < 3; i++) {
            assertEquals("行程说明:" + texts[i], rowText(plans.findViewById(R.id.noteplan_recycler), i, R.id.main_menu_text1));
            assertEquals(texts[i], LitePal.where("planID = ?", Integer.toString(i + 1)).find(Cplan.class).get(0).plantext);
        }
        assertEquals(3, LitePal.findAll(Cplan.class).size());

        // Deletes the earliest plan through its row's delete button, then accepts the confirmation
        // dialog.
        tapRow(plans.findViewById(R.id.noteplan_recycler), 0, R.id.noteplan_view_del_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rows and total are read only after run(100), so the list is not expected to change
        // in the same step as the confirmation.
        run(100);
        assertEquals("行程说明:去机场", rowText(plans.findViewById(R.id.noteplan_recycler), 0, R.id.main_menu_text1));
        assertEquals("合计：2条", text(plans, R.id.catalog_grid_text3));
        assertEquals(2, LitePal.findAll(Cplan.class).size());

        // The tile button returns to the home screen, whose plan tile must then count the two
        // plans left.
        plans.findViewById(R.id.tileButton).performClick();
        back(plans, home);
        destroy(plans);
        assertEquals("行程规划：2条", text(home, R.id.main_tile_text4));
        // The home countdown is polled as well, since it is not expected to be ready the moment
        // the home screen shows.
        until("the home countdown", () -> text(home, R.id.main_tile_text8).startsWith("距最近行程还有："));
    }

    /** The last plan is cleared, not deleted; the next new plan reuses it. */
    @Test
    public void aPlanAddedAfterTheLastIsClearedTakesItsPlace() {
        NotePlanView plans = openMenu(home(), 2, NotePlanView.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        edit(plans, tomorrow, 10, 30, "去机场");
        // Deleting the only plan brings the total to zero; the class comment above says the row is
        // cleared, not deleted.
        tapRow(plans.findViewById(R.id.noteplan_recycler), 0, R.id.noteplan_view_del_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals("合计：0条", text(plans, R.id.catalog_grid_text3));

        edit(plans, tomorrow, 8, 0, "开会");
        // One adapter item and one table row after adding again show the cleared row was reused
        // and nothing was appended.
        assertEquals(1, ((RecyclerView) plans.findViewById(R.id.noteplan_recycler)).getAdapter().getItemCount());
        assertEquals("行程说明:开会", rowText(plans.findViewById(R.id.noteplan_recycler), 0, R.id.main_menu_text1));
        assertEquals(1, LitePal.findAll(Cplan.class).size());
    }

    @Test
    public void theReminderComesWhenTheNearestPlanIsDue() {
        MyMainView home = home();
        Calendar soon = Calendar.getInstance();
        // Due four seconds from now, so run(1000) below must still find no reminder, while the
        // later sleep passes the due time.
        soon.add(Calendar.SECOND, 4);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Created out of time order and with one in the past, so the service has to pick the
        // nearest future plan, not the first row or the earliest date.
        plan(tomorrow, "明天");
        plan(soon, "马上出发");
        plan(yesterday, "昨天");
        // The home screen asks for the plan service; Robolectric only records that request, so the
        // test builds the service from that same intent and delivers a start command with flags 0
        // and startId 1.
        Intent started = shadowOf(home).getNextStartedService();
        MyPlanService service = Robolectric.buildService(MyPlanService.class, started).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // About one second in, the plan is still some three seconds away, so notification 1 must
        // not exist yet.
        run(1000);
        assertNull("nothing before it is due", shadowOf(manager).getNotification(1));
        sleep(4000); // the main thread is busy as the plan comes due: the polls meanwhile must queue one reminder
        until("the reminder", () -> shadowOf(manager).getNotification(1) != null);
        Notification reminder = shadowOf(manager).getNotification(1);
        // The reminder must be posted on notification channel "1".
        assertEquals("1", reminder.getChannelId());
        // The title is built from the plan's hour and minute with no zero padding, so 9:05 is
        // expected as 9点5分.
        assertEquals("行程提醒:" + soon.get(Calendar.YEAR) + "年" + (soon.get(Calendar.MONTH) + 1) + "月" + soon.get(Calendar.DATE)
                + "日" + soon.get(Calendar.HOUR_OF_DAY) + "点" + soon.get(Calendar.MINUTE) + "分",
                reminder.extras.getString(Notification.EXTRA_TITLE));
        // Number 2 matches numbering in time order: yesterday's plan 1, this one 2, tomorrow's 3.
        assertEquals("(序号：2)马上出发", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The service is destroyed directly, and threadsEnd then checks that no thread of
        // MyPlanService is still running.
        service.onDestroy();
        threadsEnd(MyPlanService.class);
    }

    /** States: 0 passed, 1 the nearest to come, 2 to come, 3 to come today, 4 passed today. */
    @Test
    public void theListShowsEachPlansStateInTimeOrder() {
        // With the local time near noon, one hour later, 23:00 and midnight all stay on today's
        // date whatever time the test runs.
        noon();
        Calendar now = Calendar.getInstance();
        // Midnight today has already passed, which gives the passed-today state 4.
        Calendar midnight = (Calendar) now.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        Calendar inAnHour = (Calendar) now.clone();
        inAnHour.add(Calendar.HOUR_OF_DAY, 1);
        // 23:00 today is still to come but later than inAnHour, so it is to come today without
        // being the nearest.
        Calendar tonight = (Calendar) midnight.clone();
        tonight.set(Calendar.HOUR_OF_DAY, 23);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        // Created in a shuffled order so that the list has to sort them itself.
        plan(tomorrow, "2");
        plan(tonight, "3");
        plan(inAnHour, "1");
        plan(midnight, "4");
        plan(yesterday, "0");

        MyMainView home = home();
        NotePlanView plans = openMenu(home, 2, NotePlanView.class);
        // Rows in time order are yesterday, midnight, in an hour, 23:00 and tomorrow, so row i
        // expects states[i] and texts[i].
        String[] states = {"——已过期", "——今日行程：已提醒", "——最近将出行", "——今日行程：未出行", "——未出行"};
        String[] texts = {"0", "4", "1", "3", "2"};
        for (int i = 0; i < 5; i++) {
            assertEquals(states[i], rowText(plans.findViewById(R.id.noteplan_recycler), i, R.id.main_menu_text3));
            assertEquals("行程说明:" + texts[i], rowText(plans.findViewById(R.id.noteplan_recycler), i, R.id.main_menu_text1));
        }
        // In time order the plan an hour away is the third, so the nearest plan is shown as number
        // 3.
        assertEquals("距最近行程(序号3)还有", text(plans, R.id.catalog_grid_text2));
        // The nearest plan is just under an hour away, so the home countdown is expected to show
        // minutes and seconds only.
        until("the home countdown", () -> text(home, R.id.main_tile_text8).matches("距最近行程还有：\\d+分钟\\d+秒"));
    }

    /** Adds a plan with the list's new-plan button and sets its date, time and text. */
    private static void edit(NotePlanView plans, Calendar day, int hour, int minute, String text) {
        // Lets queued main-thread work run first so that the click lands on a settled list.
        shadowOf(Looper.getMainLooper()).idle();
        plans.findViewById(R.id.plan_view_edit_button1).performClick();
        save(plans, day, hour, minute, text);
    }

    /** Sets the date, time and text on the edit screen that the list has opened, and saves. */
    private static void save(NotePlanView plans, Calendar day, int hour, int minute, String text) {
        // The list is expected to have started the edit screen; next() takes that activity.
        NotePlanViewEdit edit = next(plans, NotePlanViewEdit.class);
        ((DatePicker) edit.findViewById(R.id.plan_edit_date)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        ((TimePicker) edit.findViewById(R.id.plan_edit_time)).setHour(hour);
        ((TimePicker) edit.findViewById(R.id.plan_edit_time)).setMinute(minute);
        ((EditText) edit.findViewById(R.id.plan_edit_input_text1)).setText(text);
        // Saving happens only once date, time and text are all set.
        edit.findViewById(R.id.plan_edit_button1).performClick();
        // Returns to the plan list so that the next step, or the next edit(), starts from there.
        back(edit, plans);
    }

    /** Sets the device's time zone so that it is about noon there, clear of the day's ends. */
    private static void noon() {
        // Milliseconds in a day, as a long.
        long day = 24 * 3600 * 1000L;
        // The offset is half a day minus the milliseconds elapsed since UTC midnight, so local
        // time lands on about 12:00. At 03:00 UTC, 10,800,000 ms into the day, it is 43,200,000 −
        // 10,800,000 = 32,400,000 ms (+9 h); at 20:00 UTC it comes out as −8 h. The offset never
        // exceeds half a day in either direction, so the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 - System.currentTimeMillis() % day), "noon"));
    }

}
