package com.bralerix.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.modulesystem.SystemContext;

import java.io.File;

/**
 * The font module: the chosen font's name and file are kept in the "kika_font" service, so the
 * choice outlives the process.
 */
public class Font extends com.bralerix.modularization.Font {

    private String fontCenterKey;
    private String fontFolder;
    private FontPackChangeFontCallBack changeFontCallBack;

    public static Font getRealInstance() {
        return new Font();
    }

    private static FontService service() {
        return (FontService) SystemContext.getInstance().getSystemService("kika_font");
    }

    @Override
    public void initFontCenter(String key, Context context) {
        fontCenterKey = key;
    }

    @Override
    public void setFontFolder(String path) {
        fontFolder = path;
    }

    @Override
    public void setFontPackChangeFontCallBack(FontPackChangeFontCallBack callBack) {
        changeFontCallBack = callBack;
    }

    /**
     * A relative path is taken inside the font folder.
     */
    @Override
    public void changeFont(String fontName, String fontPath) {
        if (fontFolder != null && !new File(fontPath).isAbsolute()) {
            fontPath = new File(fontFolder, fontPath).getAbsolutePath();
        }
        service().setString("font_name", fontName);
        service().setString("font_path", fontPath);
        if (changeFontCallBack != null) {
            changeFontCallBack.onFontChanged(fontName);
        }
    }

    /**
     * The chosen font, or the default typeface when none is chosen or its file is gone.
     */
    @Override
    public Typeface getFontType(Context context) {
        String path = service().getString("font_path", "");
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return Typeface.DEFAULT;
        }
        return Typeface.createFromFile(path);
    }
}
