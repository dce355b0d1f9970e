/*
 * Base for the app's Robolectric tests. Before each test it takes the application context, starts
 * the app process through AppHost and starts OrgServer with the seed file; after each test it
 * stops that server and any canned server. Subclasses launch MainActivity with a saved role, fill
 * in and click views by ID, pair through the screen, write files into a temporary folder and aim
 * calls at a one-answer HTTP server, and waitFor polls through AppHost until a condition holds.
 */
package com.dronetrake.sync;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPrefs;
import stubs.host.AppHost;
import stubserver.OrgServer;

/** Starts the app's process and the stand-in server for each test, and drives the main screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A fresh folder for each test holds the files from write(), and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected OrgServer server;
    protected Context context;
    /**
     * Null until cannedServer() is first called; at most one canned server runs at a time.
     */
    private HttpServer canned;

    @Before
    public void startApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppHost.startProcess();
        // The seed path is relative to the directory the tests run in.
        server = OrgServer.start(0, new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), UTF_8));
    }

    @After
    public void stopServers() {
        server.stop();
        stopCanned();
    }

    private void stopCanned() {
        if (canned != null) {
            canned.stop(0);
        }
    }

    protected SharedPreferences prefs() {
        return AppPrefs.prefs(context);
    }

    protected MainActivity launch(String role) {
        // commit() writes synchronously, so the role is stored before the activity starts and
        // reads it.
        prefs().edit().putString("ruolo", role).commit();
        return AppHost.launch().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks item index of the dialog on screen. */
    protected static void pick(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        // Idling the main looper runs the click's handlers before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppHost.idleUntil(condition);
    }

    /** Pairs through the screen with an account of the seed. */
    protected void pair(MainActivity activity, String email, String password) throws InterruptedException {
        type(activity, R.id.edit_server, server.baseUrl());
        type(activity, R.id.edit_email, email);
        type(activity, R.id.edit_password, password);
        click(activity, R.id.button_collega);
        // Pairing counts as done only once a token is saved, so this polls for a non-empty token
        // instead of checking at once.
        waitFor(() -> AppPrefs.accessToken(activity).length() > 0);
    }

    protected File write(String name, String content) throws IOException {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(UTF_8));
        return file;
    }

    /** A server that answers every request with this status and body. */
    protected String cannedServer(int status, String body) throws IOException {
        // Any previous canned server is stopped first, so each call replaces it.
        stopCanned();
        // Port 0 lets the JDK server bind any free loopback port, which the returned URL then
        // reads back.
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(UTF_8);
            // A length of -1 tells the JDK server to send no body, so an empty body, as for a 204,
            // goes out without one; otherwise the exact byte count is declared.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        canned.start();
        return "http://127.0.0.1:" + canned.getAddress().getPort();
    }
}
