/*
 * Displays a single hotspot comment with its title, content, author name and an optional circular
 * avatar. newInstance stores the comment in the arguments, onCreate reads it back into mComment,
 * and onCreateView inflates the layout, applies fonts and fills the views from that comment.
 */
package be.minozo.minozo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.picasso.CircleTransform;
import be.minozo.minozo.utils.Fonts;

import com.squareup.picasso.Picasso;

public class CommentFragment extends Fragment {

    private Hotspot.Comment mComment;

    public static CommentFragment newInstance(Hotspot.Comment comment) {
        Bundle args = new Bundle();
        args.putParcelable("comment", comment);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments holds the comment only when the fragment was built through newInstance, and
        // the key must match the one used there.
        mComment = getArguments().getParcelable("comment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_comment, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // Title, content and author each get their own typeface from Fonts.
        tvTitle.setTypeface(Fonts.MontserratRegular(getContext()));

        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setTypeface(Fonts.DroidSerifRegular(getContext()));

        TextView tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
        tvAuthor.setTypeface(Fonts.MontserratLight(getContext()));

        ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        // A null or empty avatar URL hides the image view entirely, so the layout leaves no empty
        // space for it.
        if (TextUtils.isEmpty(mComment.getAuthorAvatarUrl())) {
            ivAvatar.setVisibility(View.GONE);
        } else {
            ivAvatar.setVisibility(View.VISIBLE);
            // Picasso loads the avatar asynchronously and CircleTransform crops it to a circle
            // before it is shown.
            Picasso.with(getContext()).load(mComment.getAuthorAvatarUrl()).transform(new CircleTransform()).into(ivAvatar);
        }

        // A null or empty name, title or content leaves its text view blank.
        if (!TextUtils.isEmpty(mComment.getAuthorName())) {
            tvAuthor.setText(mComment.getAuthorName());
        } else {
            tvAuthor.setText("");
        }

        if (!TextUtils.isEmpty(mComment.getTitle())) {
            tvTitle.setText(mComment.getTitle());
        } else {
            tvTitle.setText("");
        }
        if (!TextUtils.isEmpty(mComment.getContent())) {
            tvContent.setText(mComment.getContent());
        } else {
            tvContent.setText("");
        }

        return view;
    }


}
