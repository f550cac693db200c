/*
 * Binds a list of Product records to a RecyclerView, one item_product row each, showing the name
 * and an image fetched with Picasso. setProductList swaps in the caller's list and redraws every
 * row. A tap on a row goes to the ProductsAdapterListener given at construction, with the Product
 * at that row's position.
 */
package com.quadavio.furnitures.mcpe.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.models.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProduct extends RecyclerView.Adapter<RecyclerAdapterProduct.MyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setProductList. After that it is the caller's own
     * list, not a copy, so later changes to that list appear only after another notify.
     */
    private List<Product> productList = new ArrayList<>();
    private final ProductsAdapterListener listener;

    public RecyclerAdapterProduct(ProductsAdapterListener listener) {
        this.listener = listener;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.product_name);
            image = view.findViewById(R.id.product_image);
            // The position is read at click time, not at bind time, so a recycled holder reports
            // the row it currently shows.
            view.setOnClickListener(v -> listener.onProductSelected(productList.get(getAdapterPosition())));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Product product = productList.get(position);
        holder.name.setText(product.getProduct_name());
        // The product's image name is appended to a fixed base path. The loading placeholder stays
        // in the view until Picasso delivers the picture.
        Picasso.get()
                .load("https://mods-cdn.example/dddkuuo8ipedp89789009sadfg//upload/product/" + product.getProduct_image())
                .placeholder(R.drawable.ic_loading)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public interface ProductsAdapterListener {
        void onProductSelected(Product product);
    }
}
