package com.sollano.onlinefree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;

import java.io.IOException;
import java.time.Duration;

import stubs.YouTubeStub;

/**
 * Points both connectors at the stubs/ stand-in, and waits for the views' worker threads.
 */
final class StubHarness {

    static void startStub() throws IOException {
        if (System.getProperty("youtube.root.url") == null) {
            System.setProperty("youtube.root.url", YouTubeStub.start(0));
        }
    }

    /** Waits until a worker has posted its results to the main looper, which has not run them yet. */
    static void awaitPost() throws InterruptedException {
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
    }

    /**
     * Runs the main looper in steps of a few milliseconds until the adapter's count has changed and
     * then held still for about a second, so that every fetch that a view chains has ended. A count
     * that never changes is given a few seconds.
     */
    static void settle(Adapter adapter) throws InterruptedException {
        int start = adapter.getCount();
        int count = start;
        int stable = 0;
        for (int i = 0; i < 4000 && stable < (count == start ? 400 : 100); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
            stable = adapter.getCount() == count ? stable + 1 : 0;
            count = adapter.getCount();
        }
    }
}
