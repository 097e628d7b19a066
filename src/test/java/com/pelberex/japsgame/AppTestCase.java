package com.pelberex.japsgame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.pelberex.japsgame.network.NetworkBase;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app against this test's own server, with empty prefs, nobody signed in and the home screen's ads loaded. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final MockWebServer server = new MockWebServer();
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void setUpApp() throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"id\":7,\"tickets\":0,\"points\":0,\"email\":\"\",\"offer\":\"\"}");
            }
        });
        server.start();
        NetworkBase.BASE_URL = server.url("/").toString();
        FirebaseAuth.getInstance().signOut();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> prefs.contains("id"));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Signs jo@example.com in to the account service, as Signup does. */
    protected void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("jo@example.com", "secret");
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The next activity the given one started, checked to be of the given screen. */
    protected Intent nextStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The next request to a path starting with prefix; earlier requests to other paths are passed
     * over. The server's answers reach their callbacks on the main thread meanwhile.
     */
    protected RecordedRequest takeRequest(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else if (request.getPath().startsWith(prefix)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + prefix);
    }

    /** Runs the main thread's work until done holds, as the server's answers come in. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
