/*
 * Robolectric tests for the main screen, plus the static helpers that every other test class in
 * the package reuses. start() first clears the static database helper through reflection and then
 * drives MainActivity through create, start and resume, so each test begins from a fresh launch.
 * text, createdFrom and drawable turn views and resource names into plain strings and resource
 * ids, so one assertEquals can compare what is shown with what the data predicts. drawable reads
 * MainActivity.ma, so it only works after start() has run at least once.
 */
package com.obtevex.mooncalendarwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.obtevex.mooncalendar.MoonActionBase.MoonAction;
import com.obtevex.mooncalendar.MoonData;
import com.obtevex.mooncalendar.MoonDataArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * DBInit's static helper would otherwise keep the previous test's context.
     */
    static void freshDatabaseHelper() throws Exception {
        // Reflection reaches the private static field, which the helper's own code never resets
        // between tests.
        Field helper = DBInit.class.getDeclaredField("dbInit");
        helper.setAccessible(true);
        // Setting the field to null with a null target works because the field is static; the next
        // access builds a new helper on the current test's context.
        helper.set(null, null);
    }

    /**
     * Starts the app as the launcher does.
     */
    static ActivityController<MainActivity> start() throws Exception {
        freshDatabaseHelper();
        // setup() runs create, start, postCreate, resume and visible, so the views and data are
        // ready when the controller is returned.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView or the cast throws; Button and EditText qualify because they
        // extend it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int createdFrom(Drawable drawable) {
        // A missing drawable gives 0, the same value getIdentifier returns for an unknown name, so
        // "no icon" can be compared with an action whose image id is 0.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static int drawable(String name) {
        // The lookup uses the fully qualified form "package:drawable/name" with null type and
        // package arguments; an unknown name yields 0, not an exception.
        return MainActivity.ma.getResources().getIdentifier(MainActivity.PACKAGE_NAME + ":drawable/" + name, null, null);
    }

    @Test
    public void startShowsTodayWithItsActionsAndBanner() throws Exception {
        MainActivity activity = start().get();
        MoonData today = activity.moonData;
        // Today's record is keyed by midnight, so its date equals startOfDay(now) in milliseconds
        // rather than the current instant.
        assertEquals(MoonDataArray.startOfDay(new Date()).getTime(), today.getDate());
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()), text(activity, R.id.date));
        assertEquals("Moon day " + today.getMoonDay(), text(activity, R.id.moon_day));
        assertEquals(drawable("day" + today.getMoonDay()), createdFrom(((ImageView) activity.findViewById(R.id.day)).getDrawable()));
        assertEquals(today.getSign().name(), text(activity, R.id.sign));
        assertEquals("Moonrise: " + today.getMoonRise(), text(activity, R.id.moon_rise));
        assertEquals(today.getMoonFace().name().toLowerCase(), text(activity, R.id.moon_face));

        // The expected list comes from the same factory the activity uses, so the checks are on
        // order and binding rather than on fixed rules.
        List<MoonAction> expected = MoonActionExtra.createActions(today, activity.getResources());
        LinearLayout actions = activity.findViewById(R.id.actions);
        // One child view per action: an extra or a missing view would change the count.
        assertEquals(expected.size(), actions.getChildCount());
        assertEquals(expected.get(0).getImageId(), createdFrom(((ImageView) actions.getChildAt(0)).getDrawable()));
        actions.getChildAt(0).performClick();
        // Clicking an action icon shows its description as a toast; only the most recent toast is
        // read.
        assertEquals(expected.get(0).getDescription(), ShadowToast.getTextOfLatestToast());

        // The banner container must hold the ad view as its first child once setup has finished.
        assertTrue(((ViewGroup) activity.findViewById(R.id.top_banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void nextDayShowsTheFollowingDayUntilTheLast() throws Exception {
        MainActivity activity = start().get();
        MoonData today = activity.moonData;
        activity.findViewById(R.id.next).performClick();
        // Day ids are consecutive, so the next button moves from id n to n + 1.
        assertEquals(today.getId() + 1, activity.moonData.getId());
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(activity.moonData.getDate()), text(activity, R.id.date));

        // The day with id size - 1 is treated as the last loaded day.
        MoonData last = MoonDataArray.getDayById(activity.data.size() - 1, activity.data);
        activity.showDay(last);
        activity.goNext();
        // At the last day goNext leaves the same object shown instead of running past the end of
        // the data.
        assertEquals(last, activity.moonData);
    }

    @Test
    public void dateOpensTheMonthCalendarOnlineAndTheProStorePageOffline() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.date).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthCalendar.class.getName(), intent.getComponent().getClassName());
        // The calendar receives the shown day's id in the "moon_day" extra, not its moon day
        // number.
        assertEquals(activity.moonData.getId(), intent.getExtras().getInt("moon_day"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline, so the same click now
        // takes the other branch.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.date).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Offline, the click opens the store page of the separate pro app through ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.obtevex.mooncalendarpro", intent.getDataString());
    }
}
