/*
 * Drives the settings screen through the shared base test's helpers, always entering it from the
 * city list through the menu. The language test picks an entry in the language dialog and expects
 * the activity to finish and launch a restart intent flagged opensettings. It then starts that
 * intent itself and expects settings again, now in Dutch. The offline test seeds region files and
 * expects them gone after one tap. The last test follows the about links and the rate and share
 * rows by reading the intents the activity started.
 */
package be.minozo.minozo;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import be.minozo.minozo.fragments.MinozoFragment;
import be.minozo.minozo.fragments.SettingsFragment;
import be.minozo.minozo.fragments.VisitFlandersFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: language, offline maps, the about pages, rate and share.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Each test checks here that the menu item really lands on SettingsFragment before it touches
     * any row.
     */
    private void openSettings() {
        startOnCityList();
        clickMenu(R.id.action_settings);
        assertTrue(current() instanceof SettingsFragment);
    }

    @Test
    public void changingTheLanguageReopensSettingsInThatLanguage() {
        openSettings();
        assertEquals("Settings", activity.getTitle().toString());
        assertEquals("English", text(R.id.tvLanguageValue));

        clickRowOf(R.id.tvLanguage);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry of the dialog's list, and the assertions below show it is
        // Dutch, stored as locale nl.
        dialog.getListView().performItemClick(null, 1, 0);
        idle(100);
        assertEquals("nl", app.getPreferredLocale());
        assertTrue(activity.isFinishing());

        // Robolectric only records started activities, so the test must start the recorded restart
        // intent itself to see the reopened screen.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("opensettings", false));
        start(restart);
        idle(100);
        assertTrue(current() instanceof SettingsFragment);
        assertEquals("Instellingen", activity.getTitle().toString());
        assertEquals("Nederlands", text(R.id.tvLanguageValue));
        activity.onBackPressed();
        // Back from settings leads to the city list; the test waits until its three entries are
        // loaded before checking the title.
        waitFor(() -> list() != null && list().getCount() == 3);
        assertEquals(app.getString(R.string.title_hotspots), activity.getTitle().toString());
    }

    @Test
    public void deleteRemovesTheDownloadedOfflineRegions() throws Exception {
        // Two empty files mimic downloaded regions; listFiles returning length 0 afterwards also
        // shows the folder itself still exists, since a missing folder gives null.
        File regions = new File(app.getFilesDir(), "offline_regions");
        regions.mkdirs();
        assertTrue(new File(regions, "antwerp").createNewFile());
        assertTrue(new File(regions, "ghent").createNewFile());
        openSettings();
        clickRowOf(R.id.tvOffline);
        assertEquals(0, regions.listFiles().length);
    }

    @Test
    public void aboutPagesRateAndShare() {
        openSettings();
        clickRowOf(R.id.tvMinozo);
        assertTrue(current() instanceof MinozoFragment);
        view(R.id.tvLink).performClick();
        // getNextStartedActivity pops the intent the link launched, so each link check consumes
        // exactly one recorded start.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onBackPressed();
        clickRowOf(R.id.tvVisitFlanders);
        assertTrue(current() instanceof VisitFlandersFragment);
        assertEquals("About Visit Flanders", activity.getTitle().toString());
        view(R.id.tvLink).performClick();
        assertEquals("http://visitflanders.com", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();

        clickRowOf(R.id.tvRateUs);
        assertEquals("market://details?id=be.minozo.minozo", shadowOf(activity).getNextStartedActivity().getDataString());
        clickRowOf(R.id.tvShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        // Rules out both sides being empty, which would let the equality above pass without any
        // share text.
        assertFalse(share.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
    }
}
