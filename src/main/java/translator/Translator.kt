package translator

/**
 * One translation engine of the keyboard's translate panel.
 */
interface Translator
