/*
 * Binds a list of subcategory records to recycled rows, one row per list entry. onCreateViewHolder
 * inflates a row and wraps it in MyHolder, which finds the image and name views once.
 * onBindViewHolder then fills them for the given position.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.buntytoys.PojoClass.PojoForCategoryList;
import net.talrolor.buntytoys.R;

/**
 * Shows each subcategory's name and image (Glide) in the home list item layout.
 */
public class AdapterForCategoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PojoForCategoryList> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public AdapterForCategoryList(Context context, List<PojoForCategoryList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list object rather than a copy, so later changes to it show only
        // after the adapter is notified.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only MyHolder, whatever the view type.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.list_name.setText(data.get(position).getName());
        // Glide starts a new load into the reused image view, replacing the load made for its
        // earlier row.
        Glide.with(context).load(data.get(position).getImage()).into(myHolder.category_image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView list_name;

        public MyHolder(View itemView) {
            super(itemView);
            category_image = (ImageView) itemView.findViewById(R.id.category_image);
            list_name = (TextView) itemView.findViewById(R.id.list_name);
        }
    }
}
