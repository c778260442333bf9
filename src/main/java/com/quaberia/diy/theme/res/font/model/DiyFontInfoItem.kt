/*
 * Holds one DiyFontInfo, exposed unchanged as the read-only info property.
 */
package com.quaberia.diy.theme.res.font.model

class DiyFontInfoItem(val info: DiyFontInfo)
