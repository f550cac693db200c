/*
 * Feeds an image slider: each page inflates item_slider and loads its SliderItem's image URL into
 * the page with Picasso. renewItems replaces the whole list and redraws, and the page count is the
 * list size.
 */
package com.quadavio.furnitures.mcpe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.models.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private final Context context;
    /**
     * Empty until renewItems is called, so the slider has no pages before then.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    public void renewItems(List<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with the context given at construction, not the parent's context.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Each page loads the URL of the item at its own position, and the loading drawable shows
        // until the image arrives.
        Picasso.get()
                .load(mSliderItems.get(position).getImageUrl())
                .placeholder(R.drawable.ic_loading)
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;

        SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.slider_image);
        }
    }
}
