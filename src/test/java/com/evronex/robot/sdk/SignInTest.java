/*
 * Checks sign-in: a connect before init fails with 34006, a wrong secret makes init fail with
 * 33000, and LAN_APP init succeeds even with the wrong secret. It also holds assertCode, which the
 * other test classes use when they expect an error code.
 */
package com.evronex.robot.sdk;

import com.evronex.robot.sdk.error.AXBaseException;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The SDK keeps one signed-in client a JVM: these run in order, before any sign-in succeeds. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest extends StandInTest {

    @Test
    public void a_connectBeforeInitIsRefused() {
        AXRobot robot = new AXRobot(key, "wrong-secret", HOST);
        assertCode(34006, () -> robot.connectRobot(new ConnectInfo(ONLINE, null, 15, 5)));
    }

    @Test
    public void b_wrongSecretIsRefused() {
        AXRobot robot = new AXRobot(key, "wrong-secret", HOST);
        assertCode(33000, robot::init);
    }

    @Test
    public void c_lanInitNeedsNoSignIn() throws Exception {
        assertTrue(new AXRobot(key, "wrong-secret", AppMode.LAN_APP).init());
    }

    /**
     * Like Runnable but allowed to throw AXBaseException, so method references such as robot::init
     * fit.
     */
    interface Call {
        void run() throws AXBaseException;
    }

    /**
     * Fails if the call returns normally; otherwise the exception's code must equal code, and its
     * message is shown on a mismatch. Exceptions that are not AXBaseException are not caught and
     * fail the test as errors.
     */
    static void assertCode(int code, Call call) {
        try {
            call.run();
            fail("expected error " + code);
        } catch (AXBaseException e) {
            assertEquals(e.getMessage(), code, e.getCode());
        }
    }
}
