/*
 * Drives the main screen's location flow under Robolectric. It covers the permission request with
 * code 99, the single network fix, and saving that fix and restarting the activity. It also covers
 * a geocoder that answers null, and a rationale dialog followed by a denial. MyLocation is one
 * shared instance, so each test reads it right after the events it triggered.
 */
package com.obtevex.mooncalendarwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.obtevex.mooncalendar.MoonDataArray;
import com.obtevex.mooncalendar.location.MyLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void oneFixIsSavedAndTheAppRestartsForThatPlace() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        assertEquals(MyLocation.DEFAULT_LATITUDE, MyLocation.getInstance().getLatitude(), 1e-6);
        // Kept to compare with the same day after the move, since the moonrise depends on the
        // place.
        String defaultRise = MoonDataArray.getDayById(MoonDataArray.TODAY_ID + 3, main.data).getMoonRise();
        // A fresh start with no saved place and no granted permission requests COARSE under code
        // 99.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(99, request.requestCode);
        assertEquals(COARSE, request.requestedPermissions[0]);

        // The grant is also set on the application, so requestLocation can register its listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        main.onRequestPermissionsResult(99, new String[] {COARSE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // One listener means requestLocation registered the single update.
        assertEquals(1, shadowOf(locationManager()).getRequestLocationUpdateListeners().size());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.87);
        fix.setLongitude(151.21);
        shadowOf(locationManager()).simulateLocation(fix);
        // Idling the main looper delivers the fix and runs its handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Location set to: "));
        // Handling the fix finishes this activity and starts a new MainActivity.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // One fix only.
        assertEquals(0, shadowOf(locationManager()).getRequestLocationUpdateListeners().size());

        // The new start reads the saved place before it computes the days.
        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The tolerance is 1e-5 because the place is saved as a float, which does not hold -33.87
        // exactly.
        assertEquals(-33.87, MyLocation.getInstance().getLatitude(), 1e-5);
        assertEquals(151.21, MyLocation.getInstance().getLongitude(), 1e-5);
        // Same day id, different place, different moonrise.
        assertTrue(!defaultRise.equals(MoonDataArray.getDayById(MoonDataArray.TODAY_ID + 3, main.data).getMoonRise()));
        // With a saved place the start asks for no location.
        assertEquals(null, shadowOf(main).getLastRequestedPermission());
    }

    /** A geocoder without a backend, which answers null. */
    @Implements(Geocoder.class)
    public static class NullGeocoder {
        /**
         * Stands in for the geocoder lookup only in the test that declares this shadow.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = NullGeocoder.class)
    public void aFixWithNoGeocoderAnswerIsSavedWithoutACity() throws Exception {
        // Granting before the start means the fix below is handled without any permission result
        // being sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        MainActivity main = MainActivityTest.start().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-33.87);
        fix.setLongitude(151.21);
        shadowOf(locationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The null city is joined into the toast as the text null, while the coordinates are still
        // saved and the activity still finishes.
        assertEquals("Location set to: null", ShadowToast.getTextOfLatestToast());
        assertEquals(-33.87, MyLocation.getInstance().getLatitude(), 1e-5);
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterADenialTheRationaleAsksAgainAndADenialRequestsNoFix() throws Exception {
        // With a rationale due, the start shows a dialog first instead of requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(COARSE, true);
        MainActivity main = MainActivityTest.start().get();
        assertEquals(null, shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.get_location), shadowOf(dialog).getMessage().toString());
        // The positive button leads to the request with code 99.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, shadowOf(main).getLastRequestedPermission().requestCode);

        // A denial leaves no listener registered, so no fix is asked for.
        main.onRequestPermissionsResult(99, new String[] {COARSE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, shadowOf(locationManager()).getRequestLocationUpdateListeners().size());
    }
}
