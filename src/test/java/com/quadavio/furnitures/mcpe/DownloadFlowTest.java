/*
 * Drives the confirm, download and install activities with the same five extras, checking each
 * screen and the activity it starts next. An archive that arrives is compared byte for byte with
 * its copy under stubs/data/mods. The tests cover success with rising progress, a missing archive,
 * cancel, pause and resume, and a name with a parent path. They also cover opening the archive
 * through the FileProvider, both with and without an app to take it.
 */
package com.quadavio.furnitures.mcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadavio.furnitures.mcpe.activities.ActivityConfirm;
import com.quadavio.furnitures.mcpe.activities.ActivityDownload;
import com.quadavio.furnitures.mcpe.activities.ActivityInstall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DownloadFlowTest extends AppTest {

    /**
     * A name with a file under stubs/data/mods; the tests that use other names expect no file to
     * arrive.
     */
    private static final String ARCHIVE = "kitchen_furniture.mcaddon";

    /**
     * Only the archive name varies between screens. setup carries the activity through resume, so
     * the download screen begins its transfer without any click.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String archive) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("item_archive_file", archive)
                .putExtra("product_image", "kitchen.png")
                .putExtra("product_name", "Modern Kitchen")
                .putExtra("product_status", "1")
                .putExtra("size_archive_file", "2.0 KB");
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Takes the started intent off the queue and checks that the archive name and size were
     * forwarded to the next screen.
     */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(ARCHIVE, next.getStringExtra("item_archive_file"));
        assertEquals("2.0 KB", next.getStringExtra("size_archive_file"));
        return next;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String progressText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.progressTextView)).getText().toString();
    }

    @Test
    public void confirmShowsTheSizeAndDownloadOpensTheDownload() {
        ActivityConfirm confirm = open(ActivityConfirm.class, ARCHIVE).get();
        TextView size = confirm.findViewById(R.id.product_size_textView);
        // The size_archive_file extra is appended to the screen's question.
        assertEquals("Do you want to download this mod? Size: 2.0 KB", size.getText().toString());
        confirm.findViewById(R.id.btn_download).performClick();
        nextStarted(confirm, ActivityDownload.class);
    }

    @Test
    public void archiveArrivesWholeWithRisingProgressThenInstallOpensTheInstall() throws Exception {
        ActivityDownload download = open(ActivityDownload.class, ARCHIVE).get();
        ProgressBar progressBar = download.findViewById(R.id.progressBar);
        List<Integer> seen = new ArrayList<>();
        // Samples the progress bar at each polling step until the install button appears, so the
        // list records progress as it was seen over time.
        AppHost.waitFor(() -> {
            seen.add(progressBar.getProgress());
            return shown(download, R.id.btn_install);
        });
        // At least one sample strictly between 0 and 100 shows that progress was visible during
        // the transfer, not only at its end.
        assertTrue(seen.stream().anyMatch(percent -> percent > 0 && percent < 100));
        // Checks the samples never decrease: 0, 40, 81, 100 passes, while 40 followed by 35 fails.
        for (int i = 1; i < seen.size(); i++) assertTrue(seen.get(i) >= seen.get(i - 1));
        assertEquals("Mod downloaded!", progressText(download));
        assertFalse(shown(download, R.id.btn_cancel));
        // The archive is stored under its own name directly in the app's files dir.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/mods", ARCHIVE)),
                Files.readAllBytes(new File(download.getFilesDir(), ARCHIVE).toPath()));

        download.findViewById(R.id.btn_install).performClick();
        nextStarted(download, ActivityInstall.class);
    }

    @Test
    public void missingArchiveShowsTheRedErrorAndStart() {
        // A name with no file behind it ends in the error text, drawn in gnt_red, with the start
        // button offered again.
        ActivityDownload download = open(ActivityDownload.class, "missing.mcaddon").get();
        AppHost.waitFor(() -> shown(download, R.id.btn_start));
        assertEquals(download.getString(R.string.error_downloading), progressText(download));
        TextView message = download.findViewById(R.id.progressTextView);
        assertEquals(download.getColor(R.color.gnt_red), message.getCurrentTextColor());
    }

    @Test
    public void cancelStopsTheDownloadAndStartBeginsAgain() {
        ActivityDownload download = open(ActivityDownload.class, ARCHIVE).get();
        // Cancel right after setup returns the screen to start without the install button, and a
        // new start then runs to completion.
        download.findViewById(R.id.btn_cancel).performClick();
        AppHost.waitFor(() -> shown(download, R.id.btn_start));
        assertFalse(shown(download, R.id.btn_install));
        download.findViewById(R.id.btn_start).performClick();
        AppHost.waitFor(() -> shown(download, R.id.btn_install));
    }

    @Test
    public void pauseStopsTheDownloadAndResumeStartsItAgain() {
        ActivityController<ActivityDownload> controller = open(ActivityDownload.class, ARCHIVE);
        // Pausing the activity stops the download and offers start; resuming runs the download to
        // the end without a click.
        controller.pause();
        AppHost.waitFor(() -> shown(controller.get(), R.id.btn_start));
        controller.resume();
        AppHost.waitFor(() -> shown(controller.get(), R.id.btn_install));
    }

    @Test
    public void aNameThatLeavesTheFilesDirDownloadsNothing() throws Exception {
        // The parent-dir prefix points beside the files dir. The test checks that nothing is
        // written there and that no status text appears.
        ActivityDownload download = open(ActivityDownload.class, "../" + ARCHIVE).get();
        // Nothing signals that nothing happened, so a fixed wait is followed by running the main
        // looper's pending work.
        Thread.sleep(1500); // long enough for a download to fail or land
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", progressText(download));
        assertFalse(new File(download.getFilesDir().getParentFile(), ARCHIVE).exists());
    }

    @Test
    public void openHandsTheArchiveToTheGameThroughTheFileProvider() {
        ActivityInstall install = open(ActivityInstall.class, ARCHIVE).get();
        install.findViewById(R.id.btn_open).performClick();
        Intent view = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI uses the provider authority and the files path, with the archive name unchanged.
        assertEquals(Uri.parse("content://com.quadavio.furnitures.mcpe.provider/files/" + ARCHIVE), view.getData());
        // The MIME type is exactly the literal mcworld/mcaddon/mcpack string.
        assertEquals("mcworld/mcaddon/mcpack", view.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masked so other flags on the intent do not matter; both the read and the write grants
        // are required.
        assertEquals(grants, view.getFlags() & grants);

        // Before Android 7 the game can no more read the app's files dir than after it.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to M to see what openFile hands out on that level. It is restored in
        // finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            install.openFile();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The same content URI is expected as on the current level.
        assertEquals(view.getData(), shadowOf(install).getNextStartedActivity().getData());
    }

    @Test
    public void openShowsTheErrorDialogWhenNothingTakesTheArchive() {
        // checkActivities makes startActivity throw when no activity matches the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityInstall install = open(ActivityInstall.class, ARCHIVE).get();
        install.findViewById(R.id.btn_open).performClick();
        // The latest dialog must be the error dialog shown in place of the failed start.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
