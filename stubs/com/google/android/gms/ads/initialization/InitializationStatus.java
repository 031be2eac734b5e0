// Stand-in for AdMob's InitializationStatus: handed to OnInitializationCompleteListener once ads are ready.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
