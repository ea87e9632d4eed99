package com.app.view;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
