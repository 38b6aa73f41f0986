/*
 * Checks how a push message parsed by Gson turns its reply into ids. For command 514 the reply is
 * itself a JSON string of items, so it is decoded a second time. The item ids are then read in
 * order and their counts kept by id. Any other command yields only its own number, and an
 * unparseable reply yields no ids.
 */
package com.ixtefen.android.ocha.framework.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Gson gson = new Gson();

    @Test
    public void idsPushReadsIdsAndCountsSkippingNullItems() {
        PushMessage message = gson.fromJson(
                "{\"cmd\":514,\"reply\":\"{\\\"items\\\":[{\\\"id\\\":3,\\\"count\\\":7},null,{\\\"id\\\":5,\\\"count\\\":1}]}\"}",
                PushMessage.class);
        List<Integer> ids = message.getReplyIds(gson);
        assertEquals(Arrays.asList(3, 5), ids);
        // Counts are stored by item id, so key 3 gives the first item's count of 7.
        assertEquals(7, message.replyCounts.get(3));
        // A second call with no Gson returns the very same list, so the ids are kept after the
        // first parse rather than parsed again.
        assertSame(ids, message.getReplyIds(null));
    }

    @Test
    public void otherCommandsGiveTheCommandAndABrokenReplyGivesNothing() {
        PushMessage plain = gson.fromJson("{\"cmd\":7}", PushMessage.class);
        assertEquals(Collections.singletonList(7), plain.parseReplyIds(gson));
        PushMessage broken = gson.fromJson("{\"cmd\":514,\"reply\":\"not json\"}", PushMessage.class);
        // A reply that is not JSON ends in an empty list, not an exception.
        assertEquals(Collections.emptyList(), broken.parseReplyIds(gson));
    }
}
