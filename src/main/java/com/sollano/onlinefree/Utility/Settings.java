/*
 * Stores the user's chosen language name and numeric id in a private "settings" preferences file,
 * and maps that name to values used in video queries: a region code, a two-letter language code
 * and keyword strings for each listing. Every mapping method reads the stored name again on each
 * call, so later calls see a new selectLanguage without the object being rebuilt. The mapping
 * methods call equals on the stored name, so a language must have been selected first;
 * isLanguageSelected tells whether one has.
 */
package com.sollano.onlinefree.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {
    private Context m_context;

    /**
     * Language names stored by selectLanguage and compared by the mapping methods; any other
     * stored name falls through to the English values.
     */
    public static final String ENGLISH = "ENGLISH";
    public static final String HINDI = "HINDI";
    public static final String PUNJABI = "PUNJABI";
    public static final String TAMIL = "TAMIL";
    public static final String TELUGU = "TELUGU";
    public static final String KANNADA = "KANNADA";

    // Global shared preference file name
    private final String SETTINGS_PREFERENCE = "settings";
    private final String SETTINGS_LANGUAGE = "language";
    private final String SETTINGS_LANGUAGE_ID = "language_id";

    public Settings(Context context)
    {
        m_context = context;
    }

    public boolean isLanguageSelected()
    {
        // True once selectLanguage has stored a name, since getString returns the null default
        // until then.
        return getSelectedLanguage() != null;
    }

    public String getSelectedLanguage()
    {
        SharedPreferences selectedPreferences = m_context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        return selectedPreferences.getString(SETTINGS_LANGUAGE, null);
    }

    public int getSelectedLanguageId()
    {
        SharedPreferences selectedPreferences = m_context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        // Returns -1 when no id has been stored.
        return selectedPreferences.getInt(SETTINGS_LANGUAGE_ID, -1);
    }

    public void selectLanguage(String language, int language_id)
    {
        SharedPreferences selectedPreferences = m_context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = selectedPreferences.edit();

        editor.putString(SETTINGS_LANGUAGE, language);
        editor.putInt(SETTINGS_LANGUAGE_ID, language_id);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new values, so an immediate getSelectedLanguage sees them.
        editor.apply();
    }

    /**
     * Returns "US" for ENGLISH or any unlisted name; a stored TELUGU gives "IN-AP", while HINDI,
     * PUNJABI and TAMIL all give "IN".
     */
    public String getRegionCode() {
        String languageString = getSelectedLanguage();
        if (languageString.equals(HINDI)) {
            return "IN";
        } else if (languageString.equals(PUNJABI)) {
            return "IN";
        } else if (languageString.equals(TAMIL)) {
            return "IN";
        } else if (languageString.equals(TELUGU)) {
            return "IN-AP";
        } else if (languageString.equals(KANNADA)) {
            return "IN-KA";
        }

        return "US";
    }

    public String getRelevanceLanguage() {
        String languageString = getSelectedLanguage();
        if (languageString.equals(HINDI)) {
            return "hi";
        } else if (languageString.equals(PUNJABI)) {
            return "pa";
        } else if (languageString.equals(TAMIL)) {
            return "ta";
        } else if (languageString.equals(TELUGU)) {
            return "te";
        } else if (languageString.equals(KANNADA)) {
            return "kn";
        }

        return "en";
    }

    /**
     * Gives the same two-letter code as getRelevanceLanguage, e.g. "ta" for TAMIL.
     */
    public String getHl() {
        return getRelevanceLanguage();
    }

    /**
     * Each keyword string holds alternatives separated by "|"; each listed non-English language
     * gets its own string, and ENGLISH or an unknown name gets the English one.
     */
    public String getTrendingMovieKeyword() {
        String languageString = getSelectedLanguage();
        if (languageString.equals(HINDI)) {
            return "फिल्म|प्रकरण|फिल्म";
        } else if (languageString.equals(PUNJABI)) {
            return "ਫਿਲਮ|ਐਪੀਸੋਡ|ਫਿਲਮ";
        } else if (languageString.equals(TAMIL)) {
            return "திரைப்பட|அத்தியாயத்தில்|திரைப்படம்";
        } else if (languageString.equals(TELUGU)) {
            return "సినిమా|ఎపిసోడ్|చిత్రం";
        } else if (languageString.equals(KANNADA)) {
            return "ಚಲನಚಿತ್ರ|ಸಂಚಿಕೆ|ಚಲನಚಿತ್ರ";
        }

        return "movie|episode|film";
    }

    /**
     * Returns the same strings as getTrendingMovieKeyword for every language.
     */
    public String getAllMovieKeyword() {
        String languageString = getSelectedLanguage();
        if (languageString.equals(HINDI)) {
            return "फिल्म|प्रकरण|फिल्म";
        } else if (languageString.equals(PUNJABI)) {
            return "ਫਿਲਮ|ਐਪੀਸੋਡ|ਫਿਲਮ";
        } else if (languageString.equals(TAMIL)) {
            return "திரைப்பட|அத்தியாயத்தில்|திரைப்படம்";
        } else if (languageString.equals(TELUGU)) {
            return "సినిమా|ఎపిసోడ్|చిత్రం";
        } else if (languageString.equals(KANNADA)) {
            return "ಚಲನಚಿತ್ರ|ಸಂಚಿಕೆ|ಚಲನಚಿತ್ರ";
        }

        return "movie|episode|film";
    }

    /**
     * For the listed non-English languages one extra term is joined with "+" to the last
     * alternative; the English fallback equals the movie keywords.
     */
    public String getShortFilmKeyword() {
        String languageString = getSelectedLanguage();
        if (languageString.equals(HINDI)) {
            return "फिल्म|प्रकरण|फिल्म+कम";
        } else if (languageString.equals(PUNJABI)) {
            return "ਫਿਲਮ|ਐਪੀਸੋਡ|ਫਿਲਮ+ਛੋਟਾ";
        } else if (languageString.equals(TAMIL)) {
            return "திரைப்பட|அத்தியாயத்தில்|திரைப்படம்+குறுகிய";
        } else if (languageString.equals(TELUGU)) {
            return "సినిమా|ఎపిసోడ్|చిత్రం+చిన్న";
        } else if (languageString.equals(KANNADA)) {
            return "ಚಲನಚಿತ್ರ|ಸಂಚಿಕೆ|ಚಲನಚಿತ್ರ+ಚಿಕ್ಕದಾಗಿದೆ";
        }

        return "movie|episode|film";
    }
}
