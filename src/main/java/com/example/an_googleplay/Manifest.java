/*
 * Gives this package's code the same permission name as a constant.
 */
package com.example.an_googleplay;

public final class Manifest {
    public static final class permission {
        /**
         * Being static final, the string is inlined at compile time.
         */
        public static final String C2D_MESSAGE = "com.crush.money.permission.C2D_MESSAGE";
    }
}
