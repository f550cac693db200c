/*
 * Robolectric tests of the two product lists: the recent list on MainActivity, which is expected
 * to hold three rows, and a category list on ActivityProduct, which is expected to hold two. They
 * also check the extras a tapped row sends to the detail screen. Pull-to-refresh is triggered by
 * calling the SwipeRefreshLayout's own listener, read by reflection, rather than by a swipe
 * gesture. Two further tests cover the no-network toast after a pull and destroying the activity
 * within two seconds of a pull.
 */
package com.quadavio.furnitures.mcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadavio.furnitures.mcpe.activities.ActivityProduct;
import com.quadavio.furnitures.mcpe.activities.ActivityProductDetail;
import com.quadavio.furnitures.mcpe.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class ProductListTest extends AppTest {

    private static View loadedRow(RecyclerView list, int count, int position) {
        // Idling after the count is reached lets the RecyclerView lay out and bind its rows.
        // Without it, findViewHolderForAdapterPosition can return null and itemView would throw a
        // NullPointerException.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(Activity activity, View row) {
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void recentListShowsTheServersProductsAndATapOpensTheDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = loadedRow(main.findViewById(R.id.recycler_view), 3, 1);
        assertEquals("Royal Bedroom", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        Intent detail = tap(main, row);
        // Position 1 of three is the second product, with id 102.
        assertEquals(102, detail.getLongExtra("product_id", 0));
        assertEquals("Royal Bedroom", detail.getStringExtra("title"));
        assertEquals("bedroom.png", detail.getStringExtra("image"));
        assertEquals("bedroom_1.png ,bedroom_2.png ,bedroom_3.png", detail.getStringExtra("item_gallery"));
        assertEquals("bedroom_furniture.mcaddon", detail.getStringExtra("item_archive_file"));
        assertEquals("2.3 KB", detail.getStringExtra("size_archive_file"));
    }

    private static void pull(Activity activity) throws Exception {
        // mListener is a private field of the AndroidX class, so this lookup fails if the library
        // renames it. Calling onRefresh directly skips both the gesture and the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pullWithoutNetworkTellsSo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after setup, so only the pull sees no connection, not the first
        // load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithinTwoSecondsOfAPullDoesNotCrash() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pull(controller.get());
        controller.pause().stop().destroy();
        // Passes if nothing throws while tasks that fall due after destroy run on the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void categoryListIsTitledWithItsNameAndListsThatCategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProduct.class)
                .putExtra("category_id", "7").putExtra("category_name", "Outdoor");
        ActivityProduct category = Robolectric.buildActivity(ActivityProduct.class, intent).setup().get();
        // The category_name extra becomes the action bar title. category_id is passed as a string,
        // "7", not as a number.
        assertEquals("Outdoor", category.getSupportActionBar().getTitle());
        View row = loadedRow(category.findViewById(R.id.recycler_view_product), 2, 0);
        assertEquals("Garden Patio Set", tap(category, row).getStringExtra("title"));
    }
}
