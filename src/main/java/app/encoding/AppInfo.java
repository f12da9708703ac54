/*
 * The app's alias, name, udid and context, held as one instance by ConfigRegistry.
 */
package app.encoding;

import android.content.Context;

public final class AppInfo {
    public String alias;
    public String name;
    public String udid;
    public Context context;
}
