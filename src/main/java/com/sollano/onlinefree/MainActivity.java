package com.sollano.onlinefree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.sollano.onlinefree.Utility.Settings;
import com.sollano.onlinefree.YouTube.VideoGridView.VideoGridView;
import com.sollano.onlinefree.YouTube.VideoListView.VideoListView;

/**
 * Asks for a language on the first start, then shows the trending movies grid. The menu switches
 * between the grid's shows and the list's, searches in whichever shows, and reopens the chooser.
 */
public class MainActivity extends Activity {

    private final String[] LANGUAGES = {Settings.ENGLISH, Settings.HINDI, Settings.PUNJABI,
            Settings.TAMIL, Settings.TELUGU, Settings.KANNADA};

    private Settings m_settings;
    private VideoGridView m_videoGridView;
    private VideoListView m_videoListView;
    private SearchView m_searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_settings = new Settings(this);
        // The views read the language when they are built, so the layout waits for a choice.
        if (m_settings.isLanguageSelected()) {
            showContent();
        } else {
            chooseLanguage();
        }
    }

    private void showContent() {
        setContentView(R.layout.activity_main);
        m_videoGridView = findViewById(R.id.video_grid);
        m_videoListView = findViewById(R.id.video_list);
        m_videoGridView.ShowTrendingMovies();
    }

    private void chooseLanguage() {
        final boolean bFirst = !m_settings.isLanguageSelected();
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_language)
                .setCancelable(!bFirst)
                .setSingleChoiceItems(LANGUAGES, m_settings.getSelectedLanguageId(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_settings.selectLanguage(LANGUAGES[which], which);
                        dialog.dismiss();
                        // Both connectors read the language when built, so a change rebuilds them.
                        if (bFirst) {
                            showContent();
                        } else {
                            recreate();
                        }
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        m_searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        m_searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (m_videoListView.getVisibility() == View.VISIBLE) {
                    m_videoListView.search(query);
                } else {
                    m_videoGridView.SearchByKeyword(query);
                }
                m_searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        m_searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (m_videoGridView.getVisibility() == View.VISIBLE) {
                    m_videoGridView.CancelSearch();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.language) {
            chooseLanguage();
            return true;
        }
        if (m_videoGridView == null || id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }

        // A switch of show drops the search text without reloading, and collapses the search.
        m_videoGridView.RemoveSearchOnly();
        m_searchView.onActionViewCollapsed();

        boolean bList = id == R.id.trending_videos || id == R.id.movies;
        m_videoGridView.setVisibility(bList ? View.GONE : View.VISIBLE);
        m_videoListView.setVisibility(bList ? View.VISIBLE : View.GONE);

        if (id == R.id.trending_movies) {
            m_videoGridView.ShowTrendingMovies();
        } else if (id == R.id.all_movies) {
            m_videoGridView.ShowAllMovies();
        } else if (id == R.id.short_films) {
            m_videoGridView.ShowShortFilms();
        } else if (id == R.id.my_collection) {
            m_videoGridView.ShowMyCollection();
        } else if (id == R.id.trending_videos) {
            m_videoListView.showTrendingVideos();
        } else if (id == R.id.movies) {
            m_videoListView.showMovies();
        }
        return true;
    }
}
