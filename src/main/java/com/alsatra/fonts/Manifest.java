/*
 * Holds one permission name as a constant string that other code can reference.
 */
package com.alsatra.fonts;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.crush.money.permission.C2D_MESSAGE";
    }
}
