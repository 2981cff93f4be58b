/*
 * Shows one image whose address arrives as the string argument image, loaded by Glide into the
 * layout's image view.
 */
package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.talrolor.buntytoys.R;

public class ViewImageFragment extends Fragment {

    ImageView image_product;
    String image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_image, container, false);

        image_product = (ImageView) view.findViewById(R.id.image_product);

        Bundle bundle = this.getArguments();
        // Without arguments nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if (bundle != null) {
            image = bundle.getString("image");
            // Passing the activity to Glide.with ties the load to that activity's lifecycle.
            Glide.with(getActivity()).load(image).into(image_product);
        }

        return view;
    }
}
