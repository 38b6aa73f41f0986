package model

import com.google.gson.annotations.SerializedName

/**
 * The DEM server's reply to a stored event.
 */
class EventResponse(@SerializedName("event_id") val eventId: String?)
