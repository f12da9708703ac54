// Stand-in for the security library's native code (the report sink in its native libraries, which
// can't be had here): keeps every report it is handed, with its app id and mode, so a run can show it.
package com.aheaditec.talsec_security.security;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Natives {
    public static final Natives a = new Natives();

    public final List<String> reports = new CopyOnWriteArrayList<>();
    public volatile String appId;
    public volatile boolean internalMode;

    public final void c(String json, String appId, boolean internalMode) {
        this.appId = appId;
        this.internalMode = internalMode;
        reports.add(json);
    }
}
