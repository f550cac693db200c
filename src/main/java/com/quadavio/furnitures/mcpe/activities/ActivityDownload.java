/*
 * Downloads a product's archive into the app's private files directory and shows its state with a
 * progress bar, a status text and three buttons. Each Downloader callback leaves exactly one
 * button visible: cancel while running, install when done, and start after a stop or error. Each
 * callback wraps its view changes in runOnUiThread. The download starts in onCreate and again in
 * onResume, stops in onPause and is shut down in onDestroy. The install button forwards the same
 * five intent extras to ActivityInstall.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quadavio.furnitures.mcpe.Config;
import com.quadavio.furnitures.mcpe.R;
import com.quadavio.furnitures.mcpe.utilities.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class ActivityDownload extends AppCompatActivity {

    Button btn_install, btn_cancel, btn_start;
    ImageView iv_product;
    TextView tv_product_size, tv_progress_install;
    ProgressBar progressBar;
    String item_archive_file, product_image, product_name, product_status, size_archive_file;
    Downloader downloader;
    FrameLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().showInterAd(this);
        setContentView(R.layout.activity_download);
        nativeAdContainer = findViewById(R.id.native_ad_layout_download);

        getData();
        initComponent();
        // Runs after getData because the toolbar title is product_name.
        setupToolbar();

        MyApplication.getInstance().nativeAdShow(nativeAdContainer);
        // Posted so loadImage runs after a layout pass, since it needs the view's measured width.
        iv_product.post(this::loadImage);

        tv_product_size.setText(getString(R.string.size)+size_archive_file);

        // The downloader must exist before startDownloader runs, because that method does nothing
        // while downloader is null.
        downloader = new Downloader(new Downloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {runOnUiThread(() -> {
                progressBar.setProgress(progress);
                // Resets the colour because an earlier error or completion may have left the text
                // red or green.
                tv_progress_install.setTextColor(getResources().getColor(R.color.black));
                btn_cancel.setVisibility(View.VISIBLE);
                btn_install.setVisibility(View.GONE);
                btn_start.setVisibility(View.GONE);
                tv_progress_install.setText("Downloaded (" + progress + "%)"); });
            }
            @Override
            public void onComplete(File file) {runOnUiThread(() -> {
                // Set to 100 directly rather than relying on the last reported progress value.
                progressBar.setProgress(100);
                tv_progress_install.setText("Mod downloaded!");
                tv_progress_install.setTextColor(getResources().getColor(R.color.green));
                btn_cancel.setVisibility(View.GONE);
                btn_install.setVisibility(View.VISIBLE);
                btn_start.setVisibility(View.GONE); });
            }
            @Override
            public void onStop() {runOnUiThread(() -> {
                progressBar.setProgress(0);
                tv_progress_install.setText("");
                btn_cancel.setVisibility(View.GONE);
                btn_install.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE); });
            }
            @Override
            public void onError(Exception e) {runOnUiThread(() -> {
                progressBar.setProgress(0);
                btn_cancel.setVisibility(View.GONE);
                btn_install.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                tv_progress_install.setText(R.string.error_downloading);
                tv_progress_install.setTextColor(getResources().getColor(R.color.gnt_red)); });
            }
        });
        // onResume follows onCreate in the lifecycle and also calls startDownloader, so on first
        // launch Downloader.start is called twice.
        startDownloader();
    }
    private void loadImage(){
        int w=iv_product.getWidth();
        // Not laid out yet: retry after the next layout pass
        if(w<=0){
            iv_product.post(this::loadImage);
            return;
        }
        // Gives a 16:9 height using integer division, e.g. w=1080 gives 9720/16 = 607 (607.5
        // truncated).
        int h=w*9/16;
        ViewGroup.LayoutParams lp=iv_product.getLayoutParams();
        // Layout params are reassigned only when the height changes, because setLayoutParams
        // requests a new layout.
        if(lp.height!=h){
            lp.height=h;
            iv_product.setLayoutParams(lp);
        }
        // The image is scaled down to fit the w×h box with its aspect ratio kept and is never
        // enlarged; ic_loading shows until the image loads.
        Picasso.get()
                .load(Config.ADMIN_PANEL_URL + "upload/product/" + product_image)
                .placeholder(R.drawable.ic_loading)
                .resize(w,h)
                .onlyScaleDown()
                .centerInside()
                .into(iv_product);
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
        btn_install = findViewById(R.id.btn_install);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_start = findViewById(R.id.btn_start);
        iv_product = findViewById(R.id.category_image_download);
        tv_product_size = findViewById(R.id.product_size_download);
        tv_progress_install = findViewById(R.id.progressTextView);
        progressBar = findViewById(R.id.progressBar);
    }
    private void startActivityInstall() {
        Intent intent = new Intent(this, ActivityInstall.class);
        intent.putExtra("item_archive_file", item_archive_file);
        intent.putExtra("product_image", product_image);
        intent.putExtra("product_name", product_name);
        intent.putExtra("product_status", product_status);
        intent.putExtra("size_archive_file", size_archive_file);
        startActivity(intent);
    }
    private void startDownloader(){
        if(downloader != null) {
            // The file name comes from the intent extra; if that extra is null, this File
            // constructor throws NullPointerException.
            File outputFile = new File(getFilesDir(), item_archive_file);
            // A name containing ".." or separators could resolve outside getFilesDir(); such names
            // fail this check, so no download starts.
            if (!isInsideFilesDir(outputFile)) return;
            // The server path uses the same file name as the local file, without encoding.
            String apiUrl = Config.ADMIN_PANEL_URL + "upload/mods/" + item_archive_file;
            downloader.start(apiUrl, outputFile);
        }
    }
    private boolean isInsideFilesDir(File file) {
        try {
            // The trailing separator stops a sibling directory such as "files2" from passing the
            // prefix test against "files".
            String base = getFilesDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If canonical resolution fails, the file is treated as outside the directory and the
            // download is refused.
            return false;
        }
    }
    public void onClickBtnInstall(View view) {
        // As in the other click handlers, the counter advances before the view id is checked.
        MyApplication.getInstance().nextCounterTransition();
        if(view.getId() == R.id.btn_install) startActivityInstall();
    }
    public void onClickBtnStart(View view) {
        MyApplication.getInstance().nextCounterTransition();
        if(view.getId() == R.id.btn_start) startDownloader();
    }
    public void onClickBtnCancel(View view) {
        MyApplication.getInstance().nextCounterTransition();
        // This only stops the downloader; any reset of the buttons depends on the onStop callback.
        if(view.getId() == R.id.btn_cancel) downloader.stop();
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
            // The toolbar up arrow goes through onBackPressed, so it also advances the transition
            // counter.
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
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the download when the screen comes back after onPause stopped it.
        startDownloader();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the download when the activity leaves the foreground; onResume starts it again.
        downloader.stop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the last onPause, so the downloader is shut down once it is already stopped.
        downloader.shutdown();
    }
}
