/*
 * Shows a list of Integer values as images through Glide, which treats an Integer model as a
 * drawable resource id. It reuses the home list row layout and hides that layout's name text.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.talrolor.buntytoys.R;

public class AdapterForImageList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One row per entry; the list is kept as a reference, not copied.
     */
    ArrayList<Integer> image = new ArrayList<>();
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    private Context context;

    public AdapterForImageList(Context context, ArrayList<Integer> image) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.image = image;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        // The shared row layout has a name field that this list leaves empty, so it is hidden on
        // each bind.
        myHolder.list_name.setVisibility(View.GONE);
        Glide.with(context).load(image.get(position)).into(myHolder.category_image);
    }

    @Override
    public int getItemCount() {
        // Row count follows the image list, so an empty list shows no rows.
        return image.size();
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
