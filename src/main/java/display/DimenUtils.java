/*
 * Reads the system display metrics once, when the class is first loaded, and keeps density, scaled
 * density, dpi and a density bucket name in static fields for dp and sp conversion. Later display
 * changes are not picked up.
 */
package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimenUtils {
    private static float density;
    private static int screenDpBase;
    private static float scaledDensity;
    private static String densityBucket;
    public static final int densityDpi;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        int dpi = metrics.densityDpi;
        // The dpi divided by density, rounded to nearest: 480 dpi at density 3.0 gives 160.
        screenDpBase = (int) ((dpi / density) + 0.5f);
        scaledDensity = metrics.scaledDensity;
        densityDpi = dpi;
        // Exact matches get their own bucket. Any other dpi above xhigh becomes "xxhdpi", and any
        // other dpi below it falls back to "hdpi": 400 dpi gives xxhdpi, 213 gives hdpi.
        switch (dpi) {
            case DisplayMetrics.DENSITY_XHIGH: {
                densityBucket = "xhdpi";
                break;
            }
            case DisplayMetrics.DENSITY_HIGH: {
                densityBucket = "hdpi";
                break;
            }
            case DisplayMetrics.DENSITY_MEDIUM: {
                densityBucket = "mdpi";
                break;
            }
            case DisplayMetrics.DENSITY_LOW: {
                densityBucket = "ldpi";
                break;
            }
            default:
                if (dpi > DisplayMetrics.DENSITY_XHIGH) {
                    densityBucket = "xxhdpi";
                } else {
                    densityBucket = "hdpi";
                }
                break;
        }
    }

    public static int dpToPx(final int dp) {
        // Adds 0.5, then truncates: 3 dp at density 2.625 is 7.875, which gives 8 px.
        return (int) (density * dp + 0.5f);
    }

    public static float spToPx(float sp) {
        // Left unrounded, and uses scaledDensity so the result follows the user's font scale.
        return (sp * scaledDensity);
    }


}
