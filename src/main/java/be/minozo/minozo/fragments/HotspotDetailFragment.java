/*
 * Shows one hotspot's detail screen: a static map with its pin, header images, text, opening
 * hours, contact details, links, related articles and comments, plus like and share actions. The
 * hotspot passed in the arguments supplies the slug for a network fetch and the first map
 * position, and the fetched hotspot then replaces it while updateUI fills every widget from it.
 * Visibility moves through three states: loading when the view is built, error on a failed or
 * bodiless response, and finished just before updateUI runs. The embedded MapView is created in
 * onCreateView, and the fragment forwards its own lifecycle callbacks to it.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.adapters.CommentPagerAdapter;
import be.minozo.minozo.adapters.ImageViewPagerAdapter;
import be.minozo.minozo.api.MinozoService;
import be.minozo.minozo.databinding.FragHotspotDetailBinding;
import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.models.OpeningHour;
import be.minozo.minozo.storage.LikesManager;
import be.minozo.minozo.utils.Fonts;
import be.minozo.minozo.utils.Pixels;
import be.minozo.minozo.widgets.ErrorWidget;
import be.minozo.minozo.widgets.LoadingWidget;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapsInitializer;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.Response;

public class HotspotDetailFragment extends BaseMainFragment {

    /**
     * Argument key for the parcelled Hotspot; both onCreate and onCreateView read it.
     */
    public static final String KEY_HOTSPOT = "hotspot";
    FragHotspotDetailBinding mBinding;
    /**
     * True only between onCreateView and onDestroyView; updateUI returns at once when it is false,
     * so a fetch that finishes after the view is gone does not touch widgets.
     */
    private boolean inView = false;
    private LatLng mLatLng;
    /**
     * mHotspotParameter is the hotspot from the arguments, used for its slug; mHotspot is the one
     * on screen, taken from the arguments in onCreateView and then replaced by each fetched
     * result.
     */
    private Hotspot mHotspot, mHotspotParameter;

    private LoadingWidget mLoadingWidget;
    private ErrorWidget mErrorWidget;
    private MapboxMap map;

    private MapView mapView;
    private Tracker mTracker;

    /**
     * Stores the hotspot in the arguments so it survives recreation; onCreateView reads its slug
     * and coordinates, so it has to be a real hotspot.
     */
    public static HotspotDetailFragment newInstance(Hotspot hotspot) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_HOTSPOT, hotspot);
        HotspotDetailFragment fragment = new HotspotDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor for the framework to use when it recreates the fragment; all
     * state comes from the arguments instead.
     */
    public HotspotDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().keySet().contains(KEY_HOTSPOT)) {
            mHotspotParameter = getArguments().getParcelable(KEY_HOTSPOT);
        }

        // The Mapbox account is started here, before onCreateView builds the MapView.
        MapboxAccountManager.start(getContext(), getString(R.string.access_token));
    }

    /**
     * Requests the full hotspot by the argument's slug; Retrofit calls back asynchronously, and a
     * failure shows the error widget, whose retry button calls this again with the same saved
     * state.
     */
    private void loadData(final Bundle savedInstanceState) {
        MinozoService service = (((MinozoApplication)getContext().getApplicationContext()).getService());

        service.fetchHotspot(mHotspotParameter.getSlug())
                .enqueue(new Callback<Hotspot>() {

                    @Override
                    public void onResponse(Response<Hotspot> response) {
                        // An error response comes without a body and shows the error state,
                        // keeping the hotspot shown so far.
                        if (response.body() == null) {
                            setErrorState();
                            return;
                        }
                        // Visibilities are reset before updateUI, so the per-field choices
                        // updateUI makes (intro, wifi, related articles, comments) win.
                        setFinishedLoadingState();
                        mHotspot = response.body();
                        updateUI(savedInstanceState);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setErrorState();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        inView = true;

        // Get the shared Analytics tracker
        mTracker = ((MinozoApplication)getContext().getApplicationContext()).getDefaultTracker();
        // The screen name is "Hotspot: " followed by the argument's slug, sent once each time the
        // view is created.
        mTracker.setScreenName("Hotspot: " + mHotspotParameter.getSlug());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mBinding = DataBindingUtil.inflate(inflater, R.layout.frag_hotspot_detail, container, false);

        MapsInitializer.initialize(getContext());

        // Apply font theming
        mBinding.tvHotspotTitle.setTypeface(Fonts.MontserratRegular(getContext()));
        mBinding.tvHotspotCategory.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvHotspotIntro.setTypeface(Fonts.DroidSerifBold(getContext()));
        mBinding.tvHotspotDescription.setTypeface(Fonts.DroidSerifRegular(getContext()));
        mBinding.tvOpeningHoursTitle.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvAddressTitle.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvAddress.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvPhoneTitle.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvPhone.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvEmailTitle.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvEmail.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvLinksTitle.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.tvRelatedArticlesTitle.setTypeface(Fonts.MontserratLight(getContext()));
        mBinding.btnShare.setTypeface(Fonts.MontserratRegular(getContext()));
        // The like button flips the stored like and its icon; see toggleLike.
        mBinding.fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        mBinding.tvFreeWifi.setTypeface(Fonts.MontserratRegular(getContext()));

        // Get components
        mLoadingWidget = mBinding.loadingWidget;
        mErrorWidget = mBinding.errorWidget;

        // Set callback for loading error retry button
        mErrorWidget.setOnRetryButtonClickedListener(new ErrorWidget.OnRetryButtonClickedListener() {
            @Override
            public void onRetryButtonClicked() {
                loadData(savedInstanceState);
            }
        });

        // Order matters: the loading state hides the content, the fetch starts, and updateUI runs
        // on whatever mHotspot already holds. On a first view it is still null, so nothing is
        // filled; on a view recreated from the back stack the earlier fetched hotspot refills the
        // widgets while they stay hidden.
        setLoadingState();
        loadData(savedInstanceState);
        updateUI(savedInstanceState);

        // Keep parent views from intercepting touches that start on the image pager
        mBinding.imgViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Get the action that was done on this touch event
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Check if the view is a ViewGroup
                        if (v instanceof ViewGroup) {
                            ((ViewGroup) v).requestDisallowInterceptTouchEvent(true); //Disallow the touch request for parent scroll on touch of child view
                        }
                    }
                }
                // Returning false leaves the event to the pager itself, so swiping still works;
                // only the parents are blocked.
                return false;
            }
        });

        // Get hotspot from arguments bundle
        mHotspot = getArguments().getParcelable(KEY_HOTSPOT);

        // Create map options
        MapboxMapOptions options = new MapboxMapOptions();
        // mHotspot now holds the argument hotspot again, and both these options and the map
        // callback below read its coordinates.
        options.styleUrl("mapbox://styles/mapbox/outdoors-v9");
        LatLng positie = new LatLng(mHotspot.getLatitude(), mHotspot.getLongitude());
        // With every gesture off the map acts as a static preview; taps still reach the click
        // listeners set in onMapReady.
        options.rotateGesturesEnabled(false);
        options.scrollGesturesEnabled(false);
        options.tiltGesturesEnabled(false);
        options.zoomGesturesEnabled(false);

        // Create camera position
        options.camera(
                new CameraPosition.Builder()
                        .target(positie)
                        .zoom(15)
                        .build()
        );

        // Create map. A view recreated from the back stack replaces the MapView; the old one is
        // destroyed here.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = mBinding.mapContainer;
        // The saved state goes to the MapView here, before getMapAsync and before any forwarded
        // lifecycle call.
        mapView.onCreate(savedInstanceState);

        // Runs once the map is ready, which may be after the fetch has replaced mHotspot, so the
        // pin and camera use whichever hotspot is current then.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map = mapboxMap;
                IconFactory iconFactory = IconFactory.getInstance(getContext());
                Drawable iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.place_marker_black);
                // The pin drawable is resized before it becomes the marker icon.
                iconDrawable = resize(iconDrawable);
                Icon icon = iconFactory.fromDrawable(iconDrawable);
                mapboxMap.addMarker(new MarkerOptions()
                        .position(new LatLng(mHotspot.getLatitude(), mHotspot.getLongitude()))
                        .title(mHotspot.getTitle())
                        .icon(icon));

                CameraPosition cameraPosition;
                // The camera aims 0.004 degrees south of the pin, so with north up the pin sits
                // above the map's centre; a hotspot at latitude 51.054 gives a target of 51.050.
                // This replaces the target set in the options.
                mLatLng = new LatLng(
                        mHotspot.getLatitude() - 0.004,
                        mHotspot.getLongitude());

                cameraPosition = new CameraPosition.Builder()
                        .target(mLatLng)
                        .zoom(15)
                        .build();
                mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // When the map is clicked
                mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("button")
                                .setAction("touch")
                                .setLabel("Map View")
                                .build());

                        // Opens the search map with a one-item list holding only this hotspot,
                        // titled with its name.
                        navigateToFragment(
                                CategorySearchMapFragment.newInstance(
                                        mHotspot.getTitle(),
                                        Arrays.asList(mHotspot)));
                    }
                });

                // When a marker is clicked
                mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("button")
                                .setAction("touch")
                                .setLabel("Map View")
                                .build());

                        navigateToFragment(
                                CategorySearchMapFragment.newInstance(
                                        mHotspot.getTitle(),
                                        Arrays.asList(mHotspot)));
                        // Returning true consumes the marker click, so Mapbox skips its default
                        // marker handling and only the navigation happens.
                        return true;
                    }
                });
            }
        });

        // Tapping the address or its title opens the same one-hotspot map as the map and marker
        // clicks, but sends no analytics event.
        mBinding.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToFragment(
                        CategorySearchMapFragment.newInstance(
                                mHotspot.getTitle(),
                                Arrays.asList(mHotspot)));
            }
        });

        mBinding.tvAddressTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToFragment(
                        CategorySearchMapFragment.newInstance(
                                mHotspot.getTitle(),
                                Arrays.asList(mHotspot)));
            }
        });

        return mBinding.getRoot();
    }

    /**
     * Copies each field of mHotspot into the bound views and wires their click handlers. It can
     * run more than once per view, from onCreateView and from each successful fetch, so the parts
     * that build child views clear them first.
     */
    private void updateUI(final Bundle savedInstanceState) {
        if (!inView || mBinding == null || mHotspot == null) {
            return;
        }

        if (getActivity() != null) {
            getActivity().setTitle(mHotspot.getTitle());
        }

        // Consume clicks on the info container so they don't reach views underneath
        mBinding.infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing, but stop the click event from passing through
            }
        });

        // Set title
        mBinding.tvHotspotTitle.setText(mHotspot.getTitle());

        // Set category
        mBinding.tvHotspotCategory.setText(mHotspot.getFirstCategory());

        // Set description
        mBinding.tvHotspotDescription.setText(mHotspot.getContent());

        // Set optional intro
        mBinding.tvHotspotIntro.setText(mHotspot.getDescription());
        if (TextUtils.isEmpty(mHotspot.getDescription())) {
            mBinding.tvHotspotIntro.setVisibility(View.GONE);
        } else {
            mBinding.tvHotspotIntro.setVisibility(View.VISIBLE);
        }

        // Set opening hours
        LinearLayout openingHoursLayout = mBinding.layoutOpeningHours;
        // Cleared first because updateUI can run twice on one view; otherwise the days would be
        // appended again.
        openingHoursLayout.removeAllViews();

        // Each day is looked up in the opening-hours map by its string resource id, so the map's
        // keys must be exactly these ids; each day adds a title line and an hours line, fourteen
        // views in all.
        int[] days = new int[]{R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};
        Map<Integer, List<OpeningHour>> openingHours = mHotspot.getOpeningHours();
        for (int key : days) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(getContext().getString(key));
            tvTitle.setTextSize(12);
            tvTitle.setLineSpacing(Pixels.convertDpToPixel(3), 1);
            tvTitle.setTextColor(getResources().getColor(R.color.darktext));
            tvTitle.setTypeface(Fonts.MontserratLight(getContext()));
            tvTitle.setPadding(0, (int) Pixels.convertDpToPixel(10), 0, 0);
            openingHoursLayout.addView(tvTitle);

            String openingHourText = "";
            // An empty list for a day shows the closed text; several entries are joined with a
            // spaced bullet, so entries A and B give "A  •  B".
            if (openingHours.get(key).isEmpty()) {
                openingHourText = getString(R.string.closed);
            } else {

                for (OpeningHour openingHour : openingHours.get(key)) {
                    if (openingHourText.length() == 0) {
                        openingHourText = openingHour.toString(getString(R.string.closed));
                    } else {
                        openingHourText += "  \u2022  " + openingHour.toString(getString(R.string.closed));
                    }
                }

            }

            TextView tv = new TextView(getContext());
            tv.setText(openingHourText);

            // The hours line turns reddish only when its whole text equals the closed string,
            // which covers an empty day and a day whose single entry formats as closed.
            if (tv.getText().toString().equals(getContext().getString(R.string.closed))) {
                tv.setTextColor(Color.argb(0xff, 235, 135, 119));
            } else {
                tv.setTextColor(getResources().getColor(R.color.mediumgray));
            }

            tv.setTextSize(10);
            tv.setLineSpacing(Pixels.convertDpToPixel(3), 1);
            tv.setTypeface(Fonts.MontserratLight(getContext()));
            // This top padding is 10 raw pixels, while the day title above uses 10 dp.
            tv.setPadding(0, 10, 0, 0);
            openingHoursLayout.addView(tv);
        }

        // Makes links inside the description text tappable.
        mBinding.tvHotspotDescription.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvAddress.setText(mHotspot.getFullAddressString());

        // Set phone
        if (TextUtils.isEmpty(mHotspot.getPhone())) {
            ((View) mBinding.tvPhoneTitle.getParent()).setVisibility(View.GONE);
        } else {
            mBinding.tvPhone.setText(mHotspot.getPhone());
            mBinding.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("link")
                            .setAction("touch")
                            .setLabel("Phone")
                            .build());

                    // ACTION_DIAL only opens the dialler with the number filled in, so no call
                    // permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mHotspot.getPhone()));
                    startActivity(callIntent);
                }
            });
        }

        // Set email
        if (TextUtils.isEmpty(mHotspot.getEmail())) {
            ((View) mBinding.tvEmail.getParent()).setVisibility(View.GONE);
        } else {
            mBinding.tvEmail.setText(mHotspot.getEmail());
            mBinding.tvEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("link")
                            .setAction("touch")
                            .setLabel("Email")
                            .build());

                    // A mailto URI with ACTION_VIEW opens an email app addressed to the hotspot.
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                    emailIntent.setData(Uri.parse("mailto:" + mHotspot.getEmail()));
                    startActivity(emailIntent);
                }
            });
        }

        // Check if the hotspot has links
        if (mHotspot.getLinks() == null || mHotspot.getLinks().size() == 0) {
            ((View) mBinding.tvLinksTitle.getParent()).setVisibility(View.GONE);
        } else {
            ViewGroup container = (ViewGroup) mBinding.tvLinksTitle.getParent();

            // Get links
            TextView tv;
            // At most three links are shown, in the order the map's key set yields them; each key
            // is the visible label and its value the URL opened on tap. With two links, max is 2.
            Set<String> keyset = mHotspot.getLinks().keySet();
            List<String> keys = new ArrayList<>(keyset);
            int max;

            if (keys.size() < 3) {
                max = keys.size();
            } else {
                max = 3;
            }

            for (int i = 0; i < max; i++) {
                final String key = keys.get(i);
                final String url = mHotspot.getLinks().get(key);
                tv = null;

                // Index i picks one of the three fixed link views in the layout.
                switch (i) {
                    case 0:
                        tv = (TextView) container.findViewById(R.id.tvLink1);
                        break;
                    case 1:
                        tv = (TextView) container.findViewById(R.id.tvLink2);
                        break;
                    case 2:
                        tv = (TextView) container.findViewById(R.id.tvLink3);
                    default:
                        break;
                }

                tv.setText(key);
                tv.setTypeface(Fonts.MontserratLight(getContext()));
                tv.setClickable(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("link")
                                .setAction("touch")
                                .setLabel(key)
                                .build());

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
            }

            // Unused slots are hidden from the third down, so one link hides tvLink3 and tvLink2.
            if (max < 3) {
                container.findViewById(R.id.tvLink3).setVisibility(View.GONE);
            }

            if (max < 2) {
                container.findViewById(R.id.tvLink2).setVisibility(View.GONE);
            }

            if (max < 1) {
                container.findViewById(R.id.tvLink1).setVisibility(View.GONE);
            }
        }

        // Shares the hotspot's URL as plain text through the system chooser; the analytics value
        // needs getId() to parse as a long.
        mBinding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("button")
                        .setAction("touch")
                        .setLabel("Share Hotspot")
                        .setValue(Long.parseLong(mHotspot.getId()))
                        .build());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mHotspot.getUrl());
                sendIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(sendIntent, getString(R.string.but_share_hotspot));
                startActivity(chooser);
            }
        });

        // Check liked state
        LikesManager likesManager = (((MinozoApplication)getContext().getApplicationContext()).getLikesManager());
        // The button icon follows the stored like state on every refresh.
        if (likesManager.isLiked(mHotspot)) {
            mBinding.fabLike.setImageResource(R.drawable.fab_ic_like);
        } else {
            mBinding.fabLike.setImageResource(R.drawable.fab_ic_unlike);
        }

        mBinding.tvFreeWifi.setVisibility(mHotspot.hasWifi() ? View.VISIBLE : View.GONE);

        // Set correct category icon
        Category cat = Category.forId(mHotspot.getFirstCategoryId());
        // An unknown category id leaves the icon view as it was.
        if (cat != null) {
            mBinding.ivHotspotCategoryColor.setImageResource(cat.getIcon());
        }

        // Load Fragment with images for HeaderView
        List<String> imgUrls = new ArrayList<String>();

        // The hero image comes first, then the other images; with no hero image the list stays
        // empty and no adapter is set, so the other images are not shown either.
        if (!TextUtils.isEmpty(mHotspot.getHeroImage())) {
            imgUrls.add(mHotspot.getHeroImage());
            imgUrls.addAll(mHotspot.getImages());
        }

        if (imgUrls.size() > 0) {
            ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(getChildFragmentManager(), imgUrls);
            mBinding.imgViewpager.setAdapter(imageViewPagerAdapter);
            mBinding.viewpagerindicator.setViewPager(mBinding.imgViewpager);
            // Starts the indicator on the first page.
            mBinding.viewpagerindicator.updateUI(0);

        }

        // Check if the hotspot has related articles
        if (mHotspot.getRelatedArticles() != null && mHotspot.getRelatedArticles().size() > 0) {
            // Articles are appended to the container one inflated row each, after its title, the
            // first child; the rows of an earlier updateUI are removed first.
            mBinding.relatedArticlesContainer.setVisibility(View.VISIBLE);
            mBinding.relatedArticlesContainer.removeViews(1, mBinding.relatedArticlesContainer.getChildCount() - 1);

            for (final Hotspot.RelatedArticle relatedArticle : mHotspot.getRelatedArticles()) {
                View layout = View.inflate(getContext(), R.layout.list_item_related_article, null);

                // Get tv and set stuff
                TextView tv = (TextView) layout.findViewById(R.id.tv);
                tv.setTypeface(Fonts.MontserratRegular(getContext()));
                tv.setText(relatedArticle.getTitle());
                tv.setClickable(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(relatedArticle.getLink()));
                        startActivity(intent);
                    }
                });

                tv.setPadding((int) Pixels.convertDpToPixel(24), (int) Pixels.convertDpToPixel(8), (int) Pixels.convertDpToPixel(24), (int) Pixels.convertDpToPixel(8));

                // Add view to linear layout
                mBinding.relatedArticlesContainer.addView(layout);
            }
        } else {
            mBinding.relatedArticlesContainer.setVisibility(View.GONE);
        }

        // Check if the hotspot has comments
        if (mHotspot.getComments() != null && mHotspot.getComments().size() > 0) {
            mBinding.commentsViewPager.setVisibility(View.VISIBLE);

            // A new adapter replaces any earlier one on each refresh.
            CommentPagerAdapter adapter = new CommentPagerAdapter(getChildFragmentManager(), mHotspot.getComments());
            mBinding.commentsViewPager.setAdapter(adapter);
        } else {
            mBinding.commentsViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops later fetch callbacks from refilling the widgets of the destroyed view; the
        // binding itself is kept.
        inView = false;
    }

    /**
     * Scales the bitmap to 48 by 72 pixels without filtering; the drawable has to be a
     * BitmapDrawable for the cast.
     */
    private Drawable resize(Drawable image) {
        Bitmap bitmapResized = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), 48, 72, false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }

    /**
     * Flips the stored like for the hotspot on screen: it logs a Like or Dislike event with the id
     * as its value, updates the store, swaps the button icon and shows a short snackbar.
     */
    private void toggleLike() {
        LikesManager likesManager = ((MinozoApplication)getContext().getApplicationContext()).getLikesManager();

        if (likesManager.isLiked(mHotspot)) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("button")
                    .setAction("touch")
                    .setLabel("Dislike")
                    .setValue(Long.parseLong(mHotspot.getId()))
                    .build());

            likesManager.unlike(mHotspot);
            mBinding.fabLike.setImageResource(R.drawable.fab_ic_unlike);
            Snackbar.make(mBinding.getRoot(), R.string.snack_hotspot_unliked, Snackbar.LENGTH_SHORT).show();
        } else {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("button")
                    .setAction("touch")
                    .setLabel("Like")
                    .setValue(Long.parseLong(mHotspot.getId()))
                    .build());

            likesManager.like(mHotspot);
            mBinding.fabLike.setImageResource(R.drawable.fab_ic_like);
            Snackbar.make(mBinding.getRoot(), R.string.snack_hotspot_liked, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getTitle(Context context) {
        // Falls back to a fixed label until a hotspot is known.
        return mHotspot == null ? "Hotspot" : mHotspot.getTitle();
    }

    /**
     * Shows only the loading widget and hides the content; related articles are hidden too, while
     * the intro, links and comments keep whatever visibility they had.
     */
    private void setLoadingState() {
        mLoadingWidget.setVisibility(View.VISIBLE);
        mErrorWidget.setVisibility(View.GONE);

        mBinding.tvHotspotTitle.setVisibility(View.GONE);
        mBinding.tvHotspotCategory.setVisibility(View.GONE);
        mBinding.tvHotspotDescription.setVisibility(View.GONE);
        mBinding.fabLike.setVisibility(View.GONE);
        mBinding.getRoot().findViewById(R.id.details_container).setVisibility(View.GONE);
        mBinding.btnShare.setVisibility(View.GONE);
        mBinding.ivHotspotCategoryColor.setVisibility(View.GONE);
        mBinding.tvFreeWifi.setVisibility(View.GONE);
        mBinding.relatedArticlesContainer.setVisibility(View.GONE);
    }

    /**
     * Reuses the loading state to hide the content, then swaps the loading widget for the error
     * widget and its retry button.
     */
    private void setErrorState() {
        setLoadingState();
        mLoadingWidget.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the content but leaves related articles to updateUI, which runs next and decides
     * from the data; the wifi line shown here is also set again there.
     */
    private void setFinishedLoadingState() {
        mLoadingWidget.setVisibility(View.GONE);
        mErrorWidget.setVisibility(View.GONE);

        mBinding.tvHotspotTitle.setVisibility(View.VISIBLE);
        mBinding.tvHotspotCategory.setVisibility(View.VISIBLE);
        mBinding.tvHotspotDescription.setVisibility(View.VISIBLE);
        mBinding.fabLike.setVisibility(View.VISIBLE);
        mBinding.getRoot().findViewById(R.id.details_container).setVisibility(View.VISIBLE);
        mBinding.btnShare.setVisibility(View.VISIBLE);
        mBinding.tvFreeWifi.setVisibility(View.VISIBLE);

        mBinding.ivHotspotCategoryColor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls passed on; mapView is set in onCreateView,
        // which the framework runs before onResume.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed when the fragment itself ends; a MapView replaced on view
        // recreation is destroyed in onCreateView instead.
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the map's state into the fragment's bundle, which comes back as savedInstanceState
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

}
