package ei;

import wi.ImeModule;

/**
 * The word-candidate part of the keyboard service, registered by LatinIME last.
 */
public class CandidateModule extends ImeModule {
}
