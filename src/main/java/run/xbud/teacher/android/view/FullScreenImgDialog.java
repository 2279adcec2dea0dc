/*
 * Full-screen dialog fragment that shows one image from a URL on a black background and closes
 * when tapped. newInstance stores the URL in the fragment's arguments, onCreate picks a
 * full-screen theme, and onCreateView builds the ImageView in code and hands it to ImageLoadUtils
 * together with that URL.
 */
package run.xbud.teacher.android.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import run.xbud.teacher.android.utils.ImageLoadUtils;

/**
 * Shows one image over the whole screen; a tap closes it.
 */
public class FullScreenImgDialog extends DialogFragment {

    private static final String EXTRA_URL = "extra_url";

    /**
     * The URL lives in the arguments rather than in a field because the framework restores a
     * fragment's arguments when it recreates the fragment. onCreateView reads it back through
     * requireArguments.
     */
    public static FullScreenImgDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        FullScreenImgDialog dialog = new FullScreenImgDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(requireContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        ImageLoadUtils.newInstance().load(imageView, requireArguments().getString(EXTRA_URL));
        return imageView;
    }
}
