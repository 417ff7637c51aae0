/*
 * Shows one image loaded from a URL. newInstance stores the URL in the arguments, onCreate reads
 * it back, and onCreateView passes it to Picasso.
 */
package be.minozo.minozo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.minozo.minozo.R;

import com.squareup.picasso.Picasso;

public class ImageViewFragment extends Fragment {

    private String mUrl;

    public static ImageViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUrl = getArguments().getString("URL");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of frag_imageview to be an ImageView, which is returned
        // directly as the fragment's view.
        ImageView iv = (ImageView) inflater.inflate(R.layout.frag_imageview, container, false);

        // Picasso loads asynchronously, so the view is returned before the image arrives.
        Picasso.with(getContext()).load(mUrl).into(iv);

        return iv;
    }
}
