package com.sollano.onlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.sollano.onlinefree.Utility.Settings;
import com.sollano.onlinefree.YouTube.VideoListView.VideoListItem;
import com.sollano.onlinefree.YouTube.VideoListView.VideoListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video list, and playing from a list row, as MainActivity's menu shows it. */
@RunWith(RobolectricTestRunner.class)
public class ListViewTest {

    private MainActivity m_activity;
    private VideoListView m_list;

    @Before
    public void setUp() throws Exception {
        StubHarness.startStub();
        new Settings(RuntimeEnvironment.getApplication()).selectLanguage(Settings.ENGLISH, 0);
        m_activity = Robolectric.setupActivity(MainActivity.class);
        StubHarness.settle(((GridView) m_activity.findViewById(R.id.video_grid)).getAdapter());
        m_list = m_activity.findViewById(R.id.video_list);
    }

    private List<String> ids() {
        ListAdapter adapter = m_list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((VideoListItem) adapter.getItem(i)).getId());
        }
        return ids;
    }

    private void show(int menuItem) throws Exception {
        shadowOf(m_activity).clickMenuItem(menuItem);
        StubHarness.settle(m_list.getAdapter());
    }

    @Test
    public void trendingVideosUseTheLanguageKeywordsAndStopAfterAShortPage() throws Exception {
        show(R.id.trending_videos);
        assertEquals(View.VISIBLE, m_list.getVisibility());
        assertEquals(View.GONE, m_activity.findViewById(R.id.video_grid).getVisibility());
        assertEquals(Arrays.asList("ta-subs-01", "en-movie-04", "hi-subs-01", "en-movie-02", "en-movie-01"), ids());

        View row = m_list.getAdapter().getView(1, null, m_list);
        assertEquals("Silent Orbit", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        assertEquals("Science fiction movie set on a failing space station.",
                ((TextView) row.findViewById(R.id.video_description)).getText().toString());
        StubHarness.settle(m_list.getAdapter());
        assertNotNull(((ImageView) row.findViewById(R.id.video_thumbnail)).getDrawable());

        GridShowsTest.scrollToEnd(m_list);
        assertEquals(Arrays.asList("en-movie-06", "en-movie-03", "en-movie-07", "en-movie-05"), ids().subList(5, 9));
        GridShowsTest.scrollToEnd(m_list);
        assertEquals(9, m_list.getAdapter().getCount());
    }

    @Test
    public void moviesListEveryMovieFivePerPage() throws Exception {
        show(R.id.movies);
        assertEquals(Arrays.asList("ta-subs-01", "hi-movie-05", "en-movie-04", "hi-movie-03", "hi-subs-01"), ids());
        GridShowsTest.scrollToEnd(m_list);
        assertEquals(10, m_list.getAdapter().getCount());
    }

    @Test
    public void searchWhileTheListShowsAndTapARowToPlay() throws Exception {
        // Searched while the movies still load, the search replaces them.
        shadowOf(m_activity).clickMenuItem(R.id.movies);
        StubHarness.awaitPost();
        ((SearchView) shadowOf(m_activity).getOptionsMenu().findItem(R.id.action_search).getActionView())
                .setQuery("desert", true);
        StubHarness.settle(m_list.getAdapter());
        assertEquals(Arrays.asList("en-movie-07"), ids());

        m_list.performItemClick(m_list.getAdapter().getView(0, null, m_list), 0, 0);
        assertEquals("en-movie-07", shadowOf(m_activity).getNextStartedActivity().getStringExtra("VIDEO_ID"));
    }
}
