package com.sollano.onlinefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollano.onlinefree.Utility.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language rules that the chooser, the grid and the list rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choiceSetsRegionLanguageAndKeywords() {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        assertFalse(settings.isLanguageSelected());
        assertEquals(-1, settings.getSelectedLanguageId());

        settings.selectLanguage(Settings.TELUGU, 4);
        assertTrue(settings.isLanguageSelected());
        assertEquals(4, settings.getSelectedLanguageId());
        assertEquals("IN-AP", settings.getRegionCode());
        assertEquals("te", settings.getRelevanceLanguage());
        assertEquals("te", settings.getHl());
        assertEquals("సినిమా|ఎపిసోడ్|చిత్రం", settings.getTrendingMovieKeyword());
        assertEquals("సినిమా|ఎపిసోడ్|చిత్రం+చిన్న", settings.getShortFilmKeyword());

        settings.selectLanguage(Settings.ENGLISH, 0);
        assertEquals("US", settings.getRegionCode());
        assertEquals("en", settings.getRelevanceLanguage());
        assertEquals("movie|episode|film", settings.getShortFilmKeyword());
    }
}
