/*
 * A base class for Robolectric tests. Before each test it starts a MockWebServer, points the
 * api.url property at it so RestAdapter builds clients for it, and creates a UserPref. After each
 * test it shuts the server down and clears the AppDatabase singleton. Subclasses set replies per
 * path with reply, seed a session with logIn, fake installed apps with install, run the main
 * looper with waitFor, and read sent requests and their parts with take and part.
 */
package in.sydeza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import in.sydeza.db.local.AppDatabase;
import in.sydeza.db.prefs.UserPref;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against a MockWebServer that answers each path as set. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * JUnit creates a fresh instance for each test method, so each test gets its own server.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the full request path. A path with no reply set gets a 404.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /** How many requests each path has had. */
    protected final Map<String, Integer> calls = new ConcurrentHashMap<>();
    protected UserPref pref;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // merge starts a path at 1 and adds 1 per later request. Counting happens before
                // the reply is chosen, so requests answered with 404 are counted too.
                calls.merge(request.getPath(), 1, Integer::sum);
                // The MockResponse stored by reply is reused for every request to its path. An
                // unset path gets a newly built 404.
                return replies.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // Must be set before any createAPI call, since RestAdapter reads the property each time it
        // builds a client. The URL ends in "/", which Retrofit requires of a base URL.
        System.setProperty("api.url", server.url("/").toString());
        // Built on the Robolectric application, so values stored here live in the same preferences
        // file that the activities under test read.
        pref = new UserPref(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Clears the private static field so the next test builds a new database instead of
        // reusing the one tied to the previous application.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected MockResponse reply(String path, int code, String json) {
        // The response is both stored and returned, so a test can still change it after
        // registering it.
        MockResponse response = new MockResponse().setResponseCode(code).setBody(json);
        replies.put(path, response);
        return response;
    }

    protected AppDatabase db() {
        return AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Seeds what a logged-in screen reads: a TOKEN, the given wallet CREDIT and a minimum
     * REDEEM_AMOUNT of 100. With credit "500", an amount of 150 passes both amount checks in
     * BankRedeemActivity.
     */
    protected void logIn(String credit) {
        pref.storeUserData("TOKEN", "tok");
        pref.storeUserData("CREDIT", credit);
        pref.storeUserData("REDEEM_AMOUNT", "100");
    }

    /** Makes pkg launchable, as an installed app is. */
    protected void install(String pkg) {
        // Registers a launcher intent for pkg, so resolving that package's main activity finds
        // this info.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
    }

    /** Runs the main looper until the condition holds, as network replies arrive. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds. Each round advances the looper 50 ms and sleeps 10 ms so server
        // threads can answer, which adds up to about 3 s of sleep and 15 s of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The condition is checked again after the loop, so one that is still false fails the
        // test.
        assertTrue(condition.getAsBoolean());
    }

    /** The next request made to path, skipping those to other paths. */
    protected RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            // Each wait lasts at most 3 seconds, and a null ends the loop, so take returns null
            // when no request for path arrives in time. Requests to other paths taken along the
            // way are discarded.
            request = server.takeRequest(3, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().equals(path));
        return request;
    }

    protected static String part(RecordedRequest request, String name) {
        // Finds the part's name in its header, skips any further header lines up to the blank
        // line, and captures the value up to the CRLF before the next "--" boundary. For a part
        // named amount holding 150, it returns "150".
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n(?s:(.*?))\r\n--")
                .matcher(request.getBody().clone().readUtf8());
        // Returns null when no part has that name.
        return m.find() ? m.group(1) : null;
    }
}
