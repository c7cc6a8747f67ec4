/*
 * Receives location fixes, copies the coordinates into the shared MyLocation singleton and into
 * the given preferences, shows the geocoded city name in a toast, then relaunches the app through
 * its launch intent. The constructor first loads any saved coordinates from the same preferences
 * into the singleton, so values exist before the first fix arrives. checkLocationPermission is the
 * gate for coarse location. When it returns false, a permission request has been started, and its
 * result reaches the activity's permission callback under request code 99.
 */
package com.obtevex.mooncalendar.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtevex.mooncalendarwomen.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MyLocationListener implements LocationListener {
    Context context;
    Activity activity;
    SharedPreferences sPref;

    public MyLocationListener(Context context, Activity activity, SharedPreferences sPref) {
        this.context=context;
        this.activity=activity;
        this.sPref=sPref;
        // Seeds the singleton from preferences so earlier saved coordinates are used until a new
        // fix arrives.
        MyLocation.getInstance().readFromPref(sPref);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Geocoding runs before the singleton is updated; city is null when the geocoder finds no
        // address or throws IOException.
        String city=getCity(location.getLatitude(),location.getLongitude());
        MyLocation.getInstance().setLatitude(location.getLatitude());
        MyLocation.getInstance().setLongitude(location.getLongitude());

        SharedPreferences.Editor editor = sPref.edit();
        // The double coordinates are narrowed to float, so only single precision is kept under the
        // latitude and longitude keys.
        editor.putFloat("latitude", (float) MyLocation.getInstance().getLatitude());
        editor.putFloat("longitude", (float) MyLocation.getInstance().getLongitude());
        // apply queues the write asynchronously, so saving does not block the restart that
        // follows.
        editor.apply();

        Toast.makeText(activity,"Location set to: " + city, Toast.LENGTH_LONG).show();

        // Restart the app so the new location is applied everywhere
        Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP makes an existing instance of the launch activity in the task be reused with
        // those above it cleared, instead of stacking a second copy.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        System.out.println("------try restart");
        // The current activity is finished before the launch activity starts again, so the
        // relaunched screen reads the new location.
        activity.finish();
        activity.startActivity(restartIntent);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Requests at most one address and returns its locality, or null when there is no address or
     * the lookup fails with IOException.
     */
    public String getCity(Double latitude, Double longitude) {
        Geocoder geocoder=new Geocoder(context, Locale.getDefault());
        String cityName = null;
        List<Address> addresses;
        try {
            addresses=geocoder.getFromLocation(latitude,longitude, 1);
            if(addresses!=null && addresses.size()>0){
                System.out.println(addresses.get(0).getLocality());
                cityName=addresses.get(0).getLocality();
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return cityName;
    }

    /**
     * Returns true only when coarse location is already granted; otherwise it starts a request and
     * returns false at once, before the user answers.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // When the system asks for a rationale, the request is made only after the user taps
            // OK in the dialog; dismissing it makes no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.location)
                        .setMessage(R.string.get_location)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
                            }
                        })
                        .create()
                        .show();
            }
            else
            {

                ActivityCompat.requestPermissions(activity,new String[] {Manifest.permission.ACCESS_COARSE_LOCATION }, 99);
            }
            return false;
        } else {
            return true;
        }
    }
}
