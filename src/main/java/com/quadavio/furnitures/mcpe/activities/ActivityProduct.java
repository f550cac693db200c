/*
 * Lists the products of one category in a single-column grid. Volley fetches them from the server
 * as a JSON array, and Gson turns that array into Product objects. The category id from the
 * launching Intent goes into the request query, and the category name becomes the toolbar title.
 * fetchData runs once in onCreate and again after each pull-to-refresh while the network is up;
 * each successful response replaces the adapter's whole list. Selecting a product advances the
 * shared transition counter, then copies the product's fields into extras for
 * ActivityProductDetail.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.adapters.RecyclerAdapterProduct;
import com.quadavio.furnitures.mcpe.models.Product;
import com.quadavio.furnitures.mcpe.utilities.ItemOffsetDecoration;
import com.quadavio.furnitures.mcpe.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityProduct extends AppCompatActivity implements RecyclerAdapterProduct.ProductsAdapterListener {
    private String category_id, category_name;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerAdapterProduct mAdapterAP;
    /**
     * Replaced wholesale by each successful response rather than appended to.
     */
    public ArrayList<Product> apItems = new ArrayList<>();
    private RecyclerView recyclerAPView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().showInterAd(this);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        category_id = intent.getStringExtra("category_id");
        category_name = intent.getStringExtra("category_name");
        // The callbacks use swipeRefreshLayout and mAdapterAP, which are assigned below; Volley
        // delivers responses on the main thread, so a response cannot arrive before onCreate
        // returns.
        fetchData();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerAPView = findViewById(R.id.recycler_view_product);
        mAdapterAP = new RecyclerAdapterProduct(this);
        // A span count of 1 makes the grid a single vertical column.
        recyclerAPView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerAPView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerAPView.setItemAnimator(new DefaultItemAnimator());
        recyclerAPView.setAdapter(mAdapterAP);
        recyclerAPView.hasFixedSize();
        recyclerAPView.setNestedScrollingEnabled(false);
        // This only installs the pull-to-refresh listener; the first load was already started by
        // fetchData above.
        onRefresh();
    }

    private void onRefresh() {
        // On a pull, the current list is redrawn at once; 2000 ms later the spinner stops and, if
        // the network is available, the data is fetched again, otherwise the old list stays.
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    mAdapterAP.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(ActivityProduct.this)) {
                                swipeRefreshLayout.setRefreshing(false);
                                fetchData();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, 2000);
                }
        );
    }

    private void fetchData() {
        // The category id is appended to the query as text, and the response must be a JSON array
        // whose object keys match the Product fields.
        JsonArrayRequest request = new JsonArrayRequest("https://mods-cdn.example/dddkuuo8ipedp89789009sadfg//api/api.php?get_recent_test=" + category_id, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (response != null) {
                    Gson gson = new Gson();
                    // An empty array "[]" yields an empty list, so the adapter shows no items
                    // rather than an error.
                    apItems = gson.fromJson(response.toString(), new TypeToken<List<Product>>() {
                    }.getType());
                    Log.d("INFO", "Items Loaded: " + apItems.size());
                    // The spinner is also stopped here because a fetch can run while a refresh
                    // gesture is still showing it.
                    mAdapterAP.setProductList(apItems);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.failed_fetch_data), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures both end here; the adapter keeps whatever list it
                // already had.
                Log.e("INFO", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The request goes on the app-wide queue held by MyApplication, which is what actually
        // sends it.
        MyApplication.getInstance().addToRequestQueue(request);

    }

    private void startActivityProductDetail(Product product) {
        Intent intent = new Intent(this, ActivityProductDetail.class);
        // The detail screen reads these keys, with the product name under "title" and the image
        // under "image".
        intent.putExtra("product_id", product.getProduct_id());
        intent.putExtra("item_archive_file", product.getItem_archive_file());
        //Gallery
        intent.putExtra("item_gallery", product.getItem_gallery());
        intent.putExtra("title", product.getProduct_name());
        intent.putExtra("image", product.getProduct_image());
        intent.putExtra("product_description", product.getProduct_description());
        intent.putExtra("product_status", product.getProduct_status());
        intent.putExtra("size_archive_file", product.getSize_archive_file());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProductSelected(Product product) {
        // The counter advances before the detail screen opens, matching back and up navigation.
        MyApplication.getInstance().nextCounterTransition();
        startActivityProductDetail(product);
    }

    @Override
    public void onDestroy() {
        // Empties the list the adapter was given, before the activity is torn down.
        apItems.clear();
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        MyApplication.getInstance().nextCounterTransition();
        super.onBackPressed();
    }

}
