package com.quaberia.diy.ins.data

/** One avatar of the DIY profile's avatar list. */
class CallaTixAvatarItem(val key: String, val url: String)

/** A page of the avatar list from the server. */
class CallaTixAvatarPage(val items: List<CallaTixAvatarItem> = emptyList(), val hasMore: Boolean = false)
