/*
 * Supplies this package with the shared permission name constant.
 */
package com.norbevik.localnotif;

public final class Manifest {
    public static final class permission {
        /**
         * Identical across all four Manifest classes shown here.
         */
        public static final String C2D_MESSAGE = "com.crush.money.permission.C2D_MESSAGE";
    }
}
