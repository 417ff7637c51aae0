/*
 * Covers the welcome wizard shown by MainActivity. A first start shows the pager on page 0, and
 * after startOnCityList the wizard is gone and the city list holds three entries. The language
 * step stores fr, finishes the activity and launches a restart intent flagged openlanguagewizard,
 * which reopens on page 1 in French. The location step is checked with providers switched off and
 * on through the shadowed LocationManager.
 */
package be.minozo.minozo;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import be.minozo.minozo.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the welcome wizard.
 */
public class WelcomeTest extends AppTestBase {

    private ViewPager pager() {
        return view(R.id.welcome_pager);
    }

    /**
     * Taps the next button, then pauses before any test reads the page index.
     */
    private void next() {
        view(R.id.butNext).performClick();
        idle(300);
    }

    @Test
    public void firstRunShowsTheWizardAndLaterRunsTheCityList() {
        start(new Intent(app, MainActivity.class));
        assertTrue(shown(R.id.welcome_pager));
        assertFalse(shown(R.id.root_container));
        assertEquals(0, pager().getCurrentItem());
        assertEquals("Welcome", text(R.id.tvTitle));

        startOnCityList();
        assertFalse(shown(R.id.welcome_container));
        assertEquals("Hotspots", activity.getTitle().toString());
        assertEquals(3, list().getCount());
    }

    @Test
    public void languageStepStoresTheLanguageAndRestartsOnThatStep() {
        start(new Intent(app, MainActivity.class));
        next();
        assertEquals(1, pager().getCurrentItem());
        view(R.id.tvFrench).performClick();
        idle(300);
        assertEquals("fr", app.getPreferredLocale());
        assertTrue(activity.isFinishing());

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("openlanguagewizard", false));
        start(restart);
        assertEquals(1, pager().getCurrentItem());
        // Together these two checks show that the app's own label resource really resolves to the
        // French word after the restart.
        assertEquals(app.getString(R.string.but_next), ((Button) view(R.id.butNext)).getText().toString());
        assertEquals("Suivant", ((Button) view(R.id.butNext)).getText().toString());
    }

    @Test
    public void locationStepFollowsTheSettingAndFinishingShowsTheCityList() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers start off so the step shows its off state; either provider being enabled
        // counts as location on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start(new Intent(app, MainActivity.class));
        next();
        next();
        // Two taps from page 0 reach page 2, the last step, where the next button reads Start.
        assertEquals(2, pager().getCurrentItem());
        Button locationButton = view(R.id.butLocationSettings);
        assertEquals("Turn on location", locationButton.getText().toString());
        assertEquals("Start", ((Button) view(R.id.butNext)).getText().toString());

        locationButton.performClick();
        // The button asks for the system location settings screen for a result, which Robolectric
        // only records.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // Enabling GPS alone is enough; pausing and resuming the activity mimics coming back from
        // the settings screen, after which the label is refreshed.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.pause().resume();
        idle(100);
        assertEquals("Location is on", locationButton.getText().toString());

        next();
        assertFalse(shown(R.id.welcome_container));
        waitFor(() -> list() != null && list().getCount() == 3);
        // No language was picked in this run, yet finishing leaves en as the preferred locale.
        assertEquals("en", app.getPreferredLocale());
    }
}
