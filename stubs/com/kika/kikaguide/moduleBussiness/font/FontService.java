// Stand-in for FontService of the vendor's unpublished module SDK (com.kika.kikaguide): the font
// module's key-value store.
package com.kika.kikaguide.moduleBussiness.font;

import com.kika.modulesystem.ModuleStore;

public class FontService extends ModuleStore {

    public FontService() {
        super("font_cache");
    }
}
