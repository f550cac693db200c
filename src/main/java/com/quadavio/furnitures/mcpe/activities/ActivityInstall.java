/*
 * Shows one downloaded item with a 16:9 preview image and hands its archive file, kept in the
 * app's private files directory, to whichever app can view it. onCreate reads the Intent extras
 * first, because the toolbar title and the image name depend on them. It then binds the views,
 * sets up the toolbar and puts off the image load until the ImageView has a width. The open button
 * wraps the file in a FileProvider content URI inside an ACTION_VIEW Intent. If no activity
 * accepts that Intent, an error dialog is shown instead. Every navigation (open, back, up)
 * advances the shared transition counter in MyApplication.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.quadavio.furnitures.mcpe.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ActivityInstall extends AppCompatActivity {
    FrameLayout nativeAdContainer;
    /**
     * Filled from the launching Intent; each is null when its extra is absent, and
     * name_archive_file comes from the "item_archive_file" key.
     */
    String name_archive_file, product_image, product_name, product_status, size_archive_file;
    ImageView iv_product;
    Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().showInterAd(this);
        setContentView(R.layout.activity_install);
        nativeAdContainer = findViewById(R.id.native_ad_layout_install);

        getData();
        initComponent();
        setupToolbar();
        MyApplication.getInstance().nativeAdShow(nativeAdContainer);
        // A posted runnable runs after the current layout work, so the width is usually known by
        // then; loadImage posts itself again if it is not.
        iv_product.post(this::loadImage);
    }

    private void loadImage() {
        int width = iv_product.getWidth();
        // Wait until the view has been laid out
        if (width <= 0) {
            iv_product.post(this::loadImage);
            return;
        }
        // Integer math truncates, e.g. width 1080 gives 1080 * 9 / 16 = 607.
        int height = width * 9 / 16;
        ViewGroup.LayoutParams params = iv_product.getLayoutParams();
        // Layout params are reassigned only on a change, since setLayoutParams requests another
        // layout pass.
        if (params.height != height) {
            params.height = height;
            iv_product.setLayoutParams(params);
        }
        // The image is fitted inside width by height with its aspect kept; onlyScaleDown leaves
        // images smaller than that box at their own size, and the placeholder shows until loading
        // ends.
        Picasso.get()
                .load("https://mods-cdn.example/dddkuuo8ipedp89789009sadfg//upload/product/" + product_image)
                .placeholder(R.drawable.ic_loading)
                .resize(width, height)
                .onlyScaleDown()
                .centerInside()
                .into(iv_product);
    }

    private void getData() {
        Intent intent = getIntent();
        name_archive_file = intent.getStringExtra("item_archive_file");
        product_image = intent.getStringExtra("product_image");
        product_name = intent.getStringExtra("product_name");
        product_status = intent.getStringExtra("product_status");
        size_archive_file = intent.getStringExtra("size_archive_file");
    }

    private void initComponent() {
        btn_open = findViewById(R.id.btn_open);
        iv_product = findViewById(R.id.category_image_install);
    }

    public void onClickBtnOpen(View v) {
        // The counter advances before the id check, so any view routed here counts as a
        // transition.
        MyApplication.getInstance().nextCounterTransition();
        if (v.getId() == R.id.btn_open) {
            openFile();
        }
    }

    public void openFile() {
        String path = getFilesDir() + "/" + name_archive_file;
        Intent install;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared as the package name plus ".provider",
            // and the file must lie under one of that provider's configured paths.
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext().getPackageName() + ".provider",
                    new File(path));
            Log.d("INFO", "contentUri: " + contentUri.toString());
            install = new Intent(Intent.ACTION_VIEW);
            // Unlike the branch below, this call also normalizes the URI scheme and lowercases the
            // MIME type.
            install.setDataAndTypeAndNormalize(contentUri, "mcworld/mcaddon/mcpack");
            // The grant flags let the receiving app open the content URI even though the file is
            // private to this app.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext().getPackageName() + ".provider",
                    new File(path));
            install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            install.setDataAndType(contentUri, "mcworld/mcaddon/mcpack");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            // startActivity throws when no installed activity handles the Intent; the catch turns
            // that into a dialog.
            startActivity(install);
        } catch (Exception e) {
            Log.d("INFO", "Error open mod: " + e);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error")
                    .setMessage("Your device does not have Minecraft PE installed on it, or its version is outdated. Please install the game and try again.")
                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(product_name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up goes through onBackPressed so that it also advances the counter.
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        MyApplication.getInstance().nextCounterTransition();
        super.onBackPressed();
    }

}
