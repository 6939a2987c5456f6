package com.galrenex.gzlb;

import com.galrenex.gzlb.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: mvn -q test -Dtest=StartGame [-Dseconds=12] [-Dtaps="x,y@second;x,y@second"] */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		Device device = new Device();
		String taps = System.getProperty("taps", "");
		if (!taps.isEmpty())
			for (String tap : taps.split(";")) {
				String[] at = tap.split("[,@]");
				device.frames(Math.round(Float.parseFloat(at[2]) * 60) - device.frame);
				device.tap(Integer.parseInt(at[0].trim()), Integer.parseInt(at[1].trim()));
			}
		device.frames(Math.round(Float.parseFloat(System.getProperty("seconds", "12")) * 60) - device.frame);
	}
}
