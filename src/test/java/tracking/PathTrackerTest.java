package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalveren.shopeetracker.eventhandler.EventFormatter;
import com.dalveren.shopeetracker.model.UserAction;
import com.dalveren.shopeetracker.model.UserActionV3;
import com.dalveren.shopeetracker.utils.GsonUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.tracking2.AutoViewInfo;
import app.tracking2.CivTrackingEvent;
import userdata.DataUserAction;

@RunWith(RobolectricTestRunner.class)
public class PathTrackerTest {

    @Before
    public void reset() {
        PathTracker.INSTANCE.reset();
    }

    @Test
    public void viewsChainThroughTheClickedSourceAndGoingBackIsMarked() {
        JsonObject home = track("view", "home", null);
        assertEquals("PATH_ROOT_FIRST", home.get("lv_id").getAsString());
        assertEquals("PATH_ROOT_FIRST", home.getAsJsonObject("pre_s").get("page_type").getAsString());

        JsonObject click = track("click", "home", "menu");
        assertEquals(home.get("v_id").getAsString(), click.get("lv_id").getAsString());

        JsonObject cart = track("view", "cart", null);
        assertEquals(home.get("v_id").getAsString(), cart.get("lv_id").getAsString());
        assertEquals(click.get("v_id").getAsString(), cart.getAsJsonObject("pre_s").get("lc_id").getAsString());
        assertFalse(cart.get("is_back").getAsBoolean());

        JsonObject back = track("view", "home", null);
        assertTrue(back.get("is_back").getAsBoolean());
        assertEquals("PATH_ROOT_FIRST", back.get("lv_id").getAsString());
    }

    @Test
    public void formatterDropsDisabledV3AndUnknownTypesAndPassesOthers() {
        assertNull(EventFormatter.INSTANCE.formatterEvent(new UserActionV3(1, "{\"type\":\"v2\"}")));
        UserAction dataPoint = new DataUserAction(1, "{}");
        assertEquals(dataPoint, EventFormatter.INSTANCE.formatterEvent(dataPoint));
        assertNull(EventFormatter.INSTANCE.formatterEvent(new UserActionV3(1, "{}") {
            @Override
            public int getType() {
                return 9;
            }
        }));
    }

    private static JsonObject track(String operation, String page, String target) {
        CivTrackingEvent event = new CivTrackingEvent(new AutoViewInfo("id", null));
        event.info.operation = operation;
        event.info.pageType = page;
        event.info.targetType = target;
        UserActionV3 action = new UserActionV3(1, GsonUtils.fromEvent(event));
        UserAction formatted = EventFormatter.INSTANCE.formatterEvent(action);
        return GsonUtils.fromString(formatted.getActionData());
    }
}
