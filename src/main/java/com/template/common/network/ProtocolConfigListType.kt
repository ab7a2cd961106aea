/*
 * Keeps the full List<HttpProtocolConfig> type for Gson deserialization.
 */
package com.template.common.network

import com.google.gson.reflect.TypeToken

class ProtocolConfigListType : TypeToken<List<HttpProtocolConfig>>() {
}
