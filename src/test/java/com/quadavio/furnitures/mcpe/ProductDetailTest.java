/*
 * Opens the product detail screen with one fixed set of extras, the same keys a tapped list row
 * sends, and checks what the screen shows and passes on. The shown description is read back from
 * the HTML the WebView last loaded. Translation results are detected only through INFO-tag log
 * lines, so the two translation tests depend on the activity logging "onSuccess: " and "onFailure:
 * " under that tag.
 */
package com.quadavio.furnitures.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadavio.furnitures.mcpe.activities.ActivityConfirm;
import com.quadavio.furnitures.mcpe.activities.ActivityProductDetail;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.function.Predicate;

public class ProductDetailTest extends AppTest {

    private static final String DESCRIPTION = "<p>A bright kitchen with counters. Place it in any world.</p>";

    /**
     * The gallery extra is one string of three names separated by " ,", and the slider check
     * expects exactly three pages from it.
     */
    private static ActivityProductDetail openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductDetail.class)
                .putExtra("product_id", 101L)
                .putExtra("title", "Modern Kitchen")
                .putExtra("image", "kitchen.png")
                .putExtra("item_gallery", "kitchen_1.png ,kitchen_2.png ,kitchen_3.png")
                .putExtra("item_archive_file", "kitchen_furniture.mcaddon")
                .putExtra("size_archive_file", "2.0 KB")
                .putExtra("product_status", "1")
                .putExtra("product_description", DESCRIPTION);
        return Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
    }

    private static String shownDescription(ActivityProductDetail detail) {
        WebView description = detail.findViewById(R.id.product_description);
        // Takes the data argument of the last loadDataWithBaseURL call, so it sees the description
        // only if the activity loads it that way.
        return shadowOf(description).getLastLoadDataWithBaseURL().data;
    }

    private static void waitForTranslationLog(Predicate<String> message) {
        // Matches against captured INFO-tag log entries; waiting is needed because the translation
        // result is logged after setup has already returned.
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("INFO").stream().anyMatch(log -> message.test(log.msg)));
    }

    @Test
    public void detailShowsTheProductAndNextOpensConfirm() {
        ActivityProductDetail detail = openDetail();
        assertEquals("Modern Kitchen", ((TextView) detail.findViewById(R.id.product_name)).getText().toString());
        assertTrue(shownDescription(detail).contains(DESCRIPTION));
        SliderView slider = detail.findViewById(R.id.imageSliderAPD);
        assertEquals(3, slider.getSliderAdapter().getCount());

        // Next must pass on the archive file, size and name, with the image moved from the "image"
        // extra to "product_image".
        detail.findViewById(R.id.btn_next).performClick();
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityConfirm.class.getName(), confirm.getComponent().getClassName());
        assertEquals("kitchen_furniture.mcaddon", confirm.getStringExtra("item_archive_file"));
        assertEquals("kitchen.png", confirm.getStringExtra("product_image"));
        assertEquals("Modern Kitchen", confirm.getStringExtra("product_name"));
        assertEquals("2.0 KB", confirm.getStringExtra("size_archive_file"));
    }

    @Test
    public void descriptionIsReplacedByItsTranslationJoinedFromTheSegments() {
        ActivityProductDetail detail = openDetail();
        // The expected success message carries the original HTML unchanged, so the joined
        // translation must equal the input exactly.
        waitForTranslationLog(("onSuccess: " + DESCRIPTION)::equals);
        assertTrue(shownDescription(detail).contains(DESCRIPTION));
    }

    @Test
    public void descriptionStaysWhenTheTranslationFails() {
        Locale.setDefault(Locale.ROOT); // no target language: the service answers 400
        ActivityProductDetail detail = openDetail();
        waitForTranslationLog(message -> message.startsWith("onFailure: "));
        // Even after the failure is logged, the original description must still be on screen.
        assertTrue(shownDescription(detail).contains(DESCRIPTION));
    }
}
