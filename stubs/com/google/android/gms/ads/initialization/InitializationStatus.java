// Stand-in for the ad service's InitializationStatus (no registry serves the ad SDK).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
