package com.fennono.VirtueMart;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
