/*
 * Resolves data binding layouts to their binding classes. getDataBinder binds a single root view
 * for either of two layout ids and returns null for any other id. getLayoutId turns a layout tag
 * back into its layout id, with 0 for an unknown tag. Multi-view roots and BR id names are not
 * mapped, so those two methods always return null.
 */
package android.databinding;

import android.view.View;

import be.minozo.minozo.R;
import be.minozo.minozo.databinding.FragHotspotDetailBinding;
import be.minozo.minozo.databinding.FragRouteDetailBinding;

/**
 * Generated per app by the data binding compiler: maps the binding layouts to their binding classes.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.frag_hotspot_detail) {
            return FragHotspotDetailBinding.bind(view);
        }
        if (layoutId == R.layout.frag_route_detail) {
            return FragRouteDetailBinding.bind(view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/frag_hotspot_detail_0".equals(tag)) {
            return R.layout.frag_hotspot_detail;
        }
        if ("layout/frag_route_detail_0".equals(tag)) {
            return R.layout.frag_route_detail;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
