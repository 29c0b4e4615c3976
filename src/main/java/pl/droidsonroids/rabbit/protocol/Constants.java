/*
 * Holds MAX_CORRECTION, 0x000000f0 or 240, as a boxed Integer.
 */
package pl.droidsonroids.rabbit.protocol;

public class Constants {

    public static final Integer MAX_CORRECTION = 0x000000f0;
}
