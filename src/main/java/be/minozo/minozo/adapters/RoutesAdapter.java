/*
 * Shows routes in a list, binding each route's title, distance and background image into a
 * recycled list_item_route row. updateRoutes swaps in a copied list and tells the list view to
 * redraw.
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
import be.minozo.minozo.models.Route;
import be.minozo.minozo.utils.Fonts;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RoutesAdapter extends BaseAdapter {

    private Context mContext;
    private List<Route> mRoutes;

    public RoutesAdapter(Context context) {
        mContext = context;
        mRoutes = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mRoutes.size();
    }

    @Override
    public Route getItem(int position) {
        return mRoutes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no row to recycle; otherwise the old row's views are
        // overwritten below.
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_route, null);
        }

        Route route = mRoutes.get(position);

        TextView name = (TextView) convertView.findViewById(R.id.tvRouteName);
        name.setText(route.getTitle());
        name.setTypeface(Fonts.MontserratSemiBold(mContext));

        TextView distance = (TextView) convertView.findViewById(R.id.tvRouteDistance);
        distance.setText(route.getDistance());
        distance.setTypeface(Fonts.MontserratSemiBold(mContext));

        ImageView background = (ImageView) convertView.findViewById(R.id.ivRouteBackground);
        // TextUtils.isEmpty is true for both null and "", so in either case the image is cleared.
        if(TextUtils.isEmpty(route.getVisual())) {
            // A recycled row may still have a Picasso load pending from an earlier route;
            // cancelling it stops that image from arriving later over this row's empty background.
            Picasso.with(mContext).cancelRequest(background);
            background.setImageDrawable(null);
        } else {
            Picasso.with(mContext).load(route.getVisual()).into(background);
        }

        return convertView;
    }

    public void updateRoutes(List<Route> routes) {
        // Copies the list, so changes the caller makes afterwards aren't shown until the next
        // update.
        mRoutes = new ArrayList<>(routes);

        notifyDataSetChanged();
    }
}
