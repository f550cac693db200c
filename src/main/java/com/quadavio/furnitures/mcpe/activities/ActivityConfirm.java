/*
 * Shows a confirmation screen before a download. It reads five product string extras from the
 * launching intent, shows the archive size after a prompt string, and passes the same five extras
 * unchanged to ActivityDownload when the download button is clicked. onCreate must run getData and
 * initComponent before setting the size text, because that line needs both size_archive_file and
 * the text view. Both the download click and a back press advance the application's transition
 * counter.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadavio.furnitures.mcpe.R;

public class ActivityConfirm extends AppCompatActivity {

    Button btn_download;
    TextView tv_product_size;
    String item_archive_file, product_image, product_name, product_status, size_archive_file;
    FrameLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        MyApplication.getInstance().showInterAd(this);
        nativeAdContainer = findViewById(R.id.native_ad_layout_confirm);
        MyApplication.getInstance().nativeAdShow(nativeAdContainer);

        getData();
        initComponent();

        // If the size extra is missing, size_archive_file is null, and string concatenation shows
        // it as the text "null".
        tv_product_size.setText(getString(R.string.want_to_download)+size_archive_file);
    }
    private void getData() {
        Intent intent = getIntent();
        item_archive_file = intent.getStringExtra("item_archive_file");
        product_image = intent.getStringExtra("product_image");
        product_name = intent.getStringExtra("product_name");
        product_status = intent.getStringExtra("product_status");
        size_archive_file = intent.getStringExtra("size_archive_file");
    }
    private void initComponent() {
        btn_download = findViewById(R.id.btn_download);
        tv_product_size = findViewById(R.id.product_size_textView);
    }
    private void startActivityDownload() {
        Intent intent = new Intent(this, ActivityDownload.class);
        intent.putExtra("item_archive_file", item_archive_file);
        intent.putExtra("product_image", product_image);
        intent.putExtra("product_name", product_name);
        intent.putExtra("product_status", product_status);
        intent.putExtra("size_archive_file", size_archive_file);
        startActivity(intent);
    }
    public void onClickBtnDownload(View view) {
        // The counter advances before the id check, so it moves even when the view passed in is
        // not btn_download.
        MyApplication.getInstance().nextCounterTransition();
        if (view.getId() == R.id.btn_download) startActivityDownload();
    }
    @Override
    public void onBackPressed() {
        MyApplication.getInstance().nextCounterTransition();
        super.onBackPressed();
    }
}
