package com.quaberia.diy.theme.res.bg

/** Background images of the DIY pool. */
class BackgroundRes
