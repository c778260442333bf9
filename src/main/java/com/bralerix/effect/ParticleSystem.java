/*
 * Runs a timed particle burst over a container ViewGroup. The constructor fills a pool of
 * particles that share one bitmap. Builder methods queue initializers, applied once per particle
 * at emission, and tweens, applied on every update. A start method emits a first batch, adds a
 * ParticleField overlay and drives update from a ValueAnimator whose value is elapsed
 * milliseconds. Particles move from pool to activeParticles when emitted and back when they
 * expire. When the animation ends or is cancelled, finish removes the overlay and recycles the
 * bitmap; detaching the container from its window calls stop.
 */
package com.bralerix.effect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.animation.EffectTween;
import app.animation.IntTween;
import initializers.AccelerationInitializer;
import initializers.DriftInitializer;
import initializers.ParticleInitializer;
import initializers.RandomAreaInitializer;
import initializers.RotationInitializer;
import initializers.SizeInitializer;

public class ParticleSystem {
	private Random random;
	private int capacity;
	private ArrayList<Particle> pool;
	/**
	 * Shared with ParticleField, which locks it while drawing.
	 */
	private final ArrayList<Particle> activeParticles = new ArrayList<Particle>();
	private List<EffectTween> updaters;
	private List<ParticleInitializer> behaviors;
	/**
	 * Reset to zero by each start method and incremented by emitParticle; update compares it with
	 * emitRate times elapsed milliseconds.
	 */
	private int emittedCount;
	private float emitRate;
	private long lifetimeMs;
	/**
	 * Set to lifetimeMs by the start methods; update emits only while elapsed time is below it, or
	 * at any time when it is -1.
	 */
	private long durationMs;
	private float density;
	
	/**
	 * Emission area in container coordinates; emitParticle picks each origin from these bounds.
	 */
	private int minX, maxX;
	private int minY, maxY;
	
	private ParticleField particleView;
	private ViewGroup container;
	/**
	 * The container's window position, captured in setContainer and subtracted from window
	 * coordinates to get container coordinates.
	 */
	private int[] location = new int[2];
	private ValueAnimator animator;
	
	/**
	 * Step added to frameTime on each FrameTicker run.
	 */
	private static long frameIntervalMs = 33;
	private long frameTime = 0;
	private ScheduledExecutorService executor;
	private final FrameTicker ticker = new FrameTicker(this);

	private WeakReference<ParticleSystem> selfRef = null;
	private View.OnAttachStateChangeListener attachListener;
	/**
	 * Creates a new ParticleSystem
	 * 
	 * @param container
	 *            The ViewGroup which will hold the particle system view
	 * @param capacity
	 *            The maximum number of particles for this particle system. This
	 *            is the maximum number of particles which can be displayed at
	 *            any one time.
	 * @param timeToLiveMs
	 *            The lifetime of each particle and the duration of the
	 *            animation, in milliseconds.
	 */
	private ParticleSystem(ViewGroup container, int capacity,
			long timeToLiveMs) {
		// If allocation fails with OutOfMemoryError, construction still returns, and fields not
		// yet assigned keep their defaults.
		try{

			random = new Random();
			setContainer(container);
			this.updaters = new ArrayList<EffectTween>();
			this.behaviors = new ArrayList<ParticleInitializer>();
			this.capacity = capacity;
			pool = new ArrayList<Particle>();
			this.lifetimeMs = timeToLiveMs;
			
			// Get the display density
			this.density =  container.getContext().getResources().getDisplayMetrics().xdpi/160f;
		} catch(OutOfMemoryError ex){}
	}

	public ParticleSystem(ViewGroup container, int capacity, Bitmap bitmap,
                          long timeToLiveMs){
		this(container, capacity, timeToLiveMs);
		try{
			// Every particle holds the same bitmap, so finish recycles it once and skips the rest
			// through the isRecycled check.
			for(int i=0; i<this.capacity; i++){
				pool.add(new Particle(bitmap));
			}
		}catch(OutOfMemoryError ex){

		}
	}
	
	private void startAnimation(Interpolator interpolator, long duration){
		// The animated value runs from 0 to duration, so with a linear interpolator it equals
		// elapsed milliseconds; any other interpolator warps the time passed to update.
		animator = ValueAnimator.ofInt(0, (int)duration );		
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator animation) {
		        int animatedValue = (Integer)animation.getAnimatedValue();
		        update(animatedValue);
		    }
		});
		
		animator.addListener(new Animator.AnimatorListener() {	
			@Override
			public void onAnimationStart(Animator animation) {	}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
			}
			@Override
			public void onAnimationCancel(Animator animation) {	finish(); }
		});
		
		animator.setInterpolator(interpolator);
		animator.start();	
	}
		
	private void emitParticle(long time) {			
		// Takes the first pooled particle; update checks the pool is non-empty, and the start
		// methods cap their batch at capacity.
		Particle p = pool.remove(0);		
		// Order matters: reset clears the previous use, the initializers then set per-particle
		// values, launch centres the bitmap on a random origin, and setup records the emission
		// time and the shared tween list.
		p.reset();
		for(int i=0; i<behaviors.size(); i++){
			behaviors.get(i).initParticle(p, random);
		}
		int x = randomBetween(minX, maxX);
		int y = randomBetween(minY, maxY);
		p.launch(lifetimeMs, x, y);
		p.setup(time, updaters);
		activeParticles.add(p);
		emittedCount ++;
	}

	private void finish(){
		// Removes the detach listener and the overlay, returns the active particles to the pool
		// and recycles their bitmap.
		container.removeOnAttachStateChangeListener(attachListener);
		container.removeView(particleView);
		particleView = null;
		container.postInvalidate();
		pool.addAll(activeParticles);
		if(!pool.isEmpty()){
			for(Particle p:pool){
				if(p.bitmap!=null && !p.bitmap.isRecycled()){
					p.bitmap.recycle();
				}
			}
		}
	}
	
	private void setOrigin(int x, int y){
		// Converts window coordinates to container coordinates and shrinks the area to a single
		// point.
		this.maxX = this.minX = x - location[0];
		this.maxY = this.minY = y - location[1];
	}
	
	private void setOriginFromView(View v, int gravity){
	    int[] contentViewLocation = new int[2];
	    v.getLocationInWindow(contentViewLocation);
	    // LEFT and RIGHT are tested before the centre flags because CENTER_HORIZONTAL's bit is
	    // part of both; Gravity.CENTER (0x11) fails LEFT (0x03) because 0x11 & 0x03 is 0x01, and
	    // matches CENTER_HORIZONTAL. An axis with no flag set spans the whole view edge to edge.
	    if(hasFlag(gravity, Gravity.LEFT)){
	    	maxX = minX = contentViewLocation[0] - location[0];
	    } else if(hasFlag(gravity, Gravity.RIGHT)){
	    	maxX = minX = contentViewLocation[0]+ v.getWidth() - location[0];
	    }else if(hasFlag(gravity, Gravity.CENTER_HORIZONTAL)){
	    	maxX = minX = contentViewLocation[0]+ v.getWidth() /2 - location[0];
	    }else{
	    	minX = contentViewLocation[0] - location[0];
	    	maxX = contentViewLocation[0] + v.getWidth() - location[0];
	    }
	    if(hasFlag(gravity, Gravity.TOP)){
	    	maxY = minY = contentViewLocation[1] - location[1];
	    } else if(hasFlag(gravity, Gravity.BOTTOM)){
	    	maxY = minY = contentViewLocation[1] + v.getHeight() - location[1];
	    }else if(hasFlag(gravity, Gravity.CENTER_VERTICAL)){
	    	maxY = minY = contentViewLocation[1] + v.getHeight() /2 - location[1];
	    }else{
	    	minY = contentViewLocation[1] - location[1];
	    	maxY = contentViewLocation[1] + v.getHeight() - location[1];
	    }
	}
	
	/**
	 * Returns a value from the smaller bound up to but not including the larger, whatever the
	 * argument order; 10 and 14 give 10 to 13, and equal bounds return that value.
	 */
	private int randomBetween(int floor, int ceiling){
		if(floor == ceiling){
			return floor;
		} else if (floor < ceiling){
			return random.nextInt(ceiling - floor) + floor;
		} else {
			return random.nextInt(floor - ceiling) + ceiling;
		}
	}
	
	private boolean hasFlag(int gravity, int flag){
		// All of flag's bits must be present, not just any of them, which keeps plain
		// CENTER_HORIZONTAL (0x01) from matching LEFT (0x03).
		return (gravity & flag) == flag;
	}

	/**
	 * Update the particle system to the supplied time
	 * 
	 * @param millis
	 *            The time, in milliseconds, to which the particle system
	 *            should be updated.
	 */
	private void update(long millis) {	
		// Have we got any particles to move into the active pool?
		// And are we not past the emit date (if we have one)?
		while (((durationMs > 0 && millis < durationMs) || durationMs == -1) && !pool.isEmpty()
				&& (emittedCount < emitRate * millis)) {			
			// The loop emits while inside the emission window, the pool is non-empty and the count
			// trails emitRate per millisecond; an emitRate of 0.5 at 100 ms allows up to 50
			// emitted.
			emitParticle(millis);			
		}
		
		synchronized(activeParticles){
			for (int i = 0; i < activeParticles.size(); i++){
				// Removing at i and then decrementing i keeps the particle that shifts into slot i
				// from being skipped.
				if (!activeParticles.get(i).update(millis)) {
					Particle p =  activeParticles.remove(i);
					i--;
					// Expired particles go back to the pool for later emissions.
					pool.add(p);
				}
			}	
		}
		// postInvalidate queues a redraw and may be called from a thread other than the UI thread.
		particleView.postInvalidate();
	}
	
	public ParticleSystem accelerate(float ax, float ay){

		behaviors.add(new AccelerationInitializer(ax, ay));
		return this;
	}
	
	public ParticleSystem addRandomAreaAngles(float dx, float dy, int angleStart, int angleEnd){
		
		// Adds 360 until the end is at least the start, so 300 to 30 becomes 300 to 390 and the
		// range crosses zero; dx and dy are dp converted to pixels.
		while(angleEnd<angleStart)
			angleEnd+=360;
		behaviors.add(new RandomAreaInitializer(toPx(dx), toPx(dy), angleStart, angleEnd));
		return this;
	}	
	
	public ParticleSystem addRandomArea(float dx, float dy){

		behaviors.add(new RandomAreaInitializer(toPx(dx), toPx(dy), 0, 360));
		return this;
	}	
	
	public ParticleSystem addUpdater(EffectTween updater){
		updaters.add(updater);
		return this;
	}
	
	public void stop(){
        // Cancelling a running animator reaches finish through onAnimationCancel. The executor
        // branch waits up to three seconds for scheduled work, forces shutdown if that times out
        // or is interrupted, then calls finish itself.
        if(animator!= null&&animator.isRunning()){
            animator.cancel();
        }
	    if(executor != null){
	        try {

                executor.shutdown(); 
                if (!executor.awaitTermination(3, TimeUnit.SECONDS) ) {
                    executor.shutdownNow(); 
                }

			} catch (InterruptedException e) {
				executor.shutdownNow(); 
			} 
	        finish();
	    }
	}
	
	public float toPx(float dp){
		return dp * density;
	}

	/**
	 * Emit particles from a specified origin
	 * 
	 * @param originX
	 *            The x coordinate of the origin, in window coordinates
	 * @param originY
	 *            The y coordinate of the origin, in window coordinates
	 * @param emitRate
	 *            The number of particles to emit at start, limited by the
	 *            capacity
	 */
	public void start(int originX, int originY, int emitRate){
		// Any exception thrown while starting is caught and dropped.
		try {
			startWithInterpolator(originX, originY, emitRate,  new LinearInterpolator());
		} catch (Exception e) {

		}
	}
	
	public void startWithInterpolator(int originX, int originY, int emitRate, Interpolator interpolator){

		// Origin is in window coordinates. Up to capacity particles are emitted at time zero so
		// the first frame already shows a burst, then the overlay is added and the animation runs
		// for lifetimeMs.
		setOrigin(originX, originY);
		emittedCount = 0;
		durationMs = lifetimeMs;
		int jBound = Math.min(emitRate, capacity);
		for(int i=0; i< jBound ; i++){			
			emitParticle(0);
		}
		
		particleView = new ParticleField(container.getContext());
		container.addView(particleView);  
		particleView.setParticles(activeParticles);
		startAnimation(interpolator, durationMs);
	}
	
	public void startFromView(View emitter, int emitRate){
		try {
			startFromViewWithInterpolator(emitter, emitRate, new LinearInterpolator());
		} catch (Exception e) {

		}
	}
	
	public void startFromViewWithInterpolator(final View emitter, int emitRate, Interpolator interpolator){
		// Gravity.CENTER makes the emitter view's centre the single emission point.
		setOriginFromView(emitter, Gravity.CENTER);
		emittedCount = 0;
		durationMs = lifetimeMs;
		int jBound = Math.min(emitRate, capacity);
		for(int i=0; i< jBound ; i++){			
			emitParticle(0);
		}
		particleView = new ParticleField(container.getContext());
		container.addView(particleView);
		particleView.setParticles(activeParticles);
		startAnimation(interpolator, durationMs);
	}
	
	public ParticleSystem addRotation(float minStartAngle, int maxStartAngle){
		behaviors.add(new RotationInitializer(minStartAngle, minStartAngle, maxStartAngle, maxStartAngle));		
		return this;
	}
	
	public ParticleSystem fadeOut(long startTimeMs){
		return fadeOutWithInterpolator(startTimeMs, new LinearInterpolator());
	}
	
	public ParticleSystem fadeOutWithInterpolator(long startTimeMs, Interpolator interpolator){
		// Passes 255 and 0 with the times lifetimeMs - startTimeMs and lifetimeMs; a lifetime of
		// 1000 with startTimeMs 300 gives 700 and 1000.
		updaters.add(new IntTween(255, 0, lifetimeMs - startTimeMs, lifetimeMs, interpolator));
		return this;
	}
		
	public ParticleSystem addSizeRange(int minSizePx, int maxSizePx){

		behaviors.add(new SizeInitializer(minSizePx, maxSizePx));
		return this;
	}

	public ParticleSystem setContainer(ViewGroup container){
		this.container = container;
		if( container != null){
			// The window position is read once here, so later moves of the container do not shift
			// emission origins.
			container.getLocationInWindow(location);
			selfRef = new WeakReference<ParticleSystem>(this);
			// The listener reaches this system through a weak reference and stops it when the
			// container leaves its window.
			attachListener = new View.OnAttachStateChangeListener() {
				@Override
				public void onViewDetachedFromWindow(View v) {
					if(selfRef != null && selfRef.get() != null){
						selfRef.get().stop();
					}
				}
				@Override
				public void onViewAttachedToWindow(View v) {}
			};
			container.addOnAttachStateChangeListener(attachListener);
		}
		
		return this;
	}

	public ParticleSystem addDrift(float maxDx)  {

		behaviors.add(new DriftInitializer(maxDx, maxDx));
		return this;
	}
	
	/**
	 * Passes the current frameTime to update, then advances it by 33 ms. The weak reference means
	 * a pending tick does not keep the system reachable.
	 */
	private static class FrameTicker implements Runnable{
		private final WeakReference<ParticleSystem> systemRef;
		public FrameTicker(ParticleSystem system){
			systemRef = new WeakReference<ParticleSystem>(system);
		}
		
		@Override
		public void run() {
			if(systemRef.get() != null){
				ParticleSystem system = systemRef.get();
				system.update(system.frameTime);
				system.frameTime+=frameIntervalMs;
			}
		}
	}

}
