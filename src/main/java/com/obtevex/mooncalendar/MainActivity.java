/*
 * Builds the calendar window once in onCreate and shows one day of it at a time in the page view,
 * starting with today. It publishes itself in the static ma, with the preferences and package
 * name, so MonthCalendar can read ma.data and call showDay on it. The shown day is kept in
 * moonData, which goNext, onClickDate and onRestart read, so showDay must run before any of them.
 * When no latitude is saved yet and the permission check passes, it asks for one network location
 * fix. A granted permission result with code 99 asks for that fix as well.
 */
package com.obtevex.mooncalendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.obtevex.mooncalendar.location.MyLocationListener;
import com.obtevex.mooncalendarwomen.MoonActionExtra;
import com.obtevex.mooncalendarwomen.PageFragmentTopExtra;
import com.obtevex.mooncalendarwomen.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The main screen: builds the days and shows one of them, today at first.
 */
public abstract class MainActivity extends FragmentActivity {
    /**
     * Set in onCreate to the most recently created instance and read statically by other screens.
     */
    public static MainActivity ma;
    public static SharedPreferences sPref;
    public static String PACKAGE_NAME;

    /**
     * Keyed by each day's 00:00 local Date, in id order from 0 to TODAY_ID + DAYS_SHOWN_AFTER.
     */
    public LinkedHashMap<Date, DataInterface> data;
    /**
     * The day on screen; null until the first showDay.
     */
    public MoonData moonData;
    /**
     * onClickDate starts this activity class, so it must be set before the date is tapped.
     */
    public Class<?> monthCalendar;
    public boolean extra;
    public Toast toast;
    protected MyLocationListener myLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ma = this;
        PACKAGE_NAME = getPackageName();
        sPref = getSharedPreferences(com.obtevex.mooncalendarwomen.MainActivity.PREFNAME, MODE_PRIVATE);
        // Loads the saved place into MyLocation before the days are computed.
        myLocationListener = new MyLocationListener(this, this, sPref);
        // Built once per creation from the current date; nothing else in this class rebuilds it.
        data = MoonDataArray.createData(new Date());
        setContentView(R.layout.activity_main);
        findViewById(R.id.next).setOnClickListener(v -> goNext());
        showDay(MoonDataArray.getDayById(MoonDataArray.TODAY_ID, data));
        // A saved latitude means a place is already known, and then the start requests nothing.
        if (!sPref.contains("latitude") && myLocationListener.checkLocationPermission())
            requestLocation();
    }

    /**
     * Asks for one location fix: the listener restarts the app on each fix.
     */
    protected void requestLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A null looper delivers the fix on the calling thread's looper, here the main thread.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, myLocationListener, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result array leaves the place unchanged.
        if (requestCode == 99 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            requestLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen may have changed the shown day's marks or notes.
        showDay(moonData);
    }

    /**
     * Shows the day's page: date, moon day, sign, moonrise, phase, actions and the women's extras.
     */
    public void showDay(MoonData md) {
        moonData = md;
        ViewGroup page = findViewById(R.id.page);
        page.removeAllViews();
        // With attachToRoot true the returned view is page itself, so the lookups below search the
        // freshly inflated content.
        View view = getLayoutInflater().inflate(R.layout.page_top, page, true);
        ((TextView) view.findViewById(R.id.date)).setText(DateFormat.getDateInstance(DateFormat.LONG).format(md.getDate()));
        ((ImageView) view.findViewById(R.id.day)).setImageResource(MoonActionBase.getDrawableId(getResources(), "day" + md.getMoonDay()));
        ((TextView) view.findViewById(R.id.moon_day)).setText(getString(R.string.moon_day, md.getMoonDay()));
        ((TextView) view.findViewById(R.id.sign)).setText(md.getSign().name());
        ((TextView) view.findViewById(R.id.moon_rise)).setText(getString(R.string.moon_rise, md.getMoonRise()));
        ((TextView) view.findViewById(R.id.moon_face)).setText(md.getMoonFace().name().toLowerCase());
        LinearLayout actions = view.findViewById(R.id.actions);
        // Each action gets one icon, and tapping it shows its description; toast keeps the last
        // one made.
        for (final MoonActionBase.MoonAction action : MoonActionExtra.createActions(md, getResources())) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(action.getImageId());
            icon.setContentDescription(action.getDescription());
            icon.setOnClickListener(v -> {
                toast = Toast.makeText(this, action.getDescription(), Toast.LENGTH_SHORT);
                toast.show();
            });
            actions.addView(icon);
        }
        // The extras go into the same inflated page, after the action icons.
        PageFragmentTopExtra.setExtraToView(view, md, getResources());
    }

    public boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // False when there is no active network, or when it is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the next day; the last day of data stays put.
     */
    public void goNext() {
        // Ids are consecutive, so the next day is id + 1; past TODAY_ID + DAYS_SHOWN_AFTER,
        // getDayById gives null.
        MoonData next = MoonDataArray.getDayById(moonData.getId() + 1, data);
        if (next != null)
            showDay(next);
    }

    /**
     * Opens the date screen at the shown day.
     */
    public void onClickDate(View v) {
        Intent intent = new Intent(this, monthCalendar);
        // The extra holds the day's id, not its moon day.
        intent.putExtra("moon_day", moonData.getId());
        startActivity(intent);
    }

    public abstract void onClickMore(View v);

    public abstract void onClickDescription(View v);
}
