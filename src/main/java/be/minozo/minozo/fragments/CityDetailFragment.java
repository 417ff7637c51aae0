/*
 * Shows one city passed in as a Parcelable argument: its title, description and banner image, the
 * most recent hotspot as a featured card, the other recent hotspots as a list, and a grid of
 * category shortcuts. newInstance stores the city in the arguments, onCreate reads it back into
 * mCity, and onCreateView binds every view, wires the category tiles, calls updateUI to fill the
 * views from mCity, and then asks the service for the city's routes. The routes button starts
 * hidden, and only that asynchronous callback can reveal it, and only while inView is true;
 * onResume and onPause toggle inView. Every tap builds a new fragment from mCity or a hotspot and
 * hands it to navigateToFragment.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.api.MinozoService;
import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.City;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.models.Route;
import be.minozo.minozo.utils.Fonts;
import be.minozo.minozo.utils.Pixels;
import be.minozo.minozo.widgets.HotspotListItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;

/**
 * CityDetailFragment is a Fragment displaying information about a city : description, latest hotspots
 */
public class CityDetailFragment extends BaseMainFragment {

    /**
     * Bundle key written by newInstance and read by onCreate; the two must use the same key or
     * mCity stays null.
     */
    private static final String KEY_CITY = "city";

    /**
     * Assigned only in onCreate from the arguments. updateUI and getTitle both treat null as
     * "nothing to show".
     */
    private City mCity;
    // Views
    private TextView mTvCityName;
    private TextView mTvCityGuide;
    private TextView mTvCityDescription;
    private ImageView mIvCityBackground;
    private Button mButCityRoutes;
    private View mFeaturedHotspotContainer;
    private ImageView mIvFeaturedHotspot;
    private TextView mTvFeaturedHotspotTitle;
    private TextView mTvFeaturedHotspotCategory;
    private TextView mTvFeaturedHotspotDescription;
    private TextView mTvFeaturedHotspotDistance;
    private ImageView mIvCategoryColor;
    private ViewGroup mLatestHotspotList;
    private ImageView mIvFeaturedLike;

    /**
     * True only between onResume and onPause. The routes callback checks it, so a response that
     * arrives after the fragment has left the foreground does not change the button.
     */
    private boolean inView = false;

    /**
     * The only path shown that puts a city into the arguments. Use it instead of the constructor
     * so the city can be read back in onCreate.
     */
    public static CityDetailFragment newInstance(City city) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CITY, city);

        CityDetailFragment fragment = new CityDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null only when the fragment was created without newInstance; mCity
        // then stays null.
        if (getArguments() != null) {
            mCity = getArguments().getParcelable(KEY_CITY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Send screen tracking info.
        Tracker t = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
        // The screen name is "City: " followed by the slug. This runs on every onCreateView, so a
        // view that is recreated, for example when the fragment comes back from the back stack,
        // sends another screen hit.
        t.setScreenName("City: " + mCity.getSlug());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        View view = inflater.inflate(R.layout.frag_city_detail, container, false);

        // City name
        mTvCityName = (TextView) view.findViewById(R.id.tvCityName);
        mTvCityName.setTypeface(Fonts.MontserratSemiBold(getContext()));
        // Vous guide
        mTvCityGuide = (TextView) view.findViewById(R.id.tvCityGuide);
        mTvCityGuide.setTypeface(Fonts.MontserratSemiBold(getContext()));
        // Description
        mTvCityDescription = (TextView) view.findViewById(R.id.tvCityDescription);
        mTvCityDescription.setTypeface(Fonts.DroidSerifRegular(getContext()));
        // City background
        mIvCityBackground = (ImageView) view.findViewById(R.id.ivCityBackground);
        // Routes
        mButCityRoutes = (Button) view.findViewById(R.id.btnRoutes);
        mButCityRoutes.setTypeface(Fonts.MontserratLight(getContext()));

        // Latest hotspots title
        TextView tvLatestHotspotsTitle = (TextView) view.findViewById(R.id.tvLatestHotspotsTitle);
        tvLatestHotspotsTitle.setTypeface(Fonts.MontserratLight(getContext()));

        // Featured hotspot (latest)
        mFeaturedHotspotContainer = view.findViewById(R.id.featured_hotspot_container);
        mIvFeaturedHotspot = (ImageView) view.findViewById(R.id.ivFeaturedHotspot);
        mTvFeaturedHotspotTitle = (TextView) view.findViewById(R.id.tvFeaturedHotspotTitle);
        mTvFeaturedHotspotTitle.setTypeface(Fonts.MontserratRegular(getContext()));
        mTvFeaturedHotspotCategory = (TextView) view.findViewById(R.id.tvFeaturedHotspotCategory);
        mTvFeaturedHotspotCategory.setTypeface(Fonts.MontserratLight(getContext()));
        mTvFeaturedHotspotDescription = (TextView) view.findViewById(R.id.tvFeaturedHotspotDescription);
        mTvFeaturedHotspotDescription.setTypeface(Fonts.DroidSerifRegular(getContext()));
        mTvFeaturedHotspotDistance = (TextView) view.findViewById(R.id.tvFeaturedHotspotDistance);
        mTvFeaturedHotspotDistance.setTypeface(Fonts.MontserratLight(getContext()));
        mIvCategoryColor = (ImageView) view.findViewById(R.id.ivFeaturedCategoryColor);
        // List of latest hotspots
        mLatestHotspotList = (ViewGroup) view.findViewById(R.id.latest_hotspots_list);
        mIvFeaturedLike = (ImageView) view.findViewById(R.id.ivFeaturedLike);

        // All Categories buttons
        final TextView tvBeauty = (TextView) view.findViewById(R.id.tvBeauty);
        tvBeauty.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        ViewGroup vg = ((ViewGroup) tvBeauty.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_BEAUTY);
            }
        });

        final TextView tvCoffee = (TextView) view.findViewById(R.id.tvCoffee);
        tvCoffee.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvCoffee.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_COFFEE);
            }
        });

        final TextView tvDeco = (TextView) view.findViewById(R.id.tvDeco);
        tvDeco.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvDeco.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_DECO);
            }
        });

        final TextView tvDrinks = (TextView) view.findViewById(R.id.tvDrinks);
        tvDrinks.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvDrinks.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_DRINKS);
            }
        });

        final TextView tvFashion = (TextView) view.findViewById(R.id.tvFashion);
        tvFashion.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvFashion.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_FASHION);
            }
        });

        final TextView tvFood = (TextView) view.findViewById(R.id.tvFood);
        tvFood.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvFood.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_FOOD);
            }
        });

        final TextView tvSleep = (TextView) view.findViewById(R.id.tvSleep);
        tvSleep.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvSleep.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_SLEEP);
            }
        });

        final TextView tvMylikes = (TextView) view.findViewById(R.id.tvMylikes);
        tvMylikes.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvMylikes.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_MYLIKES);
            }
        });

        final TextView tvAll = (TextView) view.findViewById(R.id.tvAll);
        tvAll.setTypeface(Fonts.MontserratLight(getContext()));
        // clickable
        vg = ((ViewGroup) tvAll.getParent());
        vg.setClickable(true);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCategory(Category.CATEGORY_ID_ALL);
            }
        });

        // Must run after every view field above has been assigned, because updateUI writes to
        // them.
        updateUI();

        // Hide Routes button (will be displayed when we ensure there is at least one route in this city)
        mButCityRoutes.setVisibility(View.GONE);
        // Check if there are any routes in this city (if there are some, mButCityRoutes will be visible)
        MinozoService service = ((MinozoApplication) getActivity().getApplicationContext()).getService();
        // The button stays GONE unless the call succeeds with at least one route and the fragment
        // is still resumed. A failure, an error response without a body or an empty map keeps it
        // hidden.
        service.listRoutesInCity(mCity.getSlug()).enqueue(new Callback<Map<Integer, Route>>() {
            @Override
            public void onResponse(Response<Map<Integer, Route>> response) {
                // The inView check comes first. An error response has no body and an empty map has
                // no routes, and in both cases the button stays GONE.
                if (inView && response.body() != null && response.body().size() > 0) {
                    mButCityRoutes.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // ignore: keep mButCityRoutes hidden
            }
        });

        return view;
    }

    /**
     * Fills the bound views from mCity and does nothing at all when mCity is null. Calling it
     * again is safe: the hotspot list is cleared before it is rebuilt, and each visibility is set
     * explicitly in both branches.
     */
    private void updateUI() {
        if (mCity != null) {
            mTvCityName.setText(mCity.getTitle());

            mTvCityDescription.setText(mCity.getDescription());

            // The label is the but_routes_in string resource, formatted with the city title as its
            // argument.
            mButCityRoutes.setText(getContext().getString(R.string.but_routes_in, mCity.getTitle()));

            mButCityRoutes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToFragment(CityRoutesFragment.newInstance(mCity));
                }
            });

            // An empty or null visual clears the drawable, so no earlier image stays on screen.
            if (TextUtils.isEmpty(mCity.getVisual())) {
                mIvCityBackground.setImageDrawable(null);
            } else {
                // Find screen width in pixels
                Point size = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                int screenWidth = size.x;
                // The bitmap is resized to the full screen width and the height that
                // Pixels.convertDpToPixel returns for 250, then center-cropped. The image
                // therefore fills the banner without distortion, and the full-size original is
                // never held in memory.
                int imageHeight = (int) Pixels.convertDpToPixel(250);
                Picasso.with(getActivity()).load(mCity.getVisual()).resize(screenWidth, imageHeight).centerCrop().into(mIvCityBackground);
            }

            if (mCity.getLatest() != null && mCity.getLatest().size() > 0) {
                // The hotspots come from the values of a map, which has no useful order, so they
                // are copied into a list that can be sorted.
                List<Hotspot> latestHotspots = new ArrayList<>(mCity.getLatest().values());

                // Most recent at the top
                Collections.sort(latestHotspots, new Comparator<Hotspot>() {
                    @Override
                    public int compare(Hotspot h1, Hotspot h2) {
                        // Negating compareTo reverses the natural order. For dates a earlier than
                        // b, compareTo is negative; negated it becomes positive, so b sorts before
                        // a and the newest entry comes first.
                        return h1.getEntry_date().compareTo(h2.getEntry_date()) * -1;
                    }
                });

                // Display latest (most recent) at the top
                final Hotspot featuredHotspot = latestHotspots.get(0);

                mFeaturedHotspotContainer.setVisibility(View.VISIBLE);

                // Picture
                if (TextUtils.isEmpty(featuredHotspot.getHeroImage())) {
                    mIvFeaturedHotspot.setImageDrawable(null);
                } else {
                    Picasso.with(getContext()).load(featuredHotspot.getHeroImage()).into(mIvFeaturedHotspot);
                }

                // Category.forId can return null. In that case the color icon is left unchanged.
                Category hotspotCat = Category.forId(featuredHotspot.getFirstCategoryId());
                if (hotspotCat != null) {
                    mIvCategoryColor.setImageResource(hotspotCat.getIcon());
                }

                mTvFeaturedHotspotTitle.setText(featuredHotspot.getTitle());
                mTvFeaturedHotspotCategory.setText(featuredHotspot.getFirstCategory());
                mTvFeaturedHotspotDescription.setText(featuredHotspot.getExcerpt());

                // A distance above zero is shown as "distance - city". A distance of zero or less
                // shows only the address's city.
                if (featuredHotspot.getDistance(getContext()) > 0) {
                    mTvFeaturedHotspotDistance.setText(featuredHotspot.getDistanceString(getContext()) + " - " + featuredHotspot.getAddress().getCity());
                } else {
                    mTvFeaturedHotspotDistance.setText(featuredHotspot.getAddress().getCity());
                }

                // Show liked icon (if necessary)
                if (((MinozoApplication) getActivity().getApplicationContext()).getLikesManager().isLiked(featuredHotspot)) {
                    mIvFeaturedLike.setVisibility(View.VISIBLE);
                } else {
                    mIvFeaturedLike.setVisibility(View.GONE);
                }

                mFeaturedHotspotContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToHotspot(featuredHotspot);
                    }
                });

                // Remove from the list
                latestHotspots.remove(0);
                // List of 'other' latest hotspots
                mLatestHotspotList.removeAllViews();
                for (Hotspot hotspot : latestHotspots) {

                    // Create widget
                    final HotspotListItem item = new HotspotListItem(getContext());
                    item.setHotspot(hotspot);
                    // Add to list
                    mLatestHotspotList.addView(item);
                    // Click
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigate to hotspot
                            navigateToHotspot(item.getHotspot());
                        }
                    });
                }

            } else {
                // Do not show featured/latest hotspots
                mFeaturedHotspotContainer.setVisibility(View.GONE);
            }

            // Sets the activity title from getTitle, which here is the city title.
            getActivity().setTitle(getTitle(getActivity()));
        }
    }

    @Override
    public String getTitle(Context context) {
        // Returns an empty title while no city is set.
        return mCity == null ? "" : mCity.getTitle();
    }


    private void navigateToHotspot(Hotspot hotspot) {
        navigateToFragment(HotspotDetailFragment.newInstance(hotspot));
    }

    /**
     * Opens the category search scoped to this same city; category is one of the Category id
     * constants used by the tiles.
     */
    private void navigateToCategory(String category) {
        navigateToFragment(CategorySearchFragment.newInstance(mCity, category));
    }

    @Override
    public void onResume() {
        super.onResume();
        inView = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        inView = false;
    }
}
