// Stand-in for the ad service's LoadAdError (no registry serves the ad SDK); the stand-in never fails to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
