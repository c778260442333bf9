/*
 * Response envelope for the pull-message request: a numeric error code, an error message and an
 * untyped data payload.
 */
package com.bralerix.pushmsg;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PullMsgData {
    @JsonField
    Object data;

    @JsonField int errorCode;

    @JsonField String errorMsg;
}
