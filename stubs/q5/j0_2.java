/**
 * Stand-in for Firebase Messaging's wake-lock holder (Firebase is not available here): completing
 * a wakeful intent clears the mark that it holds the wake lock.
 */
package q5;

import android.content.Intent;

public final class j0_2 {
    public static final String WAKEFUL = "wakeful";

    public static void a(Intent intent) {
        intent.removeExtra(WAKEFUL);
    }
}
