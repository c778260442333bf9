package com.chartboost.sdk.impl

import android.net.Uri

/**
 * Codes with no matching MediaType map to UNKNOWN. If two entries share a code, the first in
 * declaration order wins.
 */
internal fun messageTypeFromCode(mtype: Int): MediaType {
    return MediaType.values().firstOrNull { it.code() == mtype } ?: MediaType.UNKNOWN
}

// Joins the URL's path segments with "_"; a URL without a scheme is treated as https.
internal fun urlToPathString(url: String): String {
    // Empty input returns "" without parsing.
    if (url.isNotEmpty()) {
        val mainUrl =
            if (url.startsWith("https://") || url.startsWith("http://")) {
                url
            } else {
                "https://$url"
            }
        val uri = Uri.parse(mainUrl) ?: return ""
        // Only path segments are kept, so the host is dropped: "example.com/a/b" gives "a_b".
        val segments: List<String> = uri.pathSegments
        return segments.joinToString(separator = "_")
    }
    return ""
}
