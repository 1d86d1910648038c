package com.calviro.toto;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
