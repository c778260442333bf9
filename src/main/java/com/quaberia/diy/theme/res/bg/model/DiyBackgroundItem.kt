package com.quaberia.diy.theme.res.bg.model

/** A background image of the DIY pool. */
class DiyBackgroundItem
