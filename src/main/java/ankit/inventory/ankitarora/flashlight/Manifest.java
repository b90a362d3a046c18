/*
 * Holds one permission-name string constant, nested inside a class named permission.
 */
package ankit.inventory.ankitarora.flashlight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ankit.inventory.ankitarora.flashlight.permission.C2D_MESSAGE";
    }
}
