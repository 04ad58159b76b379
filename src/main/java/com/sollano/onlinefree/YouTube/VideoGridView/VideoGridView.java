/*
 * A GridView that fills itself with video batches for one of four listings, fetched off the main
 * thread through YoutubeConnector or, for the liked list, from MyVideoCollection ids. Each Show
 * method sets the static listing type, clears the grid and starts a first fetch; the fetch thread
 * hands its batch to updateVideosFound through a Handler, which filters titles by language and
 * appends them, fetching more until a page is filled. Scrolling near the end asks for the next
 * batch. m_bLoading allows one fetch at a time, and m_bRestartPending replays a first fetch
 * requested during one.
 */
package com.sollano.onlinefree.YouTube.VideoGridView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.sollano.onlinefree.Utility.Settings;
import com.sollano.onlinefree.Utility.StringMatch;

import java.util.ArrayList;

public class VideoGridView extends GridView {

    public static enum SHOW_TYPE {TRENDING_MOVES, ALL_MOVIES, SHORT_FILMS, MY_COLLECTION};

    private VideoGridAdapter m_videoGridAdapter;
    /**
     * After construction this holds only the latest batch from the fetch thread; the adapter keeps
     * the list it was built with and grows through add.
     */
    private ArrayList<VideoGridItem> m_resultList;
    private YoutubeConnector m_youtubeConnector;
    private String m_strSearch;
    private Handler m_threadHandler;
    private boolean m_bLoading;
    /**
     * Set when a first fetch is requested while another is loading; updateVideosFound then
     * restarts the current view with the current search text.
     */
    private boolean m_bRestartPending;
    /**
     * Static so VideoGridAdapter can reach them; each new VideoGridView replaces the collection
     * for every adapter.
     */
    public static MyVideoCollection m_myVideoCollection;
    public static SHOW_TYPE m_nShowType;
    /**
     * Matching items added since the last reset; the Show methods and a scroll-triggered fetch set
     * it to 0.
     */
    private int m_nResultCount;

    public VideoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_myVideoCollection = new MyVideoCollection(getContext());
        m_youtubeConnector = new YoutubeConnector(getContext());
        m_resultList = new ArrayList<>();
        m_videoGridAdapter = new VideoGridAdapter(getContext(), m_resultList);
        setAdapter(m_videoGridAdapter);
        setOnScrollListener(onScrollListener());

        m_strSearch = "";
        m_threadHandler = new Handler();
        m_bLoading = false;
        m_nResultCount = 0;
    }

    /**
     * clear() empties the grid even while a load is running; that load's batch is then dropped and
     * the view restarts instead of appending it.
     */
    public void ShowTrendingMovies() {
        m_nShowType = SHOW_TYPE.TRENDING_MOVES;
        m_videoGridAdapter.clear();
        m_nResultCount = 0;
        getTrendingMoviesFromYoutube(true);
    }

    public void ShowAllMovies() {
        m_nShowType = SHOW_TYPE.ALL_MOVIES;
        m_videoGridAdapter.clear();
        m_nResultCount = 0;
        getAllMoviesFromYoutube(true);
    }

    public void ShowShortFilms() {
        m_nShowType = SHOW_TYPE.SHORT_FILMS;
        m_videoGridAdapter.clear();
        m_nResultCount = 0;
        getShortFilmsFromYoutube(true);
    }

    public void ShowMyCollection() {
        m_nShowType = SHOW_TYPE.MY_COLLECTION;
        m_videoGridAdapter.clear();
        m_nResultCount = 0;
        getMyCollection(true);
    }

    /**
     * Reloads the current listing with the new text; does nothing if no Show method has run yet,
     * since m_nShowType is then null.
     */
    public void SearchByKeyword(String strSearch) {
        m_strSearch = strSearch;
        if (m_nShowType == SHOW_TYPE.TRENDING_MOVES) {
            ShowTrendingMovies();
        } else if (m_nShowType == SHOW_TYPE.ALL_MOVIES) {
            ShowAllMovies();
        } else if (m_nShowType == SHOW_TYPE.MY_COLLECTION) {
            ShowMyCollection();
        } else if (m_nShowType == SHOW_TYPE.SHORT_FILMS) {
            ShowShortFilms();
        }
    }

    /**
     * Clears the text without reloading, so it only affects the next first fetch.
     */
    public void RemoveSearchOnly() {
        m_strSearch = "";
    }

    public void CancelSearch() {
        m_strSearch = "";
        if (m_nShowType == SHOW_TYPE.TRENDING_MOVES) {
            ShowTrendingMovies();
        } else if (m_nShowType == SHOW_TYPE.ALL_MOVIES) {
            ShowAllMovies();
        } else if (m_nShowType == SHOW_TYPE.MY_COLLECTION) {
            ShowMyCollection();
        } else if (m_nShowType == SHOW_TYPE.SHORT_FILMS) {
            ShowShortFilms();
        }
    }

    /**
     * While a load is running, a first fetch waits for it and then restarts the current view, and
     * a next fetch does nothing. bFirst starts a new query with the search text; otherwise the
     * connector continues this type. Results reach the UI through a Handler bound to
     * the thread that built the view.
     */
    private void getTrendingMoviesFromYoutube(final boolean bFirst) {

        if (m_bLoading) {
            m_bRestartPending = m_bRestartPending || bFirst;
            return;
        }
        m_bLoading = true;
        new Thread() {
            @Override
            public void run() {
                if (bFirst) {
                    m_resultList = m_youtubeConnector.getTrendingMovies(m_strSearch);
                } else {
                    m_resultList = m_youtubeConnector.nextResults(SHOW_TYPE.TRENDING_MOVES);
                }

                m_threadHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        updateVideosFound();
                    }
                });
            }
        }.start();
    }

    /**
     * Same flow as getTrendingMoviesFromYoutube, using the all-movies query.
     */
    private void getAllMoviesFromYoutube(final boolean bFirst) {

        if (m_bLoading) {
            m_bRestartPending = m_bRestartPending || bFirst;
            return;
        }
        m_bLoading = true;
        new Thread() {
            @Override
            public void run() {
                if (bFirst) {
                    m_resultList = m_youtubeConnector.getAllMovies(m_strSearch);
                } else {
                    m_resultList = m_youtubeConnector.nextResults(SHOW_TYPE.ALL_MOVIES);
                }

                m_threadHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        updateVideosFound();
                    }
                });
            }
        }.start();
    }

    private void getShortFilmsFromYoutube(final boolean bFirst) {

        if (m_bLoading) {
            m_bRestartPending = m_bRestartPending || bFirst;
            return;
        }
        m_bLoading = true;
        new Thread() {
            @Override
            public void run() {
                if (bFirst) {
                    m_resultList = m_youtubeConnector.getShortFilms(m_strSearch);
                } else {
                    m_resultList = m_youtubeConnector.nextResults(SHOW_TYPE.SHORT_FILMS);
                }

                m_threadHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        updateVideosFound();
                    }
                });
            }
        }.start();
    }

    /**
     * Pages through the stored liked ids itself, MAX_RESULTS per batch, then asks the connector
     * for those videos; the search text filters ids by substring.
     */
    private void getMyCollection(final boolean bFirst) {

        if (m_bLoading) {
            m_bRestartPending = m_bRestartPending || bFirst;
            return;
        }
        m_bLoading = true;
        new Thread() {
            @Override
            public void run() {
                if (bFirst) {
                    m_resultList = m_youtubeConnector.getVideosByIds(m_myVideoCollection.getMyCollectionIds(m_strSearch, m_youtubeConnector.MAX_RESULTS));
                } else {
                    m_resultList = m_youtubeConnector.nextCollectionResults(m_myVideoCollection.getNextCollectionIds(m_youtubeConnector.MAX_RESULTS));
                }

                m_threadHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        updateVideosFound();
                    }
                });
            }

        }.start();
    }

    private void updateVideosFound() {

        // Cleared here on the Handler's thread before any restart, so the restarting Show call is
        // not treated as a load in progress.
        m_bLoading = false;

        // A view or search asked for during the load replaces this batch.
        if (m_bRestartPending) {
            m_bRestartPending = false;
            SearchByKeyword(m_strSearch);
            return;
        }

        // A null or empty batch ends the automatic fetching below until the next scroll or Show
        // call.
        if (m_resultList == null || m_resultList.size() <= 0) {
            return;
        }

        checkResultsLanguage();
    }

    /**
     * For example, with a page of 6, a batch where 2 titles pass leaves the count at 2 and fetches
     * again; a next batch with 4 passing brings it to 6 and stops.
     */
    private void checkResultsLanguage() {

        for (VideoGridItem videoGridItem : m_resultList) {

            if (checkItemLanguage(videoGridItem.getTitle())) {
                m_videoGridAdapter.add(videoGridItem);
                m_nResultCount++;
            }
        }

        // Keep loading until a page of 6 matching items has been shown
        if (m_nResultCount < m_youtubeConnector.MAX_RESULTS) {
            nextResults();
        }
    }

    /**
     * Needs a selected language, since equals is called on the stored name; any language other
     * than ENGLISH accepts every title.
     */
    public boolean checkItemLanguage(String strVideoTitle) {
        if (m_youtubeConnector.m_setting.getSelectedLanguage().equals(Settings.ENGLISH)) {// English titles may only hold ASCII letters, digits, spaces and punctuation
            return StringMatch.MatchEnglish(strVideoTitle);
        }

        return true;
    }

    private AbsListView.OnScrollListener onScrollListener() {

        return new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int i) {
                if (!m_bLoading) {
                    // Fires when scrolling starts or stops with the last visible cell among the
                    // final two, e.g. 20 items and last visible position 18; the count restarts at
                    // 0 so a fresh page of matching items is gathered.
                    if (view.getLastVisiblePosition() >= view.getCount() - 2) {
                        m_nResultCount = 0;
                        nextResults();
                    }
                }
            }
            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

        };
    }

    /**
     * Returns without queueing while loading, unlike a first fetch, so a dropped request waits for
     * the next scroll.
     */
    private void nextResults() {
        if (m_bLoading) {
            return;
        }
        if (m_nShowType == SHOW_TYPE.TRENDING_MOVES) {
            getTrendingMoviesFromYoutube(false);
        } else if (m_nShowType == SHOW_TYPE.ALL_MOVIES) {
            getAllMoviesFromYoutube(false);
        } else if (m_nShowType == SHOW_TYPE.SHORT_FILMS) {
            getShortFilmsFromYoutube(false);
        } else if (m_nShowType == SHOW_TYPE.MY_COLLECTION) {
            getMyCollection(false);
        }
    }
}
