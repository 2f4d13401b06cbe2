package com.selvanor.tordeto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
