package com.pl.loseit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
