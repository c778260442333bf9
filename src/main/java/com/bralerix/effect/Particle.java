/*
 * Holds one sprite's motion and appearance state. launch centres the bitmap on an origin, update
 * rebuilds position and rotation from the time elapsed since setup's start time and then runs each
 * shared tween on it, and draw renders it through a reused matrix and paint. launch and setup must
 * both run before update, which reads the lifetime, start position and modifier list they set.
 */
package com.bralerix.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

import app.animation.EffectTween;

public class Particle {

	public float scale = 1;
	public int alpha = 255;
	public float sizeFactor=1.f;
	public float startRotation=0;
	public float rotationSpeed=0;
	public float velX=0;
	public float velY=0;
	public float accelX;
	public float accelY;

	public float posX;
	public float posY;
	
	private long lifetime;
	private float startX;
	private float startY;
	private int pivotX;
	private int pivotY;
	private float rotation;
	
	protected long startTime;

	
	private List<EffectTween> modifiers;
	
	private Matrix matrix = new Matrix();
	private Paint paint =  new Paint();
	protected Bitmap bitmap;

	
	protected Particle(){};
	
	public Particle(Bitmap bitmap){
		this();
		this.bitmap = bitmap;
	}

	public Particle setup(long startTime, List<EffectTween> modifiers){
		this.startTime = startTime;
		this.modifiers = modifiers;
		return this;
	}
	
	public void launch(long lifetime, float originX, float originY){
		// The pivot is the bitmap centre, so subtracting it from the origin puts the bitmap's
		// middle on the requested point.
		pivotX = bitmap.getWidth()/2;
		pivotY = bitmap.getHeight()/2;
		posX = startX = originX - pivotX;
		posY = startY = originY - pivotY;
		this.lifetime = lifetime;
	}
	
	public void draw(Canvas canvas){		
		matrix.reset();
		// Rotation and scale are applied about the bitmap centre before the result is moved to
		// posX, posY.
		matrix.postRotate(rotation, pivotX, pivotY);
		matrix.postScale(scale, scale, pivotX, pivotY);
		matrix.postTranslate(posX, posY);
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap,matrix, paint);
	}
	
	/**
	 * Only scale, alpha and sizeFactor are restored; velocity, acceleration and rotation keep
	 * their previous values unless an initializer sets them again.
	 */
	public void reset(){
		scale = 1;
		alpha = 255;
		sizeFactor=1.f;
	}
	
	/**
	 * Update the particle for the provided system time
	 * @param millis The system time to which the particle should be updated. 
	 * @return true if the particle is still alive, false if it has expired (beyond its lifetime )
	 */
	public boolean update(long millis){			
		long elapsed = (millis - startTime);
		if(elapsed > lifetime)
			return false;
		// Elapsed time is in milliseconds, so velocities are pixels per millisecond; velX 0.1 over
		// 500 ms moves 50 px.
		posX = startX + velX * elapsed + (float)(accelX * elapsed * elapsed );
		posY = startY + velY * elapsed + (float)(accelY * elapsed * elapsed );
		// rotationSpeed is degrees per second: 90 over 2000 ms adds 180 degrees.
		rotation = startRotation + rotationSpeed*elapsed/1000;
		
		// apply modifiers
		for(int i=0; i< modifiers.size(); i++){
			modifiers.get(i).apply(this, elapsed);
		}
				
		return true;
	}

}
