/*
 * Immutable record of an app's title, name, digest and options, each set once in the constructor.
 */
package app.keystore;

import app.util.ArrayUtils;

public abstract class AppInfo
{
	static {
		ArrayUtils.decrypt(ArrayUtils.toBytes("E7BC6B9D17D26C247599"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("FDB673BF13CE7C285393"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("EAB76E8015D9462F5A92"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("EAB76E8015D94625"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("FEBE799D10D37D2C"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("E1B17B9C04D9612259"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("EBAA6C8C04D26E2D7599"));
		ArrayUtils.decrypt(ArrayUtils.toBytes("F7AB61905BF1426C5899D8BA358AF2E2CDF58206F4EF5F7DF6F3E30DAE"));
	}
	public final   AppOptions options;
	public final  String  digest;
	public final   String name;
	public final  String title;
	
	/**
	 * The argument order is title, digest, name, options, so p1 becomes digest and p2 becomes
	 * name.
	 */
	public AppInfo(String title, String p1, String p2, AppOptions p3) {
		this.name      = p2;
		this.digest    = p1;
		this.title     = title;
		this.options   = p3;
	}
}
