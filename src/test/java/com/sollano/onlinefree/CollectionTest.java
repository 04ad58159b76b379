package com.sollano.onlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ToggleButton;

import com.sollano.onlinefree.Utility.Settings;
import com.sollano.onlinefree.YouTube.VideoGridView.MyVideoCollection;
import com.sollano.onlinefree.YouTube.VideoGridView.VideoGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Likes from a cell's toggle, and My collection paged six ids at a time. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static Set<String> stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_video_collection", Context.MODE_PRIVATE)
                .getStringSet("my_video_collection", new HashSet<String>());
    }

    private static ToggleButton like(VideoGridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.video_like);
    }

    @Test
    public void togglingACellStoresAndClearsItsLike() throws Exception {
        VideoGridView grid = GridShowsTest.openGrid(Settings.ENGLISH, 0);
        ToggleButton toggle = like(grid, 0);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals(new HashSet<>(Arrays.asList("en-movie-04")), stored());

        VideoGridView newGrid = GridShowsTest.openGrid(Settings.ENGLISH, 0);
        assertTrue(like(newGrid, 0).isChecked());
        assertFalse(like(newGrid, 1).isChecked());
        like(newGrid, 0).performClick();
        assertTrue(stored().isEmpty());
        // Outside My collection an unliked cell stays.
        assertEquals(9, newGrid.getAdapter().getCount());
    }

    @Test
    public void myCollectionPagesOnScrollAndDropsUnlikedCells() throws Exception {
        List<String> liked = Arrays.asList("en-movie-01", "en-movie-02", "en-movie-03", "en-movie-05",
                "en-movie-06", "en-movie-07", "en-short-01", "en-short-02");
        MyVideoCollection collection = new MyVideoCollection(RuntimeEnvironment.getApplication());
        for (String id : liked) {
            collection.setLiked(id, true);
        }
        VideoGridView grid = GridShowsTest.openGrid(Settings.ENGLISH, 0);
        MainActivity activity = (MainActivity) grid.getContext();
        shadowOf(activity).clickMenuItem(R.id.my_collection);
        StubHarness.settle(grid.getAdapter());
        assertEquals(6, grid.getAdapter().getCount());

        GridShowsTest.scrollToEnd(grid);
        assertEquals(new HashSet<>(liked), new HashSet<>(GridShowsTest.ids(grid.getAdapter())));

        String first = GridShowsTest.ids(grid.getAdapter()).get(0);
        like(grid, 0).performClick();
        assertEquals(7, grid.getAdapter().getCount());
        assertFalse(GridShowsTest.ids(grid.getAdapter()).contains(first));
        assertFalse(stored().contains(first));
    }

    @Test
    public void keywordBatchesResumeAndHaveNoEmptyIds() {
        MyVideoCollection collection = new MyVideoCollection(RuntimeEnvironment.getApplication());
        assertNull(collection.getMyCollectionIds("", 2));
        for (String id : Arrays.asList("en-movie-01", "en-movie-02", "en-movie-03", "hi-short-01", "hi-short-02", "en-short-01")) {
            collection.setLiked(id, true);
        }
        Set<String> seen = new HashSet<>();
        List<String> first = Arrays.asList(collection.getMyCollectionIds("short", 2).split(","));
        List<String> second = Arrays.asList(collection.getNextCollectionIds(2).split(","));
        assertEquals(2, first.size());
        assertEquals(1, second.size());
        seen.addAll(first);
        seen.addAll(second);
        assertEquals(new HashSet<>(Arrays.asList("hi-short-01", "hi-short-02", "en-short-01")), seen);
        assertNull(collection.getNextCollectionIds(2));
    }
}
