/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package slideshow.videotomp3.videotoaudioconverter;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "slideshow.videotomp3.videotoaudioconverter.permission.C2D_MESSAGE";
    }
}
