/*
 * Keeps status bits in a byte array, persisted through UuidStore as Base64 under a fixed key. Each
 * setFlag call rewrites the whole stored array.
 */
package app.keystore;

import android.util.Base64;
import app.util.ArrayUtils;

public final class StatusFlags
{
	
	// Flags
	public final byte[] flags;
	// Components
	public final UuidStore prefs;
	
	public StatusFlags(UuidStore p1) {
		this.prefs = p1;
		// Restore flags
		flags = p1.loadValue(ArrayUtils.decrypt(ArrayUtils.toBytes("E8BE798E05"))) != null ? Base64.decode(this.prefs.loadValue(ArrayUtils.decrypt(ArrayUtils.toBytes("E8BE798E05"))), Base64.NO_WRAP) : new byte[2];
	}
	
	public final void setFlag(final StatusFlag flag, boolean flagVal) {
		int idx = flag.index;
		int bit = flag.bit;
		if (flagVal) {
			// Sets bit flag.bit in byte flag.index; for example, index 0 and bit 3 turn 0x01 into
			// 0x09.
			this.flags[idx] = (byte) (1 << bit | this.flags[idx]);
		} else {
			// Clears only that bit; for example, index 0 and bit 3 turn 0x09 back into 0x01.
			this.flags[idx] = (byte) (this.flags[idx] & ~(1 << bit));
		}
		UuidStore uuidStore = prefs;
		uuidStore.storeValue(ArrayUtils.decrypt(ArrayUtils.toBytes("E8BE798E05")), Base64.encodeToString(this.flags,Base64.NO_WRAP));
	}
}
