/*
 * Swaps System.out for an in-memory buffer around each test, runs the App and Test mains, and
 * matches the text they printed. The original stream is saved before each test and put back after
 * it, so later output reaches the real console again.
 */
package org.alnozo.tensorflowClassifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs both mains and reads what they print.
 */
public class MainsTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void capture() {
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void release() {
		System.setOut(stdout);
	}

	@Test
	public void appPrintsTenTimedResults() throws IOException {
		// App reads the fixed folder /home/demo/model, so the sample is copied there.
		Path dir = Files.createDirectories(Paths.get("/home/demo/model"));
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(ClassifierTest.MODEL))) {
			for (Path file : files) {
				Files.copy(file, dir.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		App.main(new String[0]);
		// Expects exactly ten pairs of lines: a red label with a decimal percent, then a line of
		// digits only; the captured text is the failure message.
		assertTrue(out.toString(), out.toString().matches("(red \\d+\\.\\d+%\n\\d+\n){10}"));
	}

	@Test
	public void testPrintsStringTensor() {
		// Fully qualified because the imported JUnit Test annotation hides the same-package class
		// of that name.
		org.alnozo.tensorflowClassifier.Test.main(new String[0]);
		assertEquals("STRING tensor with shape [4]\n", out.toString());
	}
}
