package com.valroto.duiduipeng.bbx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
