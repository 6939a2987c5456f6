/*
 * Checks the exit dialog: the exit button opens it and "no" closes it, after which the settings
 * buttons still slide out to x 699; the Back key opens it again, and "yes" must call
 * System.exit(0), which a temporary security manager turns into an exception.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galrenex.gzlb.device.Device;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit button or the Back key opens dialog 2; "no" closes it, "yes" ends the program. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void exitDialog() {
		Device device = Play.toOpenMenu();
		device.paced = false;
		Play.tap(device, "exit");
		assertNotNull(Play.find("yes"));
		Play.tap(device, "no");
		assertNull(Play.find("no"));
		Play.tap(device, "set");
		device.seconds(0.6f);
		assertEquals(699, Play.find("0").getX(), 0.01);

		device.back();
		assertNotNull(Play.find("no"));
		// Every permission is allowed except exit, which throws with its status so the catch can
		// check it; finally removes the manager again.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Play.tap(device, "yes");
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
