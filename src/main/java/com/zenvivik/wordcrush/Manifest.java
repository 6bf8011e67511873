package com.zenvivik.wordcrush;

/**
 * Holds permission names prefixed with the app package name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission for cloud to device messaging.
         */
        public static final String C2D_MESSAGE = "com.zenvivik.wordcrush.permission.C2D_MESSAGE";
    }
}
