/*
 * Runs the language step of the welcome flow with four language labels. Tapping one stores its
 * locale code through MinozoApplication, logs an analytics event, schedules a 200 ms delayed
 * highlight of that label and at once relaunches the hosting activity with an openlanguagewizard
 * flag. When the view is built, the stored locale is read and the matching select method is called
 * to mark the current choice, which also stores that code again and sends an event. The Handler is
 * created in onCreate and the tracker and four views in onCreateView; the select methods use all
 * of them.
 */
package be.minozo.minozo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WelcomeStep2Fragment extends Fragment {

  /**
   * Taken from MinozoApplication in onCreateView; the select methods send through it, so they must
   * not run before the view is built.
   */
  private Tracker mTracker;

  private TextView mTvEnglish;
  private TextView mTvFrench;
  private TextView mTvDutch;
  private TextView mTvDeutsch;
  /**
   * Delays the highlight changes; created in onCreate, before onCreateView can call any select
   * method, and bound to the thread that runs onCreate.
   */
  private Handler mHandler;

  public static WelcomeStep2Fragment newInstance() {
    Bundle arguments = new Bundle();
    WelcomeStep2Fragment fragment = new WelcomeStep2Fragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mHandler = new Handler();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_welcome_2, container, false);

    TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
    tvTitle.setTypeface(Fonts.MontserratRegular(getContext()));
    mTracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();

    // English
    mTvEnglish = (TextView) v.findViewById(R.id.tvEnglish);
    mTvEnglish.setTypeface(Fonts.MontserratRegular(getContext()));
    mTvEnglish.setClickable(true);
    // Each tap stores the language and then restarts the activity straight away; the highlight is
    // only posted here and runs 200 ms later.
    mTvEnglish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectEnglish();
        restartAppWithLocale();
      }
    });

    // French
    mTvFrench = (TextView) v.findViewById(R.id.tvFrench);
    mTvFrench.setTypeface(Fonts.MontserratRegular(getContext()));
    mTvFrench.setClickable(true);
    mTvFrench.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFrench();
        restartAppWithLocale();
      }
    });

    // Deutsch
    mTvDeutsch = (TextView) v.findViewById(R.id.tvDeutsch);
    mTvDeutsch.setTypeface(Fonts.MontserratRegular(getContext()));
    mTvDeutsch.setClickable(true);
    mTvDeutsch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectGerman();
        restartAppWithLocale();
      }
    });

    // Dutch
    mTvDutch = (TextView) v.findViewById(R.id.tvDutch);
    mTvDutch.setTypeface(Fonts.MontserratRegular(getContext()));
    mTvDutch.setClickable(true);
    mTvDutch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectDutch();
        restartAppWithLocale();
      }
    });

    // Set language
    String currentLocale = ((MinozoApplication) getActivity().getApplicationContext()).getPreferredLocale();
    if (currentLocale == null) {
      selectEnglish();
    } else if (currentLocale.equals("en")) {
      selectEnglish();
    } else if (currentLocale.equals("nl")) {
      selectDutch();
    } else if (currentLocale.equals("fr")) {
      selectFrench();
    } else if (currentLocale.equals("de")) {
      selectGerman();
    }

    return v;
  }

  /**
   * Sends an "en" event and stores "en" immediately; only the visual change waits 200 ms, and it
   * marks English and resets the other three so one label looks chosen.
   */
  private void selectEnglish() {
    mTracker.send(new HitBuilders.EventBuilder()
        .setCategory("button")
        .setAction("touch")
        .setLabel("en")
        .build());

    ((MinozoApplication) getActivity().getApplicationContext()).setPreferredLocale("en");

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mTvEnglish.setBackgroundResource(R.drawable.selected_language_select_background);
        // The four arguments are left, top, right and bottom drawable ids, where 0 means none, so
        // only the right slot of the chosen label gets the check icon.
        mTvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
        mTvFrench.setBackgroundResource(R.drawable.language_select_background);
        mTvFrench.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvDeutsch.setBackgroundResource(R.drawable.language_select_background);
        mTvDeutsch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvDutch.setBackgroundResource(R.drawable.language_select_background);
        mTvDutch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
    }, 200);
  }

  /**
   * Same pattern as selectEnglish with code "fr": event, stored locale, then the French label
   * highlighted after 200 ms.
   */
  private void selectFrench() {
    mTracker.send(new HitBuilders.EventBuilder()
        .setCategory("button")
        .setAction("touch")
        .setLabel("fr")
        .build());

    ((MinozoApplication) getActivity().getApplicationContext()).setPreferredLocale("fr");

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mTvEnglish.setBackgroundResource(R.drawable.language_select_background);
        mTvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvFrench.setBackgroundResource(R.drawable.selected_language_select_background);
        mTvFrench.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
        mTvDeutsch.setBackgroundResource(R.drawable.language_select_background);
        mTvDeutsch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvDutch.setBackgroundResource(R.drawable.language_select_background);
        mTvDutch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
    }, 200);
  }

  /**
   * German is stored as "de" and its highlight lands on mTvDeutsch.
   */
  private void selectGerman() {
    mTracker.send(new HitBuilders.EventBuilder()
        .setCategory("button")
        .setAction("touch")
        .setLabel("de")
        .build());

    ((MinozoApplication) getActivity().getApplicationContext()).setPreferredLocale("de");

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mTvEnglish.setBackgroundResource(R.drawable.language_select_background);
        mTvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvFrench.setBackgroundResource(R.drawable.language_select_background);
        mTvFrench.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvDeutsch.setBackgroundResource(R.drawable.selected_language_select_background);
        mTvDeutsch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
        mTvDutch.setBackgroundResource(R.drawable.language_select_background);
        mTvDutch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
    }, 200);
  }

  /**
   * Dutch is stored as "nl"; the delayed runnable marks mTvDutch and resets the other three
   * labels.
   */
  private void selectDutch() {
    mTracker.send(new HitBuilders.EventBuilder()
        .setCategory("button")
        .setAction("touch")
        .setLabel("nl")
        .build());

    ((MinozoApplication) getActivity().getApplicationContext()).setPreferredLocale("nl");

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mTvEnglish.setBackgroundResource(R.drawable.language_select_background);
        mTvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvFrench.setBackgroundResource(R.drawable.language_select_background);
        mTvFrench.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvDeutsch.setBackgroundResource(R.drawable.language_select_background);
        mTvDeutsch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvDutch.setBackgroundResource(R.drawable.selected_language_select_background);
        mTvDutch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0);
      }
    }, 200);
  }

  /**
   * Reuses the intent that launched the hosting activity, adds openlanguagewizard = true, finishes
   * that activity and starts a new one from the same intent.
   */
  private void restartAppWithLocale() {
    Intent intent = getActivity().getIntent();
    intent.putExtra("openlanguagewizard", true);
    getActivity().finish();

    startActivity(intent);
  }

}
