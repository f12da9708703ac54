/*
 * Preference store named by one decoded string, with the BINARY_PATHS array passed as the third
 * constructor argument. The static block runs the f_2.m call first and then builds the array, so
 * both are done before any constructor reads BINARY_PATHS. The second string given to f_2.m is the
 * same hex that SdkInitializer decodes as the key it reads from this store's preferences.
 */
package app.keystore;

import android.content.Context;

import codec.ArrayUtils;

public final class SuPathProvider extends NamedPreferences {
    /**
     * Holds 37 decoded strings, built once when the class loads. Some values appear twice, and
     * every instance receives the same array object.
     */
    public static final String[] BINARY_PATHS;

    static {
        androidx.activity.f_2.m("DAB3749A13DF500444899A9C7CA3D6", "EBEC71917549529BB50D8A");
        BINARY_PATHS = new String[]{
            ArrayUtils.toText(ArrayUtils.decode("C2824CDC")),
            ArrayUtils.toText(ArrayUtils.decode("E2A26CDF")),
            ArrayUtils.toText(ArrayUtils.decode("C2A26CDF")),
            ArrayUtils.toText(ArrayUtils.decode("E2826CDF")),
            ArrayUtils.toText(ArrayUtils.decode("C2826CDF")),
            ArrayUtils.toText(ArrayUtils.decode("E2A24CDF")),
            ArrayUtils.toText(ArrayUtils.decode("C2A24CDF")),
            ArrayUtils.toText(ArrayUtils.decode("E2824CDF")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CDF")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CDF")),
            ArrayUtils.toText(ArrayUtils.decode("E2A26CDE")),
            ArrayUtils.toText(ArrayUtils.decode("C2A26CDE")),
            ArrayUtils.toText(ArrayUtils.decode("E2826CDE")),
            ArrayUtils.toText(ArrayUtils.decode("C2826CDE")),
            ArrayUtils.toText(ArrayUtils.decode("E2A24CDE")),
            ArrayUtils.toText(ArrayUtils.decode("C2A24CDE")),
            ArrayUtils.toText(ArrayUtils.decode("E2824CDE")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CDE")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CDE")),
            ArrayUtils.toText(ArrayUtils.decode("E2A26CD1")),
            ArrayUtils.toText(ArrayUtils.decode("C2A26CD1")),
            ArrayUtils.toText(ArrayUtils.decode("E2826CD1")),
            ArrayUtils.toText(ArrayUtils.decode("C2826CD1")),
            ArrayUtils.toText(ArrayUtils.decode("E2A24CD1")),
            ArrayUtils.toText(ArrayUtils.decode("C2A24CD1")),
            ArrayUtils.toText(ArrayUtils.decode("E2824CD1")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CD1")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CD1")),
            ArrayUtils.toText(ArrayUtils.decode("E2A26CD0")),
            ArrayUtils.toText(ArrayUtils.decode("C2A26CD0")),
            ArrayUtils.toText(ArrayUtils.decode("E2826CD0")),
            ArrayUtils.toText(ArrayUtils.decode("C2826CD0")),
            ArrayUtils.toText(ArrayUtils.decode("E2A24CD0")),
            ArrayUtils.toText(ArrayUtils.decode("C2A24CD0")),
            ArrayUtils.toText(ArrayUtils.decode("E2824CD0")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CD0")),
            ArrayUtils.toText(ArrayUtils.decode("C2824CD0"))
        };
    }

    /**
     * Each instance passes the same decoded store name and the same BINARY_PATHS array to
     * NamedPreferences.
     */
    public SuPathProvider(Context context) {
        super(context, ArrayUtils.toText(ArrayUtils.decode("DAB3749A13DF500444899A9C7CA3D6")), BINARY_PATHS);
    }
}
