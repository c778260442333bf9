/*
 * Holds one shared FontConfig instance, built lazily on first use.
 */
package font.handwriting

import model.FontConfig

internal val MODEL: FontConfig by lazy { FontConfig() }
