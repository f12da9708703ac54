/*
 * Copies a bundled asset into the app's files directory while hashing it. The absolute path is
 * returned only when the Base64 hash matches the expected value. The constructor runs extractAsset
 * once and keeps its result in path, which is null on any failure.
 */
package app.keystore;

import android.content.Context;
import android.util.Base64;
import app.util.ArrayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class AssetExtractor
{
	public final String path;
    static {
        ArrayUtils.decrypt(ArrayUtils.toBytes("FAB3749A13DF"));
        ArrayUtils.decrypt(ArrayUtils.toBytes("FAB17A"));
        ArrayUtils.decrypt(ArrayUtils.toBytes("E7B368A03B8F5A747BB9AA865FB5D890CFA0F64CFE805A5FD1DAFA2BC65352CEFDA32F8B04DD6A31699388D3"));
	}

    public AssetExtractor(Context ctx, String fileName, String hash) {
        String path_;
        try {
            path_ = extractAsset(ctx, fileName, hash);
        }
        catch (Exception ignored) {
            path_ = null;
        }
        this.path = path_;
    }

    public static String extractAsset(Context ctx, String assetPath, String hashString) {
        // Prepare paths
        File f = new File(ctx.getFilesDir(), assetPath);
        // Delete old file (if exists)
        if (f.exists() && !f.delete()) return null;
        // Acquire Files
        try (InputStream src = ctx.getAssets().open(ArrayUtils.decrypt(ArrayUtils.toBytes("FAB3749A13DF"))); FileOutputStream dst = new FileOutputStream(f)) {
            // Copy file
            MessageDigest digest = MessageDigest.getInstance(ArrayUtils.decrypt(ArrayUtils.toBytes("DD9A59C4448939")));
            byte[] buffer = new byte[8192];
            int read;
            // The loop stops at end of stream (-1) and also on a zero-length read.
            while ((read = src.read(buffer)) > 0) {
                dst.write(buffer, 0, read);
                // Bytes are written and hashed in 8 KB chunks from the same buffer, so the hash
                // covers exactly what was written to the file.
                digest.update(buffer, 0, read);
            }
            // Verify hash and flush
            if (!hashString.equals(Base64.encodeToString(digest.digest(), Base64.NO_WRAP)))
                return null;
            // Return absolute path
            dst.flush();
            // A hash mismatch returns null before this point, and the copied file stays on disk in
            // that case.
            return f.getAbsolutePath();
        } catch (Exception ignored) {
            // A missing asset, an unknown digest algorithm or any I/O error all yield null.
            return null;
        }
    }
	
}
