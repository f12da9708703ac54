/*
 * Holds only a static initializer that runs ArrayUtils.decrypt over seven byte strings when the
 * class is first initialized. The class declares no fields or methods.
 */
package app.keystore;

import app.util.ArrayUtils;

public final class Defaults
{
	
	static {
		ArrayUtils.decrypt(ArrayUtils.toBytes("FDB77B9C04D57B38"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("ECBB778413C87D285F8E"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("E6A55A8815D76A257798868D7AA3D3B6"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("E7A1598D14F961205E919A8A"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("E6B36BAE19D3682D59B0908C7BAEDF8BC5EACE1CE4A47F"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("E6B36BA103DD782455B0908C7BAEDF8BC5EACE1CE4A47F"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("FDB77B9C04D57B386C9C8B8D7A"));
	}
}
