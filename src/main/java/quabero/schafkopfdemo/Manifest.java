/*
 * Holds one permission name as a string constant, reached as Manifest.permission.C2D_MESSAGE.
 */
package quabero.schafkopfdemo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="quabero.schafkopfdemo.permission.C2D_MESSAGE";
    }
}
