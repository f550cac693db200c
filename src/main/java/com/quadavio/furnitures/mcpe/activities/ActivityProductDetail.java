/*
 * Shows one product's details: an auto-cycling image slider built from its gallery names, its
 * name, and its HTML description rendered in a WebView. The description is shown as received first
 * and is re-rendered when TranslateAPI returns a translation into the device language. All data
 * arrives as Intent extras from the product list. getData must run before slider,
 * translateDescription and setupToolbar, because they read those fields. initComponent must run
 * before translateDescription, since displayData writes into the views it binds. The next button
 * forwards the archive name, image, name, status and size to ActivityConfirm, and a rate-the-app
 * check runs on every creation.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.adapters.SliderAdapterExample;
import com.quadavio.furnitures.mcpe.models.SliderItem;
import com.quadavio.furnitures.mcpe.utilities.RateThisApp;
import com.quadavio.furnitures.mcpe.utilities.TranslateAPI;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityProductDetail extends AppCompatActivity {
    long product_id;
    Button btn_install;
    TextView txt_product_name;
    WebView txt_product_description;
    FrameLayout nativeAdContainer;
    private String product_name, product_description, item_archive_file, item_gallery, product_image, size_archive_file, product_status;
    /**
     * Starts null; it holds whichever description text was rendered last, either the original or
     * the translation.
     */
    String htmlText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().showInterAd(this);
        setContentView(R.layout.activity_product_detail);
        nativeAdContainer = findViewById(R.id.native_ad_layout_product_detail);
        MyApplication.getInstance().nativeAdShow(nativeAdContainer);
        getData();
        slider();
        initComponent();
        translateDescription();
        setupToolbar();
        rateApp();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(product_name);
        }
    }

    private void rateApp() {
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
        RateThisApp.init(new RateThisApp.Config(1, 1));
    }

    private void getData() {
        Intent intent = getIntent();
        // Defaults to 0 when the "product_id" extra is missing.
        product_id = intent.getLongExtra("product_id", 0);
        product_name = intent.getStringExtra("title");
        product_description = intent.getStringExtra("product_description");
        item_archive_file = intent.getStringExtra("item_archive_file");
        item_gallery = intent.getStringExtra("item_gallery");
        product_image = intent.getStringExtra("image");
        size_archive_file = intent.getStringExtra("size_archive_file");
        product_status = intent.getStringExtra("product_status");
    }

    private void initComponent() {
        txt_product_name = findViewById(R.id.product_name);
        txt_product_description = findViewById(R.id.product_description);
        btn_install = findViewById(R.id.btn_install);
    }

    private void slider() {
        List<SliderItem> itemArr = new ArrayList<>();
        // The split uses the exact two-character separator space-comma: "a.png ,b.png" gives two
        // slides, while "a.png, b.png" stays one slide.
        String[] galleryList = item_gallery.split(" ,");
        for (String gallery : galleryList) {
            SliderItem itemGallery = new SliderItem();
            // Each gallery name is appended to the upload base address to form the image URL that
            // the slider loads.
            String imgUrl = "https://mods-cdn.example/dddkuuo8ipedp89789009sadfg//upload/product/" + gallery;
            itemGallery.setImageUrl(imgUrl);
            Log.d("MyLog", imgUrl);
            itemArr.add(itemGallery);
        }
        Log.d("MyLog", "Array" + itemArr);
        SliderView imageSlider = findViewById(R.id.imageSliderAPD);
        imageSlider.getPagerIndicator().setId(View.generateViewId());
        imageSlider.setId(R.id.imageSliderAPD);
        SliderAdapterExample adapter = new SliderAdapterExample(this);
        imageSlider.setSliderAdapter(adapter);
        imageSlider.setIndicatorAnimation(IndicatorAnimationType.SWAP);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        imageSlider.setIndicatorSelectedColor(Color.WHITE);
        imageSlider.setIndicatorUnselectedColor(Color.GRAY);
        // Slides change every 3 seconds and cycle forward, then backward, instead of wrapping
        // around.
        imageSlider.setScrollTimeInSec(3);
        imageSlider.setAutoCycle(true);
        imageSlider.startAutoCycle();
        imageSlider.setOnIndicatorClickListener(position -> Log.i("GGG", "onIndicatorClicked: " + imageSlider.getCurrentPagePosition()));
        // Items are supplied last, after the slider is configured and cycling has started.
        adapter.renewItems(itemArr);
    }

    private void translateDescription() {
        // The source language is detected ("auto"), and the target is the device's two-letter
        // language code, e.g. "de" on a German device.
        TranslateAPI translateAPI = new TranslateAPI(
                "auto",
                Locale.getDefault().getLanguage(),
                product_description);
        translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
            @Override
            public void onSuccess(String translatedText) {
                Log.d("INFO", "onSuccess: " + translatedText);
                // A translation overwrites htmlText and renders the whole page again in place of
                // the original.
                htmlText = translatedText;
                displayData();
            }

            @Override
            public void onFailure(String errorText) {
                Log.d("INFO", "onFailure: " + errorText);
                // On failure the original description is rendered again, so the page never stays
                // blank.
                htmlText = product_description;
                displayData();
            }
        });
        // Show the original text until a translation arrives
        if (htmlText == null) {
            htmlText = product_description;
            displayData();
        }
    }

    /**
     * Can run twice per screen (original, then translation); each call reapplies the WebView
     * settings and reloads the full page.
     */
    private void displayData() {
        txt_product_name.setText(product_name);
        txt_product_description.setBackgroundColor(Color.WHITE);
        txt_product_description.setFocusableInTouchMode(false);
        txt_product_description.setFocusable(false);
        txt_product_description.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings = txt_product_description.getSettings();
        webSettings.setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        webSettings.setJavaScriptEnabled(true);
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        // htmlText is placed unescaped in the body, so tags in the description render as markup,
        // and the text color comes from the inline CSS.
        String htmlContent = "<html><head>"
                + "<style type=\"text/css\">body{color: #525252;}"
                + "</style></head>"
                + "<body>"
                + htmlText
                + "</body></html>";
        // With a null base URL the page loads as about:blank, so relative links in the description
        // do not resolve.
        txt_product_description.loadDataWithBaseURL(null, htmlContent, mimeType, encoding, null);
    }

    public void onClickBtnNext(View v) {
        // The counter advances before the id check, as on the other screens.
        MyApplication.getInstance().nextCounterTransition();
        if (v.getId() == R.id.btn_next) {
            startActivityConfirm();
        }
    }

    private void startActivityConfirm() {
        // Sends the same five keys that ActivityInstall reads from its Intent.
        Intent intent = new Intent(this, ActivityConfirm.class);
        intent.putExtra("item_archive_file", item_archive_file);
        intent.putExtra("product_image", product_image);
        intent.putExtra("product_name", product_name);
        intent.putExtra("product_status", product_status);
        intent.putExtra("size_archive_file", size_archive_file);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up goes through onBackPressed so that it also advances the counter.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        MyApplication.getInstance().nextCounterTransition();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Inter Ads", "start APD resume");
    }
}
