/*
 * A plain View that draws a shared particle list on every onDraw. It locks the same list object
 * that ParticleSystem.update locks while removing expired particles.
 */
package com.bralerix.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

class ParticleField extends View {
	private ArrayList<Particle> particles;
	public ParticleField(Context context) {
		super(context);
	}
	
	public ParticleField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticleField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setParticles(ArrayList<Particle> particles){
		this.particles = particles;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setParticles must run before the first draw, because synchronizing on a null list
		// throws.
		synchronized (particles) {
			for(int i=0; i< particles.size(); i++){
				particles.get(i).draw(canvas);
			}
		}
	}

}
