/*
 * Wraps a list of Translator instances as a single value.
 */
package app.translate

import translator.Translator

class TranslatorList(val translators: List<Translator>)
