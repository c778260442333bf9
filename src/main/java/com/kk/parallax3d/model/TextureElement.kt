package com.kk.parallax3d.model

/** A parallax layer uploaded to GL: its texture name and how far it moves with the tilt (x, y). */
data class TextureElement(val texture: Int, val tx: Float, val ty: Float)
