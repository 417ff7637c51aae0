/*
 * Shows a static about page for Visit Flanders. onCreateView sends a screen-view hit, inflates the
 * layout and applies fonts to the title, body and link. A tap on the link text logs an analytics
 * event labelled with the link's visible text, then opens the Visit Flanders website through an
 * ACTION_VIEW intent.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class VisitFlandersFragment extends BaseMainFragment {

  public static VisitFlandersFragment newInstance() {
    Bundle arguments = new Bundle();
    VisitFlandersFragment fragment = new VisitFlandersFragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Analytics
    MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
    Tracker tracker = application.getDefaultTracker();
    // Naming the screen before building the hit ties this view, and later hits on the shared
    // tracker, to this page.
    tracker.setScreenName("About Visit Flanders");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());

    View v = inflater.inflate(R.layout.frag_visitflanders, container, false);

    TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
    tvTitle.setTypeface(Fonts.MontserratRegular(getContext()));

    TextView tvBody = (TextView) v.findViewById(R.id.tvBody);
    tvBody.setTypeface(Fonts.DroidSerifRegular(getContext()));

    final TextView tvLink = (TextView) v.findViewById(R.id.tvLink);
    tvLink.setTypeface(Fonts.MontserratRegular(getContext()));
    tvLink.setClickable(true);
    tvLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Analytics
        MinozoApplication application = (MinozoApplication) getContext().getApplicationContext();
        Tracker tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("link")
            .setAction("touch")
            .setLabel(tvLink.getText().toString())
            .build());

        // The URL is written in code, not taken from a resource, so it is the same in every
        // language.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://visitflanders.com"));
        startActivity(intent);
      }
    });

    return v;
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.title_visitflanders);
  }

}
