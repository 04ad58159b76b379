package com.sollano.onlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.SearchView;

import com.sollano.onlinefree.Utility.Settings;
import com.sollano.onlinefree.YouTube.VideoGridView.VideoGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The language chooser and the grid's search through the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        StubHarness.startStub();
    }

    private static AlertDialog chooser() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartAsksForALanguageThenLoadsTheGrid() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNull(activity.findViewById(R.id.video_grid));
        AlertDialog dialog = chooser();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(6, dialog.getListView().getCount());

        shadowOf(dialog).clickOnItem(1);
        Settings settings = new Settings(activity);
        assertEquals(Settings.HINDI, settings.getSelectedLanguage());
        assertEquals(1, settings.getSelectedLanguageId());
        VideoGridView grid = activity.findViewById(R.id.video_grid);
        StubHarness.settle(grid.getAdapter());
        assertEquals(Arrays.asList("hi-subs-01", "hi-movie-01", "hi-movie-03", "hi-movie-02", "hi-movie-06", "hi-movie-04"),
                GridShowsTest.ids(grid.getAdapter()));

        shadowOf(activity).clickMenuItem(R.id.language);
        assertEquals(1, chooser().getListView().getCheckedItemPosition());
        shadowOf(chooser()).clickOnItem(0);
        assertEquals(Settings.ENGLISH, settings.getSelectedLanguage());
        // The activity is rebuilt, and its grid reads the new language.
        shadowOf(Looper.getMainLooper()).idle();
        grid = controller.get().findViewById(R.id.video_grid);
        assertTrue(grid != activity.findViewById(R.id.video_grid));
        StubHarness.settle(grid.getAdapter());
        assertEquals("en-movie-04", GridShowsTest.ids(grid.getAdapter()).get(0));
    }

    @Test
    public void searchReloadsTheShowAndASwitchDropsIt() throws Exception {
        VideoGridView grid = GridShowsTest.openGrid(Settings.ENGLISH, 0);
        MainActivity activity = (MainActivity) grid.getContext();
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();

        searchView.setQuery("orbit", true);
        StubHarness.settle(grid.getAdapter());
        assertEquals(Arrays.asList("en-movie-04"), GridShowsTest.ids(grid.getAdapter()));

        searchView.setQuery("", false);
        searchView.findViewById(activity.getResources().getIdentifier("search_close_btn", "id", "android")).performClick();
        StubHarness.settle(grid.getAdapter());
        assertEquals(9, grid.getAdapter().getCount());

        searchView.setQuery("orbit", true);
        StubHarness.settle(grid.getAdapter());
        shadowOf(activity).clickMenuItem(R.id.all_movies);
        StubHarness.settle(grid.getAdapter());
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("", searchView.getQuery().toString());
        assertTrue(searchView.isIconified());
    }
}
