/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.alnera.abanglatvapps;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.alnera.abanglatvapps.permission.C2D_MESSAGE";
	}
}
