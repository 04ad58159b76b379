package com.sollano.onlinefree.YouTube.VideoListView;

/**
 * One list row's video: its id, title, description and thumbnail address.
 */
public class VideoListItem {
    private String m_strId;
    private String m_strTitle;
    private String m_strDescription;
    private String m_strThumbnailURL;

    public String getId() {
        return m_strId;
    }

    public void setId(String strId) {
        m_strId = strId;
    }

    public String getTitle() {
        return m_strTitle;
    }

    public void setTitle(String strTitle) {
        m_strTitle = strTitle;
    }

    public String getDescription() {
        return m_strDescription;
    }

    public void setDescription(String strDescription) {
        m_strDescription = strDescription;
    }

    public String getThumbnailURL() {
        return m_strThumbnailURL;
    }

    public void setThumbnailURL(String strThumbnailURL) {
        m_strThumbnailURL = strThumbnailURL;
    }
}
