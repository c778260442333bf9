package com.bralerix.inputmethod.keyboard.ui.model.fun;

/** The sticker type: its content is the sticker panel that its presenter shows. */
public class StickerModel extends FunContentModel {
}
