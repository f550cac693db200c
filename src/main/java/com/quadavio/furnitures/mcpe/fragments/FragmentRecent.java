/*
 * Shows a one-column list of products fetched as a JSON array over the network, and opens a detail
 * screen when one is tapped. onCreateView builds the list and adapter, turns the refresh spinner
 * on, starts the first fetch and registers the swipe handler. After a delay, the swipe handler
 * fetches again, but only when the network is available. fetchData parses the response with Gson
 * into the items field and hands that list to the adapter; both its success and error paths turn
 * the spinner off. A tap reaches onProductSelected, which copies the product's fields into the
 * detail activity's intent extras.
 */
package com.quadavio.furnitures.mcpe.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.JsonArrayRequest;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.activities.ActivityProductDetail;
import com.quadavio.furnitures.mcpe.activities.MyApplication;
import com.quadavio.furnitures.mcpe.adapters.RecyclerAdapterProduct;
import com.quadavio.furnitures.mcpe.models.Product;
import com.quadavio.furnitures.mcpe.utilities.ItemOffsetDecoration;
import com.quadavio.furnitures.mcpe.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets taps from RecyclerAdapterProduct through its listener interface, which is why the adapter
 * is built with this.
 */
public class FragmentRecent extends Fragment implements RecyclerAdapterProduct.ProductsAdapterListener {

    LinearLayout lyt_root;
    SwipeRefreshLayout swipeRefreshLayout = null;
    ProgressDialog pd;
    Dialog dialog;

    /**
     * Each successful fetch replaces this list rather than adding to it, so it holds only the last
     * response.
     */
    public ArrayList<Product> items = new ArrayList<>();
    private RecyclerAdapterProduct mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("INFO", "Start fragment ");

        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        setHasOptionsMenu(true);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The spinner is on before the first fetch so it shows during the initial load;
        // fetchData's success or error callback turns it off.
        swipeRefreshLayout.setRefreshing(true);
        lyt_root = rootView.findViewById(R.id.lyt_root);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        mAdapter = new RecyclerAdapterProduct(this);
        // A span count of 1 gives a single column, so the grid behaves as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.hasFixedSize();
        recyclerView.setNestedScrollingEnabled(false);
        // Kept in a field so startActivityProductDetail can dismiss it after the detail screen is
        // launched.
        dialog = Utils.showDialog(getActivity());

        // Only this call loads data at creation; onRefresh below just registers the swipe listener
        // and does not fetch.
        fetchData();
        onRefresh();

        return rootView;
    }

    /**
     * Registers the swipe handler once, from onCreateView; despite the name, it fetches nothing
     * itself.
     */
    private void onRefresh() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Swipes are ignored while the fragment is not attached, and so is the
                        // delayed step once it has left, because both need the activity.
                        if (isAdded()) {
                            mAdapter.notifyDataSetChanged();

                            // After 2000 ms the spinner is cleared before fetchData runs, so the
                            // new request runs with no spinner; without a network, a toast is
                            // shown and nothing is fetched.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    if (Utils.isNetworkAvailable(requireActivity())) {
                                        swipeRefreshLayout.setRefreshing(false);
                                        fetchData();
                                    } else {
                                        swipeRefreshLayout.setRefreshing(false);
                                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
        );
    }

    /**
     * Sends a Volley GET for a JSON array through the application's shared request queue; the
     * callbacks arrive later, so the list updates asynchronously.
     */
    private void fetchData() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                "https://content.example/api/api.php?get_recent_test=2",
                response -> {
                    // On a null response, a failure toast is shown and the adapter keeps the list
                    // it already had.
                    if (response == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.failed_fetch_data), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Gson builds an ArrayList for a List type, which is what lets this assignment
                    // hold. An empty JSON array gives an empty list.
                    items = new Gson().fromJson(response.toString(), new TypeToken<List<Product>>() {
                    }.getType());
                    Log.d("INFO", "Items Loaded: " + items.size());
                    mAdapter.setProductList(items);
                    swipeRefreshLayout.setRefreshing(false);
                }, error -> {
            // Errors are only logged; the list stays as it was and the spinner stops, so the user
            // can swipe to try again.
            Log.e("INFO", "Error: " + error.getMessage());
            swipeRefreshLayout.setRefreshing(false);
        }
        );
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Each product field goes in a separate extra, under string keys that the detail screen reads
     * back by the same names.
     */
    private void startActivityProductDetail(Product obj) {
        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
        intent.putExtra("product_id", obj.getProduct_id());
        intent.putExtra("item_archive_file", obj.getItem_archive_file());
        intent.putExtra("item_gallery", obj.getItem_gallery());
        intent.putExtra("title", obj.getProduct_name());
        intent.putExtra("image", obj.getProduct_image());
        intent.putExtra("product_description", obj.getProduct_description());
        intent.putExtra("product_status", obj.getProduct_status());
        intent.putExtra("size_archive_file", obj.getSize_archive_file());
        startActivity(intent);

        // Dismisses the dialog set in onCreateView 1500 ms after the detail screen starts; this is
        // skipped when no dialog was set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public void onProductSelected(Product product) {
        // Moves the application's transition counter on before navigating, so each product opened
        // counts once.
        MyApplication.getInstance().nextCounterTransition();
        startActivityProductDetail(product);
    }

    @Override
    public void onDestroy() {
        // Empties the list when the fragment is destroyed; the next successful fetch assigns a new
        // list.
        items.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
