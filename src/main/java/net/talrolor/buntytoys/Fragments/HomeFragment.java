/*
 * Shows a fixed list of three bundled images and opens the category list when any row is tapped.
 * The images are drawable resource ids put into a list each time the view is built. Taps reach
 * RecyclerTouchListener's ClickListener, which pushes CategoryListFragment into the content frame
 * on the back stack.
 */
package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.talrolor.buntytoys.Adapter.AdapterForImageList;
import net.talrolor.buntytoys.ClickListener;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.RecyclerTouchListener;

public class HomeFragment extends Fragment {

    RecyclerView recyclerview_home;
    ArrayList<Integer> arrayListImage = new ArrayList<>();
    AdapterForImageList adapterForImageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerview_home = (RecyclerView) view.findViewById(R.id.recyclerview_home);

        // The list is a field, so it outlives the view; without clearing, returning from the back
        // stack would rebuild the view and append three more ids each time.
        arrayListImage.clear();
        arrayListImage.add(R.drawable.home_image_1);
        arrayListImage.add(R.drawable.home_image_2);
        arrayListImage.add(R.drawable.home_image_3);

        adapterForImageList = new AdapterForImageList(getActivity(), arrayListImage);
        recyclerview_home.setAdapter(adapterForImageList);
        recyclerview_home.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerview_home.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerview_home, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tapped position is ignored, so every row opens the same category list.
                CategoryListFragment categoryListFragment = new CategoryListFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, categoryListFragment);
                fragmentTransaction.addToBackStack(null);
                // Commits even after state is saved; such a transaction is not restored if the
                // activity is recreated.
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }
}
