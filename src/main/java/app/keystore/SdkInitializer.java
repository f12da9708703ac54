/*
 * Wires the security components together for the given context. The constructor builds a
 * UuidStore, a SuPathProvider preference store and StatusFlags, and creates the process-wide
 * SecurityConfig once under a lock. It then always starts a new SecurityMonitor with that config
 * and the UuidStore asset path. Building the config gathers a session id, the advertising info
 * provider, installer and version data, the values from AppSecurityConfig and one optional stored
 * preference.
 */
package app.keystore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import codec.ArrayUtils;

import java.util.UUID;

public final class SdkInitializer {
    /**
     * The instance field is volatile, so a value written by one thread is visible to others. This
     * constructor does not assign it.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile SdkInitializer instance;

    public SdkInitializer(Context context, androidx.fragment.app.AppSecurityConfig configuration) {
        UuidStore uuidStore = new UuidStore(context);
        NamedPreferences preferenceStore = new SuPathProvider(context);
        StatusFlags statusManager = new StatusFlags(uuidStore);
        // The shared configuration is built only once per process
        if (SecurityConfig.instance == null) {
            // Double-checked locking on the class. The first null test skips the lock once the
            // config exists, and the second stops two threads that both saw null from each
            // building one.
            synchronized (SecurityConfig.class) {
                if (SecurityConfig.instance == null) {
                    // The session id is created the same way, once, as a random UUID, so it stays
                    // fixed for the process.
                    if (ThreatState.sessionId == null) {
                        synchronized (ThreatState.class) {
                            if (ThreatState.sessionId == null) {
                                ThreatState.sessionId = UUID.randomUUID().toString();
                            }
                        }
                    }
                    String sessionId = ThreatState.sessionId;
                    ArrayUtils.toText(ArrayUtils.decode("EDBD769D13C47B"));
                    // The provider is created under AdvertisingInfoProvider.lock when the unlocked
                    // test sees null. checkNotNull then throws if the field is still null.
                    if (AdvertisingInfoProvider.instance == null) {
                        synchronized (AdvertisingInfoProvider.lock) {
                            AdvertisingInfoProvider.instance = new AdvertisingInfoProvider(context);
                            kotlin.Unit unit = kotlin.Unit.INSTANCE;
                        }
                    }
                    AdvertisingInfoProvider infoProvider = AdvertisingInfoProvider.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(infoProvider);
                    String packageName = context.getPackageName();
                    String installerPackage = null;
                    // Below API 30 this uses getInstallerPackageName, and from 30 on the
                    // initiating package from getInstallSourceInfo. A missing package or a bad
                    // argument leaves installerPackage null rather than failing startup.
                    try {
                        installerPackage = Build.VERSION.SDK_INT < 30
                                ? context.getPackageManager().getInstallerPackageName(packageName)
                                : context.getPackageManager().getInstallSourceInfo(packageName)
                                .getInitiatingPackageName();
                    } catch (PackageManager.NameNotFoundException | IllegalArgumentException ignored) {
                    }
                    String versionPackageName = context.getPackageName();
                    String versionName = null;
                    // versionName is likewise null when the package lookup fails. The flags
                    // argument 0 asks for no extra package data.
                    try {
                        versionName = context.getPackageManager().getPackageInfo(versionPackageName, 0).versionName;
                    } catch (PackageManager.NameNotFoundException | IllegalArgumentException ignored) {
                    }
                    String appPackageName = context.getPackageName();
                    // The package is wrapped as a one-element array; the hashes and installers must
                    // already be String arrays or a ClassCastException is thrown here.
                    String[] primary = {(String) configuration.expectedPackage};
                    String[] secondary = (String[]) configuration.signingHashes;
                    String[] extra = (String[]) configuration.trustedInstallers;
                    ConfigRecord appRecord = new ConfigRecord(appPackageName, primary, secondary, extra, installerPackage, versionName);
                    String deviceUuid = uuidStore.deviceUuid;
                    String key = ArrayUtils.toText(ArrayUtils.decode("EB339CB045ECF05E8AF561"));
                    String storedValue;
                    // contains is tested first so that an absent key gives null explicitly. The
                    // same key is then decoded again for the read.
                    if (preferenceStore.preferences.contains(key)) {
                        String lookupKey = ArrayUtils.toText(ArrayUtils.decode("EB339CB045ECF05E8AF561"));
                        storedValue = preferenceStore.preferences.getString(lookupKey, null);
                    } else {
                        storedValue = null;
                    }
                    // The label is cast from the configuration. A non-String value throws
                    // ClassCastException here, inside the lock, before SecurityConfig.instance is
                    // assigned.
                    String label = (String) configuration.contactLabel;
                    SecurityConfig.instance = new SecurityConfig(deviceUuid, storedValue, sessionId, appRecord, label, infoProvider);
                }
            }
        }
        // Every construction starts another SecurityMonitor, including when an earlier
        // construction already built the config.
        SecurityConfig securityConfig = SecurityConfig.instance;
        new SecurityMonitor(context, statusManager, uuidStore.asset.path, securityConfig);
    }
}
