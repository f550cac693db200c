/*
 * startProviders runs before each app start. It clears process-wide caches, puts the process
 * lifecycle back into a fresh process's state, then creates every content provider the package
 * declares, before any activity. waitFor polls a condition, advancing the main looper in 100 ms
 * steps and sleeping briefly so background threads can run. It fails after 20 seconds.
 */
package com.quadavio.furnitures.mcpe;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What Android does around the app that Robolectric leaves out: the manifest's content providers
 * are created at process start, and the main looper runs while the network answers.
 */
public final class AppHost {

    /**
     * Robolectric gives each run a new application and data dir but keeps static state; the
     * caches a new process would start without are cleared first.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // Zero counters and both sent flags set to true describe a process with no started
        // activity. Values left over from an earlier run would keep the next start from
        // dispatching the move to the foreground.
        Object processLifecycle = ProcessLifecycleOwner.get();
        field(ProcessLifecycleOwner.class, "mStartedCounter").set(processLifecycle, 0);
        field(ProcessLifecycleOwner.class, "mResumedCounter").set(processLifecycle, 0);
        field(ProcessLifecycleOwner.class, "mPauseSent").set(processLifecycle, true);
        field(ProcessLifecycleOwner.class, "mStopSent").set(processLifecycle, true);
        Context context = RuntimeEnvironment.getApplication();
        // Providers are read from the package info the package manager reports, so each one the
        // manifest declares is created.
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Creating with the ProviderInfo attaches the authority and other manifest attributes,
            // as a real provider receives them.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * Reaches private fields by name; a renamed field throws NoSuchFieldException.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is measured with nanoTime, so wall-clock changes do not shift it.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Advancing the looper runs posted messages and delayed ones that fall due within the
            // step. The sleep gives worker threads, such as network callbacks, time to post their
            // results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
