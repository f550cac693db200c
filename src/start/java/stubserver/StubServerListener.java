/*
 * JUnit calls testRunStarted once at the start of a run, so StubServer.start runs before the first
 * test class.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Brings up the stub server once before the tests and the start run; surefire registers it.
 */
public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }
}
