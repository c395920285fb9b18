package app.talvilix.zulu_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.talvilix.zulu_android.activity.WelcomeActivity;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in (stubs/backend), as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final Map<String, Object> UNREACHABLE = new HashMap<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.startUnlessRunning();
    }

    /**
     * The app's singletons outlive a test's Application under Robolectric: start each test afresh.
     * The preferences are swapped in one step, never left null, so that a request still on an
     * earlier test's network thread (its headers read them) cannot bind them to that test's Application.
     * The earlier test's requests are cancelled, so no answer reaches its screens while this test runs.
     */
    @Before
    public void resetSingletons() throws Exception {
        Constructor<PreferencesUtil> fresh = PreferencesUtil.class.getDeclaredConstructor(Context.class);
        fresh.setAccessible(true);
        field(PreferencesUtil.class, "instance").set(null, fresh.newInstance(RuntimeEnvironment.getApplication()));
        Object api = field(GetAPI.class, "instance").get(null);
        for (String name : new String[]{"queue", "queue2"}) {
            RequestQueue queue = api == null ? null : (RequestQueue) field(GetAPI.class, name).get(api);
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
        field(GetAPI.class, "instance").set(null, null);
        synchronized (Backend.class) {
            routes().putAll(UNREACHABLE);
        }
        UNREACHABLE.clear();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> routes() throws Exception {
        return (Map<String, Object>) field(Backend.class, "ROUTES").get(null);
    }

    /** The backend stand-in stops serving this endpoint (it answers 404) until the next test starts. */
    protected static void unreachable(String endpoint) throws Exception {
        synchronized (Backend.class) {
            UNREACHABLE.putIfAbsent(endpoint, routes().remove(endpoint));
        }
    }

    /**
     * The backend stand-in holds the next call on this endpoint (15 s at most) and answers later
     * calls at once. The returned latch counts down to 1 when that call arrives; one more countDown
     * lets it through. The route is restored when the next test starts.
     */
    protected static CountDownLatch held(String endpoint) throws Exception {
        CountDownLatch release = new CountDownLatch(2);
        AtomicBoolean first = new AtomicBoolean(true);
        synchronized (Backend.class) {
            Object handler = routes().get(endpoint);
            UNREACHABLE.putIfAbsent(endpoint, handler);
            routes().put(endpoint, Proxy.newProxyInstance(handler.getClass().getClassLoader(), handler.getClass().getInterfaces(), (proxy, method, args) -> {
                if (first.getAndSet(false)) {
                    release.countDown();
                    // The stand-in answers one call at a time: waiting on its lock lets the others through.
                    synchronized (Backend.class) {
                        for (long end = System.currentTimeMillis() + 15000; release.getCount() > 0 && System.currentTimeMillis() < end; ) {
                            Backend.class.wait(10);
                        }
                    }
                }
                method.setAccessible(true);
                try {
                    return method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
        }
        return release;
    }

    /** The backend stand-in's data; change it inside synchronized (Backend.class). */
    protected static JSONObject backendData() throws Exception {
        return (JSONObject) field(Backend.class, "db").get(null);
    }

    /** Lets answers already on their way reach the screens (one second of the main looper). */
    protected static void settle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static PreferencesUtil prefs() {
        return PreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A user who signed in before (seed user ana@mail.example) starts the app again. */
    protected static void signedIn() {
        prefs().setLoggedIn(true);
        prefs().setUSER_TOKEN("token-ana");
        prefs().setREFRESH_TOKEN("refresh-ana");
    }

    /** Lets the main looper and the backend work until the condition holds (15 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean done;
            try {
                done = condition.call();
            } catch (RuntimeException e) {
                done = false;
            }
            if (Boolean.TRUE.equals(done)) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Starts the app's launcher and follows it to the screen it opens. */
    protected static Activity launch() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the start to open a screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return next(welcome);
    }

    /** Builds and shows the activity that {@code from} started last. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
