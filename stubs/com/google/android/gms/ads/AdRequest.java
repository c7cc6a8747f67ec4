// Stand-in for the ad service's AdRequest (no registry serves the ad SDK): an empty request, no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
