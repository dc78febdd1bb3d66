/*
 * Holds one permission name string as a nested constant for use elsewhere.
 */
package net.dravator.d0724;

public final class Manifest {
    public static final class permission {
        public static final String d0724="getui.permission.GetuiService.net.dravator.d0724";
    }
}
