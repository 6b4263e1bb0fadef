package com.GarlaZa.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
