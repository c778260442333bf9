/*
 * Owns one native dictionary traverse session, held as a long pointer, together with fixed-size
 * Java arrays that are allocated once per session as working and output buffers. The constructor
 * creates the native session, assigns every buffer, and then initializes the session with a
 * proximity-info pointer. close() and finalization both go through the same guarded release. Each
 * native call reads ExperimentFlags again to choose between two parallel sets of entry points, so
 * creation, initialization and release of one session use the same set only while that flag keeps
 * its value.
 */
package com.android.inputmethod.latin;

import util.system.Logger;
import config.ExperimentFlags;

import java.util.Locale;

/**
 * Wraps a native dictionary traverse session together with the buffers kept for it on the Java side.
 */
public final class DicTraverseSession {
    public final int[] nodeStates;
    public final int[][] nodeBuffers;
    public final int[][] nodeArrays;
    public final int[] nodeCounts;
    public final boolean[] stateFlags;
    public final int[] outputCount;
    public final int[] outputBuffer;
    public final int[] codePoints;
    public final int[] indices;
    public final int[] distances;
    public final int[] resultCount;
    public final float[] weights;
    public final prediction.PredictionState predictionState;
    /**
     * Zero means there is no native session; releaseSession sets it back to zero so any later
     * release or finalization does nothing.
     */
    private long nativeSessionPtr;

    public long getNativeSession() {
        return nativeSessionPtr;
    }

    public DicTraverseSession(final Locale locale,final long proximityInfoPtr, final long dictionary) {
        // A null locale becomes an empty string, so the native side always receives a non-null
        // locale argument.
        final String localeStr = locale != null ? locale.toString() : "";
        // The session is created first and initialized last (initSession at the end), after all
        // buffer fields have been assigned.
        this.nativeSessionPtr = createSession(localeStr, dictionary);
        this.nodeStates = new int[48];
        this.nodeBuffers = new int[3][];
        this.nodeArrays = new int[20][];
        this.nodeCounts = new int[20];
        this.stateFlags = new boolean[3];
        this.outputCount = new int[1];
        this.outputBuffer = new int[864];
        this.codePoints = new int[18];
        this.indices = new int[18];
        this.distances = new int[18];
        this.resultCount = new int[1];
        this.weights = new float[1];
        this.predictionState = new prediction.PredictionState();
        initSession(proximityInfoPtr);
    }

    private final long createSession(final String localeStr, final long dictionary) {
        return ExperimentFlags.isKikaEnabled()?
                setDicTraverseSessionKikaNative(localeStr, dictionary):
                setDicTraverseSessionNative(localeStr, dictionary);
    }

    private static native long setDicTraverseSessionNative(String locale, long dictionary);
    private static native long setDicTraverseSessionKikaNative(String locale, long dictionary);

    public void initSession(final long proximityInfoPtr) {
        // Plain initialization with no dynamic buffer: a null array and a length of 0.
        initSessionWithBuffer(proximityInfoPtr, null, 0);
    }

    public void initSessionWithBuffer(final long proximityInfoPtr, final int[] dynamicBuffer, final int dynamicBufferSize) {
        if (ExperimentFlags.isKikaEnabled()) {
            initDicTraverseSessionKikaNative(nativeSessionPtr, proximityInfoPtr, dynamicBuffer, dynamicBufferSize);
        } else {
            initDicTraverseSessionNative(nativeSessionPtr, proximityInfoPtr, dynamicBuffer, dynamicBufferSize);
        }
    }

    private static native void initDicTraverseSessionNative(long sessionPtr, long proximityInfoPtr, int[] dynamicBuffer, int dynamicBufferLength);
    private static native void initDicTraverseSessionKikaNative(long sessionPtr, long proximityInfoPtr, int[] dynamicBuffer, int dynamicBufferLength);

    private void releaseSession() {
        // The zero check makes release happen once: close() followed later by finalize() releases
        // the native session a single time.
        if (this.nativeSessionPtr != 0) {
            try {
                if (ExperimentFlags.isKikaEnabled()){
                    releaseDicTraverseSessionKikaNative(nativeSessionPtr);
                }else {
                    releaseDicTraverseSessionNative(nativeSessionPtr);
                }
            }catch (Throwable e){
                // A failing native release is logged, not rethrown, and the pointer is still
                // cleared below, so the release is not retried.
                Logger.error("DicTraverseSession","releaseDicTraverseSessionNative is failed: Don't know what is the reason, check it later",e);
            }
            this.nativeSessionPtr = 0;
        }
    }

    private static native void releaseDicTraverseSessionNative(long session);
    private static native void releaseDicTraverseSessionKikaNative(long session);

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the native session if close() was never called; super.finalize() in the
            // finally block runs either way.
            releaseSession();
        } finally {
            super.finalize();
        }
    }

    public void close() {
        releaseSession();
    }
}
