package com.pelriria.app2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
