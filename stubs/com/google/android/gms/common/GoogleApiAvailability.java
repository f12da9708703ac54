// Stand-in for Google Play services' availability check (GoogleApiAvailability lives in the device's
// Play services and checks Google's signature, which no test device has). It reads the Play services
// package from the package manager: missing, disabled, too old, or usable.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        if (info.getLongVersionCode() < GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) {
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        return ConnectionResult.SUCCESS;
    }
}
