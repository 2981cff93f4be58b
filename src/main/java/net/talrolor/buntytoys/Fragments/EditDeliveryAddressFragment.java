package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pnikosis.materialishprogress.ProgressWheel;

import net.talrolor.buntytoys.R;

/**
 * Holds only the address list view and a progress wheel; no adapter or data loading is attached
 * here.
 */
public class EditDeliveryAddressFragment extends Fragment {

    RecyclerView recyclerview_addressList;
    com.pnikosis.materialishprogress.ProgressWheel progressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_edit_delivery_address,container,false);

        recyclerview_addressList=(RecyclerView)view.findViewById(R.id.recyclerview_addressList);
        progressWheel=(ProgressWheel)view.findViewById(R.id.progressWheel);



        return view;
    }
}
