// Stand-in for the sound-pack model of the vendor's unpublished module SDK (com.kika.kikaguide):
// one key-sound pack as the sound server lists it. type 5 is a pack downloaded from download_url.
package com.kika.kikaguide.moduleBussiness.sound.model;

import java.io.Serializable;

public class Sound implements Serializable {

    public String name;
    public String icon;
    public String preview;
    public String download_url;
    public int type;
    /** Price in gems; 0 is free. */
    public int price;

    public boolean hasFreeSound() {
        return price <= 0;
    }
}
