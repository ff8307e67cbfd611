/*
 * Base for the Robolectric app tests. Before each test it starts the local home API on a free port
 * and stores that address as the app's API host, and after each test it stops the server. Helpers
 * start MainActivity, open the activity the app last asked for, find an added fragment by class,
 * and run the main looper either once or until a condition holds.
 */
package com.valrelio.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.valrelio.apps.UI.Main.MainActivity;
import com.valrelio.apps.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import homeapi.HomeApiServer;

/**
 * Starts the app as its launcher would, its API host setting pointed at the stub home API serving
 * stubs/server/items.tsv.
 */
public abstract class AppTest {

    protected HttpServer api;

    @Before
    public void startApi() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line, so
        // repeated or parallel runs do not clash.
        api = HomeApiServer.start(0, Paths.get("stubs/server/items.tsv"));
        // Written before any activity starts, so the first home request already goes to this
        // server.
        PreferencesUtil.setApiHost(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + api.getAddress().getPort());
    }

    @After
    public void stopApi() {
        api.stop(0);
    }

    protected static MainActivity startMain(Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible, so it comes
        // back fully shown.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static MainActivity startMain() {
        return startMain(new Intent(Intent.ACTION_MAIN));
    }

    /** Starts the activity that the app last asked for, checking that it is of that type. */
    protected static <T extends Activity> T openNext(Class<T> type) {
        // getNextStartedActivity consumes the intent, so a later call sees the one after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Throws instead of returning null, so a missing page fails with its class named.
        throw new AssertionError(type + " not added");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: the home request runs on OkHttp's thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds in all. Each round runs the main-thread
        // work queued meanwhile, such as the posted response.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
