package com.bralerix.app.data.model.common

/** Marker of the items a resource list shows. */
interface Item
