/*
 * Keeps the set of liked video ids in a private preferences file and hands them out in
 * comma-separated batches, optionally filtered by a substring keyword. getMyCollectionIds starts a
 * pass and stores the keyword, the count of entries visited and an end flag; getNextCollectionIds
 * continues from those fields, so it must follow a getMyCollectionIds call. setLiked changes the
 * set in memory and writes it back at once.
 */
package com.sollano.onlinefree.YouTube.VideoGridView;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

public class MyVideoCollection {
    private Context m_context;
    private HashSet<String> m_myCollectionSet;
    /**
     * Number of set entries already visited by earlier batches, matching or not.
     */
    private long m_lnPosition;
    private String m_strKeyword;
    private boolean m_bEnd;
    private final String COLLECTION_PREFERENCE = "my_video_collection";

    public MyVideoCollection(Context context) {
        m_context = context;
        m_lnPosition = 0;
        m_bEnd = false;
        m_strKeyword = "";
        loadCollection();
    }

    /**
     * Returns null when the set is empty and "" when no id matches. With 10 ids, no keyword and
     * nCount 6, it joins 6 ids, stops at position 6 and leaves the end flag clear.
     */
    public String getMyCollectionIds(String strKeyword, long nCount) {

        m_strKeyword = strKeyword;
        if (m_myCollectionSet.size() == 0) {
            return null;
        }

        String resultString = "";

        m_lnPosition = 0;
        long count = 0;
        m_bEnd = false;
        for (String s : m_myCollectionSet) {

            if (m_strKeyword.isEmpty() || s.contains(m_strKeyword)) {
                if (count == 0) {
                    resultString = resultString.concat(s);
                } else {
                    resultString = resultString.concat("," + s);
                }

                count++;
            }
            m_lnPosition++;

            if (count == nCount) {
                break;
            }
        }
        // The end is assumed only when fewer than nCount entries were visited, that is, when the
        // whole set was shorter than one batch.
        if (m_lnPosition < nCount) {
            m_bEnd = true;
        }

        return resultString;
    }

    /**
     * Continuing the example, it skips the first 6 entries, joins the other 4, sets position 10
     * and, since 4 < 6, marks the end so the next call returns null. Skipping by position relies
     * on the set iterating in the same order as before.
     */
    public String getNextCollectionIds(long nCount) {

        if (m_bEnd || m_myCollectionSet.size() == 0) {
            return null;
        }

        String resultString = "";
        long i = 0;
        long j = 0;
        for (String s : m_myCollectionSet) {

            // Ids before m_lnPosition were visited by an earlier batch.
            if (i >= m_lnPosition && (m_strKeyword.isEmpty() || s.contains(m_strKeyword))) {
                if (j == 0) {
                    resultString = resultString.concat(s);
                } else {
                    resultString = resultString.concat("," + s);
                }
                j++;
            }
            i++;

            if (j == nCount) {
                break;
            }
        }
        // The next batch resumes after the last id visited here.
        m_lnPosition = i;
        if (j < nCount) {
            m_bEnd = true;
        }

        return resultString;
    }

    public void setLiked(String strVideoId, boolean bChecked) {

        if (bChecked) {
            m_myCollectionSet.add(strVideoId);
        } else {
            m_myCollectionSet.remove(strVideoId);
        }

        saveCollection();
    }

    public boolean isLiked(String strVideoId) {
        return m_myCollectionSet.contains(strVideoId);
    }

    /**
     * Runs once from the constructor; later changes go only through setLiked.
     */
    private void loadCollection() {
        SharedPreferences settings = m_context.getSharedPreferences(COLLECTION_PREFERENCE, Context.MODE_PRIVATE);
        // Work on a copy; the set returned by the preferences must not be modified
        m_myCollectionSet = new HashSet<String>(settings.getStringSet(COLLECTION_PREFERENCE, new HashSet<String>()));
    }

    private void saveCollection() {
        SharedPreferences settings = m_context.getSharedPreferences(COLLECTION_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(COLLECTION_PREFERENCE, m_myCollectionSet);
        editor.apply();
    }
}
