package com.bralerix.zallerio;

import android.content.Context;

import com.bralerix.zallerio.model.ZalleRioResouce;
import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.modulesystem.SystemContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.GsonHelper;

/**
 * The cool-font styles the user added (kept in the font module's store over restarts) and the one
 * in use, and the text mapping they make: each letter a-z / A-Z becomes the style's string for it;
 * other characters stay as typed.
 */
public class ZalleRioManager {

    private static final ZalleRioManager INSTANCE = new ZalleRioManager();

    private final List<ZalleRioResouce> resources = new ArrayList<>();
    private ZalleRioResouce current;

    public static ZalleRioManager getInstance() {
        return INSTANCE;
    }

    private static FontService store() {
        return (FontService) SystemContext.getInstance().getSystemService("kika_font");
    }

    /** Reads back the styles added before, as the module starts; none is in use until applied. */
    public synchronized void restore() {
        resources.clear();
        current = null;
        resources.addAll(Arrays.asList(GsonHelper.INSTANCE.getGson()
                .fromJson(store().getString("CoolFontsAdded", "[]"), ZalleRioResouce[].class)));
    }

    private void save() {
        store().setString("CoolFontsAdded", GsonHelper.INSTANCE.getGson().toJson(resources));
    }

    public synchronized ZalleRioResouce findResource(String id) {
        for (ZalleRioResouce resource : resources) {
            if (resource.getID() != null && resource.getID().equals(id)) {
                return resource;
            }
        }
        return null;
    }

    /** Keeps the style, in place of the copy kept under its id; the style in use takes the new copy. */
    public synchronized void addResource(ZalleRioResouce resource) {
        if (resource != null) {
            resource.setAdded(true);
            int index = resources.indexOf(resource);
            if (index < 0) {
                resources.add(resource);
            } else {
                resources.set(index, resource);
            }
            if (resource.equals(current)) {
                current = resource;
            }
            save();
        }
    }

    public synchronized void removeResource(ZalleRioResouce resource) {
        if (resource != null) {
            resources.remove(resource);
            save();
            if (resource.equals(current)) {
                current = null;
            }
        }
    }

    /** The styles the user added from the store (not the DIY ones), in the order added. */
    public synchronized List<ZalleRioResouce> getAddedCoolFonts() {
        List<ZalleRioResouce> added = new ArrayList<>();
        for (ZalleRioResouce resource : resources) {
            if (!resource.isDiyResource()) {
                added.add(resource);
            }
        }
        return added;
    }

    /** Removes an added style; when it is the one in use, the keyboard types plain letters again. */
    public void removeZalleRio(ZalleRioResouce resource) {
        if (resource.equals(current)) {
            com.bralerix.modularization.ZalleRio.getInstance().removeZalleRioStyle(resource.getID(), resource);
        } else {
            removeResource(resource);
        }
    }

    /**
     * A null resource turns the style off.
     */
    public synchronized void applyResource(ZalleRioResouce resource) {
        current = resource;
    }

    /** The style in use when id is empty, else the added style of that id. */
    public synchronized ZalleRioResouce getFontResource(String id) {
        return id.isEmpty() ? current : findResource(id);
    }

    public synchronized boolean isCurrentFont(ZalleRioResouce resource) {
        return resource.equals(current);
    }

    /**
     * Adds the style and types in it from now on, kept over restarts; true when the keyboard now
     * types in a style.
     */
    public boolean applyFont(Context context, ZalleRioResouce resource) {
        addResource(resource);
        com.bralerix.modularization.ZalleRio.getInstance().writeZalleRioStyle(context, resource.getID(), resource);
        return !com.bralerix.modularization.ZalleRio.getInstance().getZalleRioStyle().isEmpty();
    }

    public synchronized String getZalleRioCode(int code, boolean upper) {
        return map(code, upper, current);
    }

    public synchronized String getZalleRioString(String originString) {
        return getZalleRioString(originString, current);
    }

    public String getZalleRioString(String code, ZalleRioResouce resouce) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); ) {
            int c = code.codePointAt(i);
            sb.append(map(c, Character.isUpperCase(c), resouce));
            i += Character.charCount(c);
        }
        return sb.toString();
    }

    private static String map(int code, boolean upper, ZalleRioResouce resource) {
        int index = Character.toLowerCase(code) - 'a';
        if (resource != null && index >= 0 && index < 26 && Character.toLowerCase(code) <= 'z') {
            String[] letters = upper ? resource.getUpperCaseArray() : resource.getLowCaseArray();
            boolean supported = upper ? resource.isSupportUpperCase() : resource.isSupportLowCase();
            if (supported && letters != null && index < letters.length) {
                return letters[index];
            }
        }
        return new String(Character.toChars(code));
    }
}
