/*
 * Loads an item image with the image request builder from the base url set on the image url
 * provider, served by a local cloud server, and checks that the view ends up holding a bitmap.
 */
package image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import app.core.ImageUrlProvider;
import cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemImageTest {

    @Test
    public void itemImageLoadsFromTheConfiguredImageHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            ImageUrlProvider.init(app);
            ImageUrlProvider.setGfsUri(cloud.url() + "gfs/");
            ImageView view = new ImageView(app);
            // Gives the view a 48 by 48 size, so centerCrop has bounds to scale into.
            view.layout(0, 0, 48, 48);

            ImageRequests.with(app).load(ImageUrlProvider.getBaseUrl() + "item.png").centerCrop().into(view);
            // Under Robolectric the main looper is paused, so each round advances it by 20 ms and
            // then sleeps 20 ms to let background work finish. This repeats for up to 200 rounds
            // or until a bitmap drawable is set.
            for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }

            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        }
    }
}
