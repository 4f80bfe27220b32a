package se.evvovik.nordeamasters;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.parse.Parse;

/**
 * The application as the tests run it: Robolectric makes a new one for every test in one JVM, so
 * the static state that an earlier test's application left (Parse, the database helper) is dropped
 * before the real start runs.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            // What Parse.destroy() does, less the queue's shutdown, which fails under Robolectric.
            Field queue = Parse.class.getDeclaredField("eventuallyQueue");
            queue.setAccessible(true);
            // The static queue is cleared without being shut down.
            queue.set(null, null);
            Class<?> core = Class.forName("com.parse.ParseCorePlugins");
            // getInstance and reset take no arguments; reset runs on the instance.
            call(core, "reset", call(core, "getInstance", null));
            call(Class.forName("com.parse.ParsePlugins"), "reset", null);
            Host.reset();
        } catch (Exception e) {
            // A renamed field or method fails startup here, instead of letting the test run on
            // state left by an earlier test.
            throw new IllegalStateException(e);
        }
        // The reset must come before the real start, or it would wipe what the start sets up.
        super.onCreate();
    }

    /**
     * Only no-argument declared methods can be called; a null target calls a static method.
     */
    private static Object call(Class<?> type, String name, Object target) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
