/*
 * Feeds city rows to a ListView: each row shows the city's title in the semibold font over its
 * visual, which Picasso loads. updateCities swaps in a copy of the given list and redraws, so
 * later changes to the caller's list do not show until the next update.
 */
package be.minozo.minozo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.models.City;
import be.minozo.minozo.utils.Fonts;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCities;

    public CityListAdapter(Context context) {
        mContext = context;
        mCities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; a row is only inflated when the list has none to reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_city, null);
        }

        City city = mCities.get(position);

        TextView name = (TextView) convertView.findViewById(R.id.tvCityName);
        name.setText(city.getTitle());
        name.setTypeface(Fonts.MontserratSemiBold(mContext));

        ImageView background = (ImageView) convertView.findViewById(R.id.ivCityBackground);
        // A recycled row may still hold the previous city's image, so an empty visual clears it
        // instead of leaving the old picture in place.
        if (TextUtils.isEmpty(city.getVisual())) {
            background.setImageDrawable(null);
        } else {
            Picasso.with(mContext).load(city.getVisual()).into(background);
        }

        return convertView;
    }

    public void updateCities(List<City> cities) {
        mCities = new ArrayList<>(cities);

        notifyDataSetChanged();
    }
}
