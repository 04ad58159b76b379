/*
 * Builds YouTube Data API search and video-lookup requests for a video grid and turns each
 * response into VideoGridItem objects holding id, title and high-resolution thumbnail URL. The
 * three public category methods differ only in the order, duration and video type they pass to
 * search. search resets the paging state, fills the one reused search request and runs it through
 * executeSearchQuery. executeSearchQuery records the next-page token and item count, and
 * nextResults reads both to fetch the next page of the most recent search, so it continues
 * whichever category ran last. Id lookups through getVideosByIds leave that paging state
 * untouched.
 */
package com.sollano.onlinefree.YouTube.VideoGridView;

import android.content.Context;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.sollano.onlinefree.R;
import com.sollano.onlinefree.Utility.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YoutubeConnector {

    private final String SEARCH_PART = "snippet";
    private final String VIDEO_PART = "snippet";
    /**
     * Page size for every search; nextResults also compares the last page's item count with it to
     * decide whether more pages exist.
     */
    public final long MAX_RESULTS = 6;

    private final String TRENDING_MOVIES_ORDER = "viewCount";
    private final String ALL_MOVIES_ORDER = "date";
    private final String SHORT_FILMS_ORDER = "date";

    private final String KEY_HL = "hl";
    private final String TOPIC_MOVIE_ID = "/m/02vxn";
    private final String TYPE = "video";
    private final String MOVIE_TYPE = "movie";
    private final String EPISODE_TYPE = "episode";
    private final String ALL_VIDEO_TYPE = "any";

    /**
     * Field masks trim each response to the values the item loops read; the search mask also keeps
     * nextPageToken, which paging needs.
     */
    private final String SEARCH_FIELDS = "nextPageToken,items(id/videoId,snippet/title,snippet/thumbnails/high/url)";
    private final String VIDEO_FIELDS = "items(id,snippet/title,snippet/thumbnails/high/url)";

    private final String TRENDING_MOVIES_DURATION = "any";
    private final String ALL_MOVIES_DURATION = "long";
    private final String SHORT_MOVIES_DURATION = "medium";

    private YouTube m_youtube;
    /**
     * One search request object is kept and refilled by search, so nextResults can run it again
     * with only a new page token.
     */
    private YouTube.Search.List m_querySearch;
    private Context m_context;
    public Settings m_setting;

    /**
     * Paging state written by executeSearchQuery and reset by search or on failure; nextResults
     * needs a non-empty token and a full last page.
     */
    private String m_strNextToken;
    private int m_nSearchCount;

    public YoutubeConnector(Context context) {

        m_context = context;
        // The request initializer does nothing, so no credentials go on requests; the API key is
        // set on each query instead, and the youtube.root.url system property can replace the
        // default root URL.
        m_youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new
                        HttpRequestInitializer() {
                            @Override
                            public void initialize(HttpRequest request) throws IOException {
                            }
                        }).
                        setApplicationName(m_context.getString(R.string.app_name)).
                        setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL)).build();

        m_setting = new Settings(m_context);
        m_strNextToken = "";
        m_nSearchCount = 0;

    }

    public ArrayList<VideoGridItem> getTrendingMovies (String strExtendedKeyword) {

        return search(strExtendedKeyword, TRENDING_MOVIES_ORDER, TRENDING_MOVIES_DURATION, ALL_VIDEO_TYPE);
    }

    public ArrayList<VideoGridItem> getAllMovies (String strExtendedKeyword) {

        return search(strExtendedKeyword, ALL_MOVIES_ORDER, ALL_MOVIES_DURATION, MOVIE_TYPE);
    }

    public ArrayList<VideoGridItem> getShortFilms (String strExtendedKeyword) {

        return search(strExtendedKeyword, SHORT_FILMS_ORDER, SHORT_MOVIES_DURATION, EPISODE_TYPE);
    }

    public ArrayList<VideoGridItem> getVideosByIds(String strVideoIdListComma) {

        // A null or empty id list returns an empty list without sending a request.
        if(strVideoIdListComma == null || strVideoIdListComma.isEmpty()) { return new ArrayList<VideoGridItem>(); }

        try
        {
            YouTube.Videos.List query = m_youtube.videos().list(VIDEO_PART);
            // Takes a comma-separated id list such as a,b,c; the response holds one item per video
            // found.
            query.setId(strVideoIdListComma);
            query.setFields(VIDEO_FIELDS);
            query.setKey(m_context.getResources().getString(R.string.api_key));

            VideoListResponse response = query.execute();
            ArrayList<VideoGridItem> items = new ArrayList<VideoGridItem>();

            for (Video result : response.getItems()) {
                VideoGridItem item = new VideoGridItem();
                item.setTitle(result.getSnippet().getTitle());
                item.setThumbnailURL(result.getSnippet().getThumbnails().getHigh().getUrl());
                item.setId(result.getId());
                items.add(item);
            }
            return items;

        } catch (IOException e) {
            // Network or API failure is logged and returned as an empty list, so callers see it
            // the same as no results.
            Log.e("search", "Could not search: " + e);
            return new ArrayList<VideoGridItem>();
        }
    }

    private ArrayList<VideoGridItem> search(String strExtendedKeyword, String strOrder, String strVideoDuration, String strVideoType) {

        // Resetting first means that a failed request leaves nextResults with nothing to continue.
        m_strNextToken = "";
        m_nSearchCount = 0;

        try {
            // A request with no parameters is replaced; otherwise clear removes every parameter of
            // the previous query, including the page token nextResults set, so the new search
            // starts at the first page.
            if(m_querySearch == null || m_querySearch.isEmpty()) {
                m_querySearch  = m_youtube.search().list(SEARCH_PART);
            }
            else {
                m_querySearch.clear();
                m_querySearch.setPart(SEARCH_PART);
            }

            m_querySearch.setMaxResults(MAX_RESULTS);
            m_querySearch.setOrder(strOrder);

            // The query text is always the selected language, with a non-empty keyword appended
            // after a plus sign: language L and keyword drama give L+drama.
            if(strExtendedKeyword != null && !strExtendedKeyword.isEmpty()) {
                m_querySearch.setQ(m_setting.getSelectedLanguage().concat("+" + strExtendedKeyword));
            }
            else {
                m_querySearch.setQ(m_setting.getSelectedLanguage());
            }

            m_querySearch.setVideoType(strVideoType);
            m_querySearch.setVideoDuration(strVideoDuration);
            m_querySearch.setRegionCode(m_setting.getRegionCode());
            m_querySearch.setRelevanceLanguage(m_setting.getRelevanceLanguage());
            // hl has no typed setter here, so it is set as a generic request parameter.
            m_querySearch.set(KEY_HL, m_setting.getHl());
            m_querySearch.setTopicId(TOPIC_MOVIE_ID);
            m_querySearch.setType(TYPE);
            m_querySearch.setFields(SEARCH_FIELDS);
            m_querySearch.setKey(m_context.getResources().getString(R.string.api_key));

            return executeSearchQuery();

        } catch (IOException e) {

            Log.e("search", "Could not search: " + e);
            m_strNextToken = "";
            m_nSearchCount = 0;
            return new ArrayList<VideoGridItem>();
        }
    }

    private ArrayList<VideoGridItem> executeSearchQuery() {

        try {
            SearchListResponse response = m_querySearch.execute();
            // A last page has no next token, so this becomes null and nextResults stops.
            m_strNextToken = response.getNextPageToken();
            m_nSearchCount = response.getItems().size();

            List<SearchResult> results = response.getItems();

            ArrayList<VideoGridItem> items = new ArrayList<VideoGridItem>();
            for (SearchResult result : results) {
                VideoGridItem item = new VideoGridItem();
                item.setTitle(result.getSnippet().getTitle());
                item.setThumbnailURL(result.getSnippet().getThumbnails().getHigh().getUrl());
                item.setId(result.getId().getVideoId());
                items.add(item);
            }
            return items;

        } catch (IOException e) {

            Log.e("executeSearchQuery", "Could not search: " + e);
            m_strNextToken = "";
            m_nSearchCount = 0;
            return new ArrayList<VideoGridItem>();
        }
    }

    public ArrayList<VideoGridItem> nextResults(VideoGridView.SHOW_TYPE show_type) {

        // Stops without a request when the last page came back short, for example 4 items against
        // a page size of 6, or when no token is left.
        if(m_nSearchCount < MAX_RESULTS || m_strNextToken == null || m_strNextToken.isEmpty()) {

            //There is no more fetch token.
            return new ArrayList<VideoGridItem>();
        }

        // Only the three search-backed show types page here; any other type gets an empty list.
        if(show_type != VideoGridView.SHOW_TYPE.TRENDING_MOVES && show_type != VideoGridView.SHOW_TYPE.ALL_MOVIES
                && show_type != VideoGridView.SHOW_TYPE.SHORT_FILMS) {
            return new ArrayList<VideoGridItem>();
        }

        m_querySearch.setPageToken(m_strNextToken);
        return executeSearchQuery();
    }

    /**
     * Id-based collections fetch exactly the ids passed, with no search paging.
     */
    public ArrayList<VideoGridItem> nextCollectionResults(String strListIds) {

        return getVideosByIds(strListIds);
    }
}
