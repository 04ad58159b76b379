package com.sollano.onlinefree.YouTube.VideoGridView;

/**
 * One grid cell's video: its id, title and thumbnail address.
 */
public class VideoGridItem {
    private String m_strId;
    private String m_strTitle;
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

    public String getThumbnailURL() {
        return m_strThumbnailURL;
    }

    public void setThumbnailURL(String strThumbnailURL) {
        m_strThumbnailURL = strThumbnailURL;
    }
}
