/*
 * Shows a static about screen. Each time its view is built it sends a screen view to the analytics
 * tracker and sets the fonts of the title, body and link texts. Tapping the link logs an event
 * labelled with the link's text, then opens the web address in whatever app handles a view intent.
 * The title comes from a string resource.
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

public class MinozoFragment extends BaseMainFragment {
    /**
     * The arguments bundle is empty, as the screen needs no parameters.
     */
    public static MinozoFragment newInstance() {
        Bundle args = new Bundle();

        MinozoFragment fragment = new MinozoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen view is sent from onCreateView, so each rebuild of the view, such as
        // returning from the back stack, counts as another view.
        Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
        tracker.setScreenName("About Citystyle");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        View view = inflater.inflate(R.layout.frag_minozo, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(Fonts.MontserratRegular(getContext()));
        TextView tvBody = (TextView) view.findViewById(R.id.tvBody);
        tvBody.setTypeface(Fonts.DroidSerifRegular(getContext()));
        // This is final so the click listener can read the link's text when it is tapped.
        final TextView tvLink = (TextView) view.findViewById(R.id.tvLink);
        tvLink.setTypeface(Fonts.MontserratRegular(getContext()));
        tvLink.setClickable(true);
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
                // The event label is the link's text as displayed at tap time.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("link")
                        .setAction("touch")
                        .setLabel(tvLink.getText().toString())
                        .build());
                // An ACTION_VIEW intent with an http address lets the system pick an app, usually
                // a browser. If no app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.citystyle.example"));
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.title_minozo);
    }
}
