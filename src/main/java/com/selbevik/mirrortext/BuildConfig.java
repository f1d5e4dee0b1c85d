package com.selbevik.mirrortext;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
