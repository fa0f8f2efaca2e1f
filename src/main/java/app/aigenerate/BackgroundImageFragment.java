/*
 * Fragment that fills its view with one drawable whose resource id comes from its arguments.
 */
package app.aigenerate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talrovan.magiceraser.R;

public class BackgroundImageFragment extends Fragment {
    public ImageView backgroundImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_image, container, false);

        backgroundImage = view.findViewById(R.id.iv_background_image);

        // Callers must supply arguments: without them getArguments() returns null and this line
        // throws, and a missing key reads as 0.
        int imageResId = getArguments().getInt("background_image");

        backgroundImage.setImageResource(imageResId);

        return view;
    }
}
