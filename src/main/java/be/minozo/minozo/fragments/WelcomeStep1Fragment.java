/*
 * Shows the first welcome step: it inflates a fixed layout and sets fonts on its title and body,
 * with no state or click handling.
 */
package be.minozo.minozo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

public class WelcomeStep1Fragment extends Fragment {

  /**
   * Gets an empty arguments Bundle; nothing in the class reads it.
   */
  public static WelcomeStep1Fragment newInstance() {
    Bundle arguments = new Bundle();
    WelcomeStep1Fragment fragment = new WelcomeStep1Fragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_welcome_1, container, false);

    TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
    tvTitle.setTypeface(Fonts.MontserratRegular(getContext()));

    TextView tvBody = (TextView) v.findViewById(R.id.tvBody);
    // The body uses the serif face while the title uses Montserrat.
    tvBody.setTypeface(Fonts.DroidSerifRegular(getContext()));

    return v;
  }

}
