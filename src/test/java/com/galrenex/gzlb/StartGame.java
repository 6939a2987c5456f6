/*
 * Manual launcher. It copies the kept files into the app's files directory, replays each tap at
 * its second at 60 frames a second, runs to the total seconds, and copies the files back when a
 * directory was given.
 */
package com.galrenex.gzlb;

import com.galrenex.gzlb.device.Device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: mvn -q test -Dtest=StartGame [-Dseconds=12] [-Dtaps="x,y@second;x,y@second"] [-Dfiles=dir (the app's local files, kept between starts; target/files unless given)] */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws IOException {
		// Without -Dfiles the path is empty, so copy finds no directory and copies nothing, and
		// the copy back at the end is skipped.
		File files = RuntimeEnvironment.getApplication().getFilesDir(), kept = new File(System.getProperty("files", ""));
		copy(kept, files);
		Device device = new Device();
		String taps = System.getProperty("taps", "");
		if (!taps.isEmpty())
			for (String tap : taps.split(";")) {
				String[] at = tap.split("[,@]");
				device.frames(Math.round(Float.parseFloat(at[2]) * 60) - device.frame);
				device.tap(Integer.parseInt(at[0].trim()), Integer.parseInt(at[1].trim()));
			}
		// The default of 12 seconds ends the run at frame 720.
		device.frames(Math.round(Float.parseFloat(System.getProperty("seconds", "12")) * 60) - device.frame);
		if (!kept.getPath().isEmpty())
			copy(files, kept);
	}

	/**
	 * A missing source copies nothing, and REPLACE_EXISTING lets files written in an earlier start
	 * be overwritten.
	 */
	static void copy(File from, File to) throws IOException {
		to.mkdirs();
		for (File f : from.isDirectory() ? from.listFiles() : new File[0])
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
