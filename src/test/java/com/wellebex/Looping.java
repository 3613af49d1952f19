package com.wellebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the stand-ins' replies while the main looper's clock runs, then asserts they came. */
public final class Looping {
    private Looping() {
    }

    /** Up to tries rounds of: idle the main looper by stepMillis, sleep 20 ms; then done must hold. */
    public static void waitUntil(BooleanSupplier done, int tries, long stepMillis) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            step(stepMillis);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Rounds of: idle the main looper by 20 ms, sleep 20 ms, until done or the wall clock passes limit; then done must hold. */
    public static void waitUntil(BooleanSupplier done, Duration limit) throws InterruptedException {
        for (long end = System.nanoTime() + limit.toNanos(); !done.getAsBoolean() && System.nanoTime() < end; ) {
            step(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void step(long stepMillis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        Thread.sleep(20);
    }
}
