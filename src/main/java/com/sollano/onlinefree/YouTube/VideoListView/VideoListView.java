/*
 * Shows a scrolling list of videos for one of three query kinds (keyword search, trending,
 * movies), fetching pages from YouTubeConnector on a background thread and appending them through
 * VideoListAdapter. Each public show method records the query kind, clears the list and asks for a
 * first page; scrolling near the end asks for the next page of the same kind. Each fetch runs the
 * connector call on a new thread and posts updateVideosFound back through the Handler.
 * updateVideosFound clears the loading flag and either restarts a first fetch requested meanwhile
 * or appends the new items. Tapping a row opens PlayerActivity with that video's id.
 */
package com.sollano.onlinefree.YouTube.VideoListView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sollano.onlinefree.PlayerActivity;

import java.util.ArrayList;

public class VideoListView extends ListView implements AdapterView.OnItemClickListener {

    private VideoListAdapter m_videoAdapter;
    /**
     * One connector serves all query kinds, so its paging state belongs to whichever first fetch
     * ran last.
     */
    private YouTubeConnector m_youtubeConnector;

    /**
     * Written by the worker thread and read by updateVideosFound after the post, carrying one
     * fetch's results.
     */
    private ArrayList<VideoListItem> m_resultList;
    private Handler m_threadHandler;

    private String m_strSearch;
    /**
     * Selects which fetch method the scroll listener and a pending restart call; while it is
     * empty, neither starts a fetch.
     */
    private String m_strQueryType;

    /**
     * Blocks a new fetch while one is running. It is set before the worker starts, and
     * updateVideosFound clears it.
     */
    private boolean m_bLoading;
    /**
     * A show or search asked for while a fetch runs; updateVideosFound starts it in place of
     * that fetch's results.
     */
    private boolean m_bRestartPending;

    private final String TRENDING = "trending";
    private final String SEARCH = "search";
    private final String MOVIES = "movies";

    public VideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_bLoading = false;

        m_youtubeConnector = new YouTubeConnector(getContext());
        m_resultList = new ArrayList<VideoListItem>();
        m_videoAdapter = new VideoListAdapter(getContext(), m_resultList);

        setAdapter(m_videoAdapter);

        setOnItemClickListener(this);
        setOnScrollListener(onScrollListener());
        // Created on the thread that builds the view, so posted updates run there and touch the
        // adapter on that thread.
        m_threadHandler = new Handler();
        m_strSearch = "";
        m_strQueryType = "";
    }

    public void search(String keywords) {

        m_strQueryType = SEARCH;
        m_strSearch = keywords;
        // Clearing before the fetch empties the list at once, even when the fetch has to wait as a
        // pending restart.
        m_videoAdapter.clear();
        searchOnYoutube(true);
    }

    public void showTrendingVideos() {

        m_strQueryType = TRENDING;
        m_videoAdapter.clear();
        getTrendingVideosOnYoutube(true);
    }

    public void showMovies() {

        m_strQueryType = MOVIES;
        m_videoAdapter.clear();
        getMoviesOnYoutube(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), PlayerActivity.class);
        // The player receives the video id under the VIDEO_ID extra.
        intent.putExtra("VIDEO_ID", m_videoAdapter.getItem(position).getId());
        getContext().startActivity(intent);
    }

    private void getMoviesOnYoutube(final boolean bFirstFetch) {

        if(m_bLoading) {
            // A first fetch asked for during loading is remembered; a next-page request is
            // dropped, since the scroll listener can ask again.
            m_bRestartPending = m_bRestartPending || bFirstFetch;
            return;
        }
        m_bLoading = true;

        // The network call runs off the calling thread; only the result handoff goes back through
        // the Handler.
        new Thread(){
            public void run(){
                if(bFirstFetch) {
                    m_resultList = m_youtubeConnector.getMovies();
                }
                else {
                    m_resultList = m_youtubeConnector.nextResults();
                }

                m_threadHandler.post(new Runnable(){
                    public void run() {
                        updateVideosFound();
                    }
                });
            }
        }.start();
    }

    private void getTrendingVideosOnYoutube(final boolean bFirstFetch) {

        if(m_bLoading) {
            m_bRestartPending = m_bRestartPending || bFirstFetch;
            return;
        }
        m_bLoading = true;

        new Thread(){
            public void run(){
                if(bFirstFetch) {
                    m_resultList = m_youtubeConnector.getTrendingVideos();
                }
                else {
                    m_resultList = m_youtubeConnector.nextResults();
                }

                m_threadHandler.post(new Runnable(){
                    public void run() {
                        updateVideosFound();
                    }
                });
            }
        }.start();
    }

    private void searchOnYoutube(final boolean bFirstFetch) {

        if(m_bLoading) {
            m_bRestartPending = m_bRestartPending || bFirstFetch;
            return;
        }
        m_bLoading = true;

        new Thread(){
            public void run(){
                if(bFirstFetch) {
                    m_resultList = m_youtubeConnector.search(m_strSearch);
                }
                else {
                    m_resultList = m_youtubeConnector.nextResults();
                }

                m_threadHandler.post(new Runnable(){
                    public void run() {
                        updateVideosFound();
                    }
                });
            }
        }.start();
    }

    private void updateVideosFound() {

        m_bLoading = false;

        // A pending restart discards the just-fetched results and reruns the current query kind's
        // show method, which clears the list and starts a new first fetch, so only the latest
        // request ends up shown.
        if(m_bRestartPending) {
            m_bRestartPending = false;
            if(m_strQueryType.equals(SEARCH)) {
                search(m_strSearch);
            }
            else if(m_strQueryType.equals(TRENDING)) {
                showTrendingVideos();
            }
            else if(m_strQueryType.equals(MOVIES)) {
                showMovies();
            }
            return;
        }

        // A null or empty page adds nothing; this is also what the connector returns once no pages
        // remain.
        if(m_resultList == null || m_resultList.size() <= 0) {
            return;
        }

        m_videoAdapter.addAll(m_resultList);
    }

    private AbsListView.OnScrollListener onScrollListener() {

        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                int listViewCount = absListView.getCount();
                // Loads more when scrolling stops with one of the last three rows visible: with 10
                // rows, a last visible position of 7 or more triggers a fetch.
                if(!m_bLoading && scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= listViewCount - 3) {

                    if(m_strQueryType.equals(SEARCH)) {
                        searchOnYoutube(false);
                    }
                    else if(m_strQueryType.equals(TRENDING)) {
                        getTrendingVideosOnYoutube(false);
                    }
                    else if(m_strQueryType.equals(MOVIES)) {
                        getMoviesOnYoutube(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        };
    }
}
