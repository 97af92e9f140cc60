/*
 * Declares the permission name constant for this package.
 */
package com.example.an_social;

public final class Manifest {
    public static final class permission {
        /**
         * Matches the value in each other Manifest class shown.
         */
        public static final String C2D_MESSAGE = "com.crush.money.permission.C2D_MESSAGE";
    }
}
