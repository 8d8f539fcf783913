package com.bravoria;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
