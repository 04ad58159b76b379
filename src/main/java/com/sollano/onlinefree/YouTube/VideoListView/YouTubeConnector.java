/*
 * Builds and runs YouTube Data API searches for the list view, turning each page into
 * VideoListItems with id, title, description and default thumbnail URL. getTrendingVideos,
 * getMovies and search each reset the paging state, fill the one reused search request and run it
 * through executeSearchQuery. executeSearchQuery stores the next-page token and item count.
 * nextResults reruns that request with the stored token, so it continues whichever of the three
 * ran last. Region and relevance language are read from Settings once, at construction.
 */
package com.sollano.onlinefree.YouTube.VideoListView;

import android.content.Context;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.sollano.onlinefree.R;
import com.sollano.onlinefree.Utility.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YouTubeConnector {

    private final String TYPE = "video";
    private final String VIDEO_TYPE = "movie";
    private final String ORDER = "date";

    /**
     * Page size of five; a page with fewer items ends paging in nextResults.
     */
    private final long MAX_RESULTS = 5;

    private final String TRENDING_CHART = "mostPopular";
    /**
     * Keeps only nextPageToken and the fields the item loop reads.
     */
    private final String SEARCH_FIELDS = "nextPageToken,items(id/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url)";

    private final String MOVIES_CATEGORY_ID = "30";

    private final String TRENDING_MOVIES_KEYWORD = "trending | movies";
    /**
     * Static and set by every constructor, so all instances use the key loaded by the most recent
     * one.
     */
    public static String API_KEY;
    public static final String QUERY_TYPE_SEARCH = "search";

    private YouTube m_youtube;
    private YouTube.Search.List m_querySearch;
    private Context m_context;

    private String m_strNextToken;
    private int m_nSearchCount;

    private Settings m_setting;
    private String m_strLanguage;
    private String m_strRegionCode;
    private String m_strRelevanceLanguage;

    public YouTubeConnector(Context context) {

        m_context = context;
        // The request initializer does nothing and adds no credentials; the API key is set on each
        // query, and the youtube.root.url system property can replace the default root URL.
        m_youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new
                HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest request) throws IOException {
                    }
                }).
                setApplicationName(m_context.getString(R.string.app_name)).
                setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL)).build();

        API_KEY = m_context.getResources().getString(R.string.api_key);
        m_strNextToken = "";
        m_nSearchCount = 0;

        m_setting = new Settings(m_context);
        m_strLanguage = m_setting.getSelectedLanguage();
        // Read once here, so later changes in Settings reach only connectors created afterwards.
        m_strRegionCode = m_setting.getRegionCode();
        m_strRelevanceLanguage = m_setting.getRelevanceLanguage();
    }

    public ArrayList<VideoListItem> getTrendingVideos () {

        // Trending is a keyword search with the trending keyword read from Settings on each call,
        // so it also gets the category filter that search sets.
        return search(m_setting.getTrendingMovieKeyword());
    }

    public ArrayList<VideoListItem> getMovies () {

        m_strNextToken = "";
        m_nSearchCount = 0;

        try {
            // When reused, clear drops all parameters of the previous query, including a page
            // token, so each first fetch starts at page one.
            if(m_querySearch == null || m_querySearch.isEmpty()) {
                m_querySearch  = m_youtube.search().list("id,snippet");
            }
            else {
                m_querySearch.clear();
                m_querySearch.setPart("id,snippet");
            }

            // With no query text or category, results are narrowed by region, relevance language
            // and video type and ordered by date.
            m_querySearch.setMaxResults(MAX_RESULTS);
            m_querySearch.setOrder(ORDER);
            m_querySearch.setRegionCode(m_strRegionCode);
            m_querySearch.setRelevanceLanguage(m_strRelevanceLanguage);
            m_querySearch.setType(TYPE);
            m_querySearch.setVideoType(VIDEO_TYPE);
            m_querySearch.setFields(SEARCH_FIELDS);
            m_querySearch.setKey(API_KEY);

            return executeSearchQuery();

        } catch (IOException e) {

            Log.e("YC", "Could not search: " + e);
            return new ArrayList<VideoListItem>();
        }
    }

    public ArrayList<VideoListItem> search(String keywords) {

        m_strNextToken = "";
        m_nSearchCount = 0;

        try {
            if(m_querySearch == null || m_querySearch.isEmpty()) {
                m_querySearch  = m_youtube.search().list("id,snippet");
            }
            else {
                m_querySearch.clear();
                m_querySearch.setPart("id,snippet");
            }

            m_querySearch.setMaxResults(MAX_RESULTS);
            m_querySearch.setOrder(ORDER);
            m_querySearch.setQ(keywords);
            m_querySearch.setRegionCode(m_strRegionCode);
            m_querySearch.setRelevanceLanguage(m_strRelevanceLanguage);
            m_querySearch.setType(TYPE);
            m_querySearch.setVideoType(VIDEO_TYPE);
            // The category filter narrows keyword results; getMovies does not set it.
            m_querySearch.setVideoCategoryId(MOVIES_CATEGORY_ID);
            m_querySearch.setFields(SEARCH_FIELDS);
            m_querySearch.setKey(API_KEY);

            return executeSearchQuery();

        } catch (IOException e) {

            Log.e("YC", "Could not search: " + e);
            return new ArrayList<VideoListItem>();
        }
    }

    private ArrayList<VideoListItem> executeSearchQuery() {

        try {
            SearchListResponse response = m_querySearch.execute();
            m_strNextToken = response.getNextPageToken();
            m_nSearchCount = response.getItems().size();

            List<SearchResult> results = response.getItems();

            ArrayList<VideoListItem> items = new ArrayList<VideoListItem>();
            for (SearchResult result : results) {
                VideoListItem item = new VideoListItem();
                item.setTitle(result.getSnippet().getTitle());
                item.setDescription(result.getSnippet().getDescription());
                item.setThumbnailURL(result.getSnippet().getThumbnails().getDefault().getUrl());
                item.setId(result.getId().getVideoId());
                items.add(item);
            }
            return items;

        } catch (IOException e) {

            // Failure leaves the stored token and count unchanged, so after a failed next page the
            // following nextResults call retries that same token; after a failed first page they
            // still hold the reset values and paging stops.
            Log.e("YC", "Could not search: " + e);
            return new ArrayList<VideoListItem>();
        }
    }

    public ArrayList<VideoListItem> nextResults() {

        // For example, 3 items on the last page is below 5, so no request is made; a null token
        // from a final page also stops paging.
        if(m_nSearchCount < MAX_RESULTS || m_strNextToken == null || m_strNextToken.isEmpty()) {

            //There is no more fetch token.
            return new ArrayList<VideoListItem>();
        }

        m_querySearch.setPageToken(m_strNextToken);
        return executeSearchQuery();
    }
}
