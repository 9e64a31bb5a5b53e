package com.norsadex.reminder.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * App-specific permission name, prefixed with the application package.
         */
        public static final String C2D_MESSAGE="com.norsadex.reminder.app.permission.C2D_MESSAGE";
    }
}
