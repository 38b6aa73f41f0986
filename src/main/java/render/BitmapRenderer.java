/*
 * Renders a layout built by a LayoutProvider into a bitmap. The layout is measured at an exact
 * width with unbounded height, laid out, and drawn into an ARGB_8888 bitmap of its measured size.
 * The singleton keeps the Context from the first getInstance call and ignores any later one.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import layout.LayoutProvider;

public class BitmapRenderer {
    private static volatile BitmapRenderer instance;
    private Context context;

    private BitmapRenderer(Context context) {
        this.context = context;
    }

    public static BitmapRenderer getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapRenderer.class) {
                if (instance == null) {
                    instance = new BitmapRenderer(context);
                }
            }
        }
        return instance;
    }

    public Bitmap renderToBitmap(LayoutProvider provider, int width) {
        // The provider's view must be a LinearLayout; any other type throws ClassCastException.
        LinearLayout layout = (LinearLayout) provider.createLayout(context);
        // Unspecified height lets the content choose its own height, which becomes the bitmap
        // height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, width, layout.getMeasuredHeight());

        // Bitmap.createBitmap throws if the measured height is 0.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        layout.draw(canvas);

        return bitmap;
    }

    public Bitmap renderThumbnail(LayoutProvider provider) {
        // Fixed widths in pixels: 400 here and 590 for renderWide.
        return renderToBitmap(provider, 400);
    }

    public Bitmap renderWide(LayoutProvider provider) {
        return renderToBitmap(provider, 590);
    }
}
