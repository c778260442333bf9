package com.bralerix.app.data.model.limit

/** The limited-time unlock of the server: mode 2 is a running free unlock, countDownTime its seconds left. */
class LimitLockedStatus(val mode: Int = 0, val countDownTime: Long = 0)
