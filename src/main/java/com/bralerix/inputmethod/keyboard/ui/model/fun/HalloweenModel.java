package com.bralerix.inputmethod.keyboard.ui.model.fun;

/** The Halloween type: no categories ship with this build. */
public class HalloweenModel extends FunContentModel {
}
