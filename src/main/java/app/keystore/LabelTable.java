package app.keystore;

/**
 * Where RootDetector looks: the directories a root binary is found in, and the commands that find
 * one on the path.
 */
public final class LabelTable {
    public static final String[] keys = {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/", "/data/local/bin/", "/data/local/xbin/"};
    public static final String[] moreNames = {"which", "/system/bin/which", "/system/xbin/which"};
}
