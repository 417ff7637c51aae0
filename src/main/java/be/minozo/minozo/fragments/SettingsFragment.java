/*
 * Builds the settings screen. It styles each row's label and routes taps to six actions: a
 * language dialog, an offline-map purge, two about screens, a store link and a share sheet. It
 * also shows the stored language. onCreateView starts the Mapbox account, then fetches the
 * OfflineManager and the progress bar that deleteOfflineMaps depends on. Both the language label
 * and the dialog read getPreferredLocale from MinozoApplication. Picking a different language
 * stores it and relaunches the hosting activity with an opensettings flag, and each user action
 * also sends a Google Analytics hit.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

public class SettingsFragment extends BaseMainFragment {

  private OfflineRegion offlineRegion;
  /**
   * Fetched in onCreateView; deleteOfflineMaps uses it, so that method can only work after the
   * view has been created.
   */
  private OfflineManager offlineManager;
  /**
   * Shown as indeterminate while offline regions are being deleted and hidden again by the delete
   * callbacks.
   */
  private ProgressBar progressBar;

  /**
   * The arguments Bundle is empty; nothing in this class reads it.
   */
  public static SettingsFragment newInstance() {
    Bundle arguments = new Bundle();
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Started with the access token before OfflineManager.getInstance further down, so the Mapbox
    // account is set up before the offline manager is requested.
    MapboxAccountManager.start(getContext(), getString(R.string.access_token));
    View v = inflater.inflate(R.layout.frag_settings, container, false);

    progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

    offlineManager = OfflineManager.getInstance(getContext());

    // Analytics
    MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
    Tracker tracker = application.getDefaultTracker();
    // The screen name is set on the shared tracker before the screen-view hit, so this hit and
    // later hits from the same tracker carry the Settings name until another name is set.
    tracker.setScreenName("Settings");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());

    // Settings (Title)
    TextView tvTitleSettings = (TextView) v.findViewById(R.id.tvTitleSettings);
    tvTitleSettings.setTypeface(Fonts.MontserratLight(getContext()));

    // About (Title)
    TextView tvTitleAbout = (TextView) v.findViewById(R.id.tvTitleAbout);
    tvTitleAbout.setTypeface(Fonts.MontserratLight(getContext()));

    // Language (Label)
    final TextView tvLanguageLabel = (TextView) v.findViewById(R.id.tvLanguage);
    tvLanguageLabel.setTypeface(Fonts.MontserratRegular(getContext()));

    // Language (Value)
    TextView tvLanguageValue = (TextView) v.findViewById(R.id.tvLanguageValue);
    tvLanguageValue.setTypeface(Fonts.MontserratLight(getContext()));

    // Language (onClick)
    View languageRow = (View) tvLanguageLabel.getParent();
    languageRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLanguagePopup();
      }
    });

    // Delete content
    final TextView tvDelete = (TextView) v.findViewById(R.id.tvOffline);
    tvDelete.setTypeface(Fonts.MontserratRegular(getContext()));

    // Delete content (onClick)
    View offlineRow = (View) tvDelete.getParent();
    offlineRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteOfflineMaps();
      }
    });

    // About Minozo
    final TextView tvMinozo = (TextView) v.findViewById(R.id.tvMinozo);
    tvMinozo.setTypeface(Fonts.MontserratRegular(getContext()));

    // About Minozo (onClick)
    View minozoRow = (View) tvMinozo.getParent();
    minozoRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        navigateToFragment(MinozoFragment.newInstance());
      }
    });

    // About Visit Flanders
    final TextView tvVisitFlanders = (TextView) v.findViewById(R.id.tvVisitFlanders);
    tvVisitFlanders.setTypeface(Fonts.MontserratRegular(getContext()));

    // About Visit Flanders (onClick)
    View visitFlandersRow = (View) tvVisitFlanders.getParent();
    visitFlandersRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        navigateToFragment(VisitFlandersFragment.newInstance());
      }
    });

    // Rate Us
    final TextView tvRateUs = (TextView) v.findViewById(R.id.tvRateUs);
    tvRateUs.setTypeface(Fonts.MontserratRegular(getContext()));

    // Rate Us (onClick)
    View rateUsRow = (View) tvRateUs.getParent();
    rateUsRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Analytics
        MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
        Tracker tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("button")
            .setAction("touch")
            .setLabel("Rate Us")
            .build());

        // Opens the URI held in the play_store_link string with whatever app handles ACTION_VIEW
        // for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getContext().getString(R.string.play_store_link)));
        startActivity(intent);
      }
    });

    // Share
    final TextView tvShare = (TextView) v.findViewById(R.id.tvShare);
    tvShare.setTypeface(Fonts.MontserratRegular(getContext()));

    // Share (onClick)
    View shareRow = (View) tvShare.getParent();
    shareRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Analytics
        MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
        Tracker tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("button")
            .setAction("touch")
            .setLabel("Tell About Us")
            .build());

        // A plain-text ACTION_SEND hands the share_text string to any app that accepts text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.share_text));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
      }
    });

    // Set language
    String preferredLanguage = ((MinozoApplication) getContext().getApplicationContext()).getPreferredLocale();
    // Maps the stored code to its display name; for a code other than en, nl, de or fr the value
    // view keeps the text the layout gives it.
    if (preferredLanguage.equals("en")) {
      tvLanguageValue.setText(R.string.language_english);
    } else if (preferredLanguage.equals("nl")) {
      tvLanguageValue.setText(R.string.language_dutch);
    } else if (preferredLanguage.equals("de")) {
      tvLanguageValue.setText(R.string.language_german);
    } else if (preferredLanguage.equals("fr")) {
      tvLanguageValue.setText(R.string.language_french);
    }

    return v;
  }

  private void showLanguagePopup() {
    // Analytics
    MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
    Tracker tracker = application.getDefaultTracker();
    // With this name set, hits sent while the dialog is open, including the language choice event,
    // are attributed to the dialog screen rather than plain Settings.
    tracker.setScreenName("Settings: Language");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());

    // The order of these labels must match both the index lookup below and the switch in the click
    // handler: 0 English, 1 Dutch, 2 German, 3 French.
    String[] values = new String[] {
        getContext().getString(R.string.language_english),
        getContext().getString(R.string.language_dutch),
        getContext().getString(R.string.language_german),
        getContext().getString(R.string.language_french)
    };

    // -1 tells setSingleChoiceItems to check no item, which is what the dialog shows when the
    // stored code is none of the four.
    int selectedValue = -1;
    // Final so the click listener can compare the pick with the language that was active when the
    // dialog opened.
    final String preferredLanguage = ((MinozoApplication) getContext().getApplicationContext()).getPreferredLocale();
    if (preferredLanguage.equals("en")) {
      selectedValue = 0;
    } else if (preferredLanguage.equals("nl")) {
      selectedValue = 1;
    } else if (preferredLanguage.equals("de")) {
      selectedValue = 2;
    } else if (preferredLanguage.equals("fr")) {
      selectedValue = 3;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(getContext().getString(R.string.settings_label_language));

    builder.setSingleChoiceItems(values, selectedValue, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String locale;

        // Example: tapping the third item gives which = 2, so locale becomes "de"; the default
        // branch maps any index outside 0 to 3 to English.
        switch (which) {
          case 0:
            locale = "en";
            break;
          case 1:
            locale = "nl";
            break;
          case 2:
            locale = "de";
            break;
          case 3:
            locale = "fr";
            break;
          default:
            locale = "en";
            break;
        }

        // Analytics
        MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
        Tracker tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("button")
            .setAction("touch")
            .setLabel(locale)
            .build());

        // Picking the language already in use only closes the dialog; a new choice is stored
        // first, then the hosting activity is finished and started again from its launch intent.
        if (!preferredLanguage.equals(locale)) {
          ((MinozoApplication) getContext().getApplicationContext()).setPreferredLocale(locale);

          Intent intent = getActivity().getIntent();
          // The relaunched activity receives opensettings = true in its extras.
          intent.putExtra("opensettings", true);
          getActivity().finish();

          startActivity(intent);
        }

        dialog.dismiss();
      }
    });

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Lists the downloaded offline regions asynchronously and deletes each one; a listing error is
   * ignored, so nothing visible happens when the list call fails.
   */
  private void deleteOfflineMaps() {
    offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {

      @Override
      public void onList(OfflineRegion[] offlineRegions) {
        // Nothing to delete if no regions have been downloaded yet
        if (offlineRegions == null || offlineRegions.length == 0) {
          return;
        }

        // Delete all offline regions
        for (int i = 0; i < offlineRegions.length; i++) {
          // The bar is switched on once per region, and each region's delete or error callback
          // hides it again, so it disappears as soon as any one of the deletes reports back.
          progressBar.setIndeterminate(true);
          progressBar.setVisibility(View.VISIBLE);
          offlineRegions[i].delete(new OfflineRegion.OfflineRegionDeleteCallback() {
            @Override
            public void onDelete() {
              progressBar.setVisibility(View.INVISIBLE);
              progressBar.setIndeterminate(false);
            }

            @Override
            public void onError(String error) {
              progressBar.setVisibility(View.INVISIBLE);
              progressBar.setIndeterminate(false);
            }
          });
        }
      }

      @Override
      public void onError(String error) {
      }
    });
  }

  @Override
  public String getTitle(Context context) {
    // Uses the caller's context rather than getContext, so resolving the title does not depend on
    // the fragment being attached.
    return context.getString(R.string.title_settings);
  }

}
