package com.sollano.onlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.sollano.onlinefree.Utility.Settings;
import com.sollano.onlinefree.YouTube.VideoGridView.VideoGridItem;
import com.sollano.onlinefree.YouTube.VideoGridView.VideoGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid's shows against the stand-in, as MainActivity's layout builds the grid. */
@RunWith(RobolectricTestRunner.class)
public class GridShowsTest {

    static VideoGridView openGrid(String language, int index) throws Exception {
        StubHarness.startStub();
        new Settings(RuntimeEnvironment.getApplication()).selectLanguage(language, index);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        VideoGridView grid = activity.findViewById(R.id.video_grid);
        StubHarness.settle(grid.getAdapter());
        return grid;
    }

    static List<String> ids(ListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((VideoGridItem) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Scrolls to the last cell and reports the stop, as a fling to the end does. */
    static void scrollToEnd(AbsListView view) throws Exception {
        view.setSelection(view.getCount() - 1);
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(view, "mOnScrollListener");
        listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StubHarness.settle(view.getAdapter());
    }

    @Test
    public void trendingMoviesDropNonEnglishTitlesAndPageOnScroll() throws Exception {
        VideoGridView grid = openGrid(Settings.ENGLISH, 0);
        // Most viewed first; two of the first page's six titles fail the English check, so a second
        // page is fetched, of which one fails.
        assertEquals(Arrays.asList("en-movie-04", "en-movie-03", "en-movie-01", "en-movie-06",
                "en-movie-02", "en-movie-07", "en-movie-05", "en-short-05", "en-short-01"), ids(grid.getAdapter()));

        scrollToEnd(grid);
        assertEquals(Arrays.asList("en-short-02", "en-short-07", "en-short-04", "en-short-03", "en-short-06"),
                ids(grid.getAdapter()).subList(9, 14));
    }

    @Test
    public void allMoviesAreLongMoviesNewestFirst() throws Exception {
        VideoGridView grid = openGrid(Settings.ENGLISH, 0);
        // Asked for while the trending load still runs, all movies replace its results.
        grid.ShowTrendingMovies();
        StubHarness.awaitPost();
        grid.ShowAllMovies();
        StubHarness.settle(grid.getAdapter());
        assertEquals(Arrays.asList("en-movie-04", "en-movie-02", "en-movie-01", "en-movie-06",
                "en-movie-03", "en-movie-07", "en-movie-05"), ids(grid.getAdapter()));
    }

    @Test
    public void shortFilmsAreMediumEpisodesAndOtherLanguagesKeepAllTitles() throws Exception {
        VideoGridView grid = openGrid(Settings.HINDI, 1);
        grid.ShowShortFilms();
        StubHarness.settle(grid.getAdapter());
        // Six titles pass at once, so the grid waits for a scroll before the seventh.
        assertEquals(Arrays.asList("hi-short-07", "hi-short-01", "hi-short-04", "hi-short-02",
                "hi-short-05", "hi-short-03"), ids(grid.getAdapter()));
        scrollToEnd(grid);
        assertEquals(Arrays.asList("hi-short-06"), ids(grid.getAdapter()).subList(6, 7));
        assertTrue(grid.checkItemLanguage("आईना"));
    }

    @Test
    public void englishTitleCheckAcceptsOnlyAscii() throws Exception {
        VideoGridView grid = openGrid(Settings.ENGLISH, 0);
        assertTrue(grid.checkItemLanguage("Cold Case 1987: Part 2 (restored) ~ $5 <cut>"));
        assertFalse(grid.checkItemLanguage("Café"));
        assertFalse(grid.checkItemLanguage("आईना"));
    }
}
