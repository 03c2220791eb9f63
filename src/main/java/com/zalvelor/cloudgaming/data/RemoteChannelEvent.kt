package com.zalvelor.cloudgaming.data

import org.json.JSONObject

/**
 * Data the cloud instance sent on the channel under key.
 */
data class RemoteChannelEvent(val key: String, val payload: JSONObject)
