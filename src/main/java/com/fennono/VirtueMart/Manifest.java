package com.fennono.VirtueMart;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.fennono.VirtueMart.permission.C2D_MESSAGE";
	}
}
