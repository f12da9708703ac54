/*
 * Lifecycle contract for a check: start gets an Android Context to begin work, and stop ends it.
 */
package app.keystore;

import android.content.Context;

public interface Component {
   void start(Context context);

   void stop();
}
