/*
 * Shows a welcome step whose button reports whether the device's location settings meet a default
 * location request, and sends the user to fix them when they don't. onCreateView inflates and
 * styles the view, gives the button a first click action that opens the system location screen,
 * then builds and connects a Google API client. Each time that client reports a connection, the
 * settings are checked; onResume and a return from the settings repeat the check when the client
 * is connected. Each check result rewrites the button's text, background and click action. A
 * failed connection shows the Play Services error dialog when the service is missing, outdated or
 * disabled.
 */
package be.minozo.minozo.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * A simple display fragment for the welcome flow:
 * the user can check that his location services are enabled.
 */
public class WelcomeStep3Fragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared by the system settings screen and the resolution dialog, so onActivityResult runs a
     * fresh check after either one returns.
     */
    private static final int REQUEST_RESOLVE_SETTINGS = 42;
    /**
     * Only handed to the Play Services error dialog; onActivityResult does not react to this code.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 43;

    /**
     * Built anew in each onCreateView and disconnected when replaced or in onDestroy; a settings
     * check is only issued while it is connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Outcome of the last settings check: true after SUCCESS, false after RESOLUTION_REQUIRED or
     * SETTINGS_CHANGE_UNAVAILABLE, and unchanged by any other status.
     */
    private boolean locationOK = false;
    /**
     * Set in onCreateView; the state helpers null-check it because a check result is applied to
     * whatever button is current.
     */
    private Button mButSettings;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static WelcomeStep3Fragment newInstance() {
        Bundle args = new Bundle();
        WelcomeStep3Fragment fragment = new WelcomeStep3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WelcomeStep3Fragment() {
        // Required empty public constructor
    }

    /**
     * Inflates without attaching (the fragment manager adds the view), wires the button, and
     * starts the client whose connection triggers the first settings check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_welcome_3, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(Fonts.MontserratRegular(getContext()));

        mButSettings = (Button) view.findViewById(R.id.butLocationSettings);
        mButSettings.setTypeface(Fonts.MontserratRegular(getContext()));

        // First click action, used until a check result replaces it; only this listener sends the
        // analytics event.
        mButSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics Tracker
                Tracker t = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
                // The event goes out before the settings screen opens, so it is counted even if
                // the user changes nothing.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("switch")
                        .setAction("touch")
                        .setLabel("Location Services")
                        .build());
                openLocationSettings();
            }
        });

        // Google API Client. A recreated view replaces the client of the view before it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // Registers this fragment for both connection callbacks; connect() returns at once and
        // onConnected runs later.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();

        return view;
    }

    /**
     * Only defers to the superclass; the client is kept until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //------------
    //-- Google Play Services setup for Device Location detection
    //------------


    @Override
    public void onConnected(Bundle bundle) {
        // The first check of a view happens here, since a check needs a connected client.
        checkLocationSettingsState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: the new check alone decides the button state, whether the
        // user changed anything or pressed back.
        if (requestCode == REQUEST_RESOLVE_SETTINGS) {
            // returned from the location settings
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                checkLocationSettingsState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches changes the user made outside this screen; on a first resume the client may
        // still be connecting, and onConnected then covers the check.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            checkLocationSettingsState();
        }
    }

    private void checkLocationSettingsState() {
        // LocationRequest.create() supplies a default request; the check asks whether current
        // device settings can serve it.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create());
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The result arrives asynchronously and only changes the button; any status other than the
        // three handled below leaves it as it was.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull final LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    // On success a click opens the system settings screen, also after an earlier
                    // check had set the resolution dialog.
                    case CommonStatusCodes.SUCCESS:
                        Log.i("WelcomeStep3Fragment", "onResult LocationSettingsStatus SUCCESS");
                        setLocationOK();
                        setOpenLocationSettingsOnClick();
                        break;
                    // The new listener captures this result, so a click shows the dialog that can
                    // switch location on; its outcome uses REQUEST_RESOLVE_SETTINGS.
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("WelcomeStep3Fragment", "onResult LocationSettingsStatus RESOLUTION_REQUIRED");
                        setLocationNotOK();
                        if (mButSettings != null) {
                            mButSettings.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        locationSettingsResult.getStatus().startResolutionForResult(getActivity(), REQUEST_RESOLVE_SETTINGS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // A failed launch is only logged; the button keeps its
                                        // not-OK state and this listener.
                                        Log.e("WelcomeStep3Fragment", "LocationSettingsRequest startResolutionForResult ", e);
                                    }
                                }
                            });
                        }
                        break;
                    // The settings cannot be fixed by a dialog here, so the click falls back to
                    // the system location screen.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("WelcomeStep3Fragment", "onResult LocationSettingsStatus SETTINGS_CHANGE_UNAVAILABLE");
                        setLocationNotOK();
                        setOpenLocationSettingsOnClick();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The last client lives until the fragment itself is destroyed, not just its view.
        super.onDestroy();
        // Disconnects the client of the last view created.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * A click on the button then opens the system location screen.
     */
    private void setOpenLocationSettingsOnClick() {
        // The listener set here sends no analytics event, unlike the one from onCreateView.
        if (mButSettings != null) {
            mButSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocationSettings();
                }
            });
        }
    }

    private void openLocationSettings() {
        // Opens the system location source screen; the request code is shared with the resolution
        // dialog so the return path runs the same recheck.
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // We want to listen for a result so we know to check again the location settings
        startActivityForResult(settingsIntent, REQUEST_RESOLVE_SETTINGS);
    }

    /**
     * Shows the enabled text on a transparent background.
     */
    private void setLocationOK() {
        locationOK = true;
        if (mButSettings != null) {
            mButSettings.setText(R.string.but_location_services_enabled);
            mButSettings.setBackgroundResource(R.drawable.transparent);
        }
    }

    /**
     * Shows the settings prompt on a gray button background.
     */
    private void setLocationNotOK() {
        locationOK = false;
        if (mButSettings != null) {
            mButSettings.setText(R.string.but_location_settings);
            mButSettings.setBackgroundResource(R.drawable.bm_gray_button_background);
        }
    }

    /**
     * Does nothing; while disconnected, the guards in onResume and onActivityResult skip their
     * checks.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Any connection failure leads to an availability check instead of using the given result.
        alertGooglePlayServicesUnavailable();
    }

    private void alertGooglePlayServicesUnavailable() {
        // Only SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED and SERVICE_DISABLED show the
        // error dialog; for every other status, SUCCESS included, the failure passes silently.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), status, REQUEST_GOOGLE_PLAY_SERVICES);
                errorDialog.show();
                break;
        }
        return;
    }
}
