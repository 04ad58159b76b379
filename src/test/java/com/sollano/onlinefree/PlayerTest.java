package com.sollano.onlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.sollano.onlinefree.Utility.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A grid cell's thumbnail or title opens PlayerActivity, which plays that video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        StubHarness.startStub();
        new Settings(RuntimeEnvironment.getApplication()).selectLanguage(Settings.ENGLISH, 0);
    }

    @Test
    public void tappingACellPlaysItsVideo() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.findViewById(R.id.video_grid);
        StubHarness.settle(grid.getAdapter());

        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.video_thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("en-movie-04", intent.getStringExtra("VIDEO_ID"));
        cell.findViewById(R.id.video_title).performClick();
        assertEquals("en-movie-04", shadowOf(activity).getNextStartedActivity().getStringExtra("VIDEO_ID"));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.youtube.com/embed/en-movie-04"));
    }
}
