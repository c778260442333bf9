/*
 * Connects the modular style entry point to the ZalleRioManager singleton, and persists the chosen
 * style name under the "CoolFonts" key of the font service. init restores the manager, and
 * initZalleRioStyle then reads the stored name, adds and applies the matching resource, and caches
 * the name in the static sZalleRioStyle. writeZalleRioStyle and removeZalleRioStyle change the
 * stored key, the manager and that field together. The text conversion getters hand straight off
 * to the manager.
 */
package com.bralerix.zallerio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.modulesystem.SystemContext;
import com.bralerix.zallerio.model.ZalleRioResouce;

import config.DebugConfig;

public class ZalleRio extends com.bralerix.modularization.ZalleRio {
    private final static String TAG = "ZalleRio";
    /**
     * Set to a non-null value by initZalleRioStyle, removeZalleRioStyle and writeZalleRioStyle; ""
     * means no style.
     */
    public static String sZalleRioStyle = "";

    /**
     * A new object is made on every call, but style state lives in the static field and the
     * manager singleton, so every instance sees the same style.
     */
    public static ZalleRio getRealInstance() {
        return new ZalleRio();
    }

    @Override
    public void init() {
        // The manager is restored before the stored style's resource is looked up, added and
        // applied.
        ZalleRioManager.getInstance().restore();
        // The name argument is not read by initZalleRioStyle; the stored value decides the style.
        initZalleRioStyle(SystemContext.getInstance().getContext(), sZalleRioStyle);
    }

    private String readZalleRioStyle() {
        FontService fontService = (FontService) SystemContext.getInstance().getSystemService("kika_font");
        // Passes "" as the default for a missing key.
        return fontService.getString("CoolFonts", "");
    }

    @Override
    public String getZalleRioCode(int code, boolean upper) {
        return ZalleRioManager.getInstance().getZalleRioCode(code, upper);
    }

    @Override
    public String getZalleRioString(String originString) {
        return ZalleRioManager.getInstance().getZalleRioString(originString);
    }

    @Override
    public String getZalleRioString(String code, ZalleRioResouce resouce) {
        return ZalleRioManager.getInstance().getZalleRioString(code,resouce);
    }

    @Override
    public String getZalleRioStyle() {
        return sZalleRioStyle;
    }

    @Override
    public void initZalleRioStyle(Context context, String zalleRioStyleName) {
        sZalleRioStyle = readZalleRioStyle();
        // A null or empty stored value means no style, so only a non-empty name reaches
        // findResource.
        if (TextUtils.isEmpty(sZalleRioStyle)) {
            sZalleRioStyle = "";
        }else {
            ZalleRioResouce resource = ZalleRioManager.getInstance().findResource(sZalleRioStyle);
            ZalleRioManager.getInstance().addResource(resource);
            ZalleRioManager.getInstance().applyResource(resource);
        }

        if (DebugConfig.enabled)
            Log.i(TAG, "initZalleRioStyle: sZalleRioStyle: " + sZalleRioStyle);
    }

    @Override
    public void removeZalleRioStyle(String styleName, ZalleRioResouce resouce) {
        FontService fontService = (FontService) SystemContext.getInstance().getSystemService("kika_font");
        // The persisted key goes first, so a later initZalleRioStyle reads no style even if
        // removing the resource throws.
        fontService.remove("CoolFonts");
        if(resouce != null){
            ZalleRioManager.getInstance().removeResource(resouce);
        }else {
            // Without an explicit resource, the one matching styleName is looked up and removed.
            ZalleRioManager.getInstance().removeResource(ZalleRioManager.getInstance().findResource(styleName));
        }
        sZalleRioStyle = "";
        if (DebugConfig.enabled)
            Log.i(TAG, "removeZalleRioStyle: zalleRioStyleName :  resouce: " + resouce);
    }

    @Override
    public void writeZalleRioStyle(Context context, String zalleRioStyleName) {
        writeZalleRioStyle(context,zalleRioStyleName,null);
    }

    @Override
    public void writeZalleRioStyle(Context context, String zalleRioStyleName, ZalleRioResouce resouce) {
        // "Normal" is stored as "", the value initZalleRioStyle treats as no style; findResource
        // is then called with "".
        if ("Normal".equals(zalleRioStyleName)) {
            zalleRioStyleName = "";
        }
        FontService fontService = (FontService) SystemContext.getInstance().getSystemService("kika_font");
        // The persisted value and the static field change together, so getZalleRioStyle matches
        // what the next initZalleRioStyle reads.
        fontService.setString("CoolFonts", zalleRioStyleName);
        ZalleRio.sZalleRioStyle = zalleRioStyleName;
        if(resouce != null){
            ZalleRioManager.getInstance().applyResource(resouce);
        }else {
            // Without an explicit resource, the one matching the stored name is looked up and
            // applied.
            ZalleRioManager.getInstance().applyResource(ZalleRioManager.getInstance().findResource(zalleRioStyleName));
        }
        if (DebugConfig.enabled)
            Log.i(TAG, "writeZalleRioStyle: zalleRioStyleName : " + zalleRioStyleName + " resouce: " + resouce);
    }
}
