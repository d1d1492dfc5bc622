/*
 * Builds one detail page from its argument bundle: the asset photo loaded by Glide, a title, and a
 * caption whose shown state lives in the arguments. The bundle survives recreation but the helper
 * field does not, so onCreateView falls back to the shared CaptionHelper. updateCaption writes the
 * state back into the bundle when asked.
 */
package com.mivorio.dev623844.app685256;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the detail screen: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    private CaptionHelper captionHelper;
    private TextView captionView;

    /**
     * The helper is kept only in a field, so a fragment that the framework recreates starts with
     * it null.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionState, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Glide reads the asset through the android_asset file URI, so the stored path is relative
        // to the assets folder.
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photo);
        // The activity's context menu offers wallpaper and share for the photo.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // A fragment restored after recreation has no helper handed to it.
        if (captionHelper == null) {
            captionHelper = CaptionHelper.getInstance(getActivity());
        }
        // The initial visibility comes from the arguments, which hold the last state saved with
        // setState.
        captionHelper.showCaption(captionView, args.getBoolean(ARG_CAPTION_STATE));
        return view;
    }

    /**
     * Shows or hides the caption. With setState the page also keeps the state for the views it
     * makes later, recreation included.
     */
    public void updateCaption(boolean state, boolean setState) {
        if (setState) {
            // Changing the arguments bundle in place is what lets the state survive, because the
            // framework keeps that bundle.
            getArguments().putBoolean(ARG_CAPTION_STATE, state);
        }
        // Before onCreateView the view is null, and only the stored state, if any, changes.
        if (captionView != null) {
            captionHelper.showCaption(captionView, state);
        }
    }
}
