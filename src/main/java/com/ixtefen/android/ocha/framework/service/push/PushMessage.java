/*
 * Decoded form of one push text frame: command number, error code, reason, and the request and
 * reply strings. Reply ids are worked out on first use and cached. For command 514 they come from
 * the JSON items in reply, with each item's count kept in replyCounts; for any other command the
 * list holds only the command itself.
 */
package com.ixtefen.android.ocha.framework.service.push;

import android.util.SparseLongArray;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class PushMessage {
  @SerializedName(value = "cmd")
  public int cmd;

  @SerializedName(value = "error_code")
  public int errorCode;

  @SerializedName(value = "reason")
  public String reason;

  @SerializedName(value = "request")
  public String request;

  @SerializedName(value = "reply")
  public String reply;

  private transient List<Integer> replyIds;

  public transient SparseLongArray replyCounts = new SparseLongArray();

  /**
   * The first call fixes the result, and later calls return the same list whatever Gson they pass.
   * Null items are skipped, and a parse error is logged and can leave the list empty. For example,
   * items with ids 3 and 7 give [3, 7].
   */
  public List<Integer> parseReplyIds(Gson gson) {
    if (replyIds != null) {
      return replyIds;
    }
    replyIds = new ArrayList<>();
    if (cmd == 514) {
      try {
        ReplyIdsResponse replyIdsResponse = gson.fromJson(reply, ReplyIdsResponse.class);
        if (replyIdsResponse != null && replyIdsResponse.items != null && !replyIdsResponse.items.isEmpty()) {
          for (ReplyIdsResponse.ReplyItem item : replyIdsResponse.items) {
            if (item == null) {
              continue;
            }
            replyIds.add(item.id);
            replyCounts.put(item.id, item.count);
          }
        }
      } catch (Exception e) {
        AppLogger.error(e);
      }
    } else {
      replyIds.add(cmd);
    }
    return replyIds;
  }

  public List<Integer> getReplyIds(Gson gson) {
    return parseReplyIds(gson);
  }


  /**
   * Returns trimmed copies while the raw fields stay untrimmed; null stays null.
   */
  public String getReply() {
    return reply == null ? null : reply.trim();
  }

  public String getRequest() {
    return request == null ? null : request.trim();
  }
}
