/*
 * Holds one process-wide Random seeded from the current time in milliseconds.
 */
package broadcast;

import java.util.Date;
import java.util.Random;

public final class RandomSource {
    public static final Random random = new Random(new Date().getTime());
}
