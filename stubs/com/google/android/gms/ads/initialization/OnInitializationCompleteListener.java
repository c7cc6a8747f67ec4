// Stand-in for the ad service's OnInitializationCompleteListener (no registry serves the ad SDK).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
