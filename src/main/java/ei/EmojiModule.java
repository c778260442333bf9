package ei;

import wi.ImeModule;

/**
 * The emoji part of the keyboard service, registered by LatinIME after the root module.
 */
public class EmojiModule extends ImeModule {
}
