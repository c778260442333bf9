/*
 * Holds one Sound, exposed unchanged as the read-only sound property.
 */
package com.quaberia.diy.theme.res.sound.model

import com.kika.kikaguide.moduleBussiness.sound.model.Sound

class DiySoundItem(val sound: Sound)
