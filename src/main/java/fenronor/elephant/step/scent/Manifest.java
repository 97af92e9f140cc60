/*
 * Holds a permission name as a constant for use in code.
 */
package fenronor.elephant.step.scent;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.crush.money.permission.C2D_MESSAGE";
    }

}
