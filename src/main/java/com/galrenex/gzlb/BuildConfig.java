package com.galrenex.gzlb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
