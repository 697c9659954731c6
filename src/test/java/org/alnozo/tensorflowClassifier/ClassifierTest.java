/*
 * Checks the classifier on the sample model folder: the labels it picks, the constructor with
 * default node names, the first label winning a tie, and that repeated predictions on a large
 * input don't keep growing resident memory. Each test closes its classifier through
 * try-with-resources, even when an assertion fails.
 */
package org.alnozo.tensorflowClassifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * Classifies the sample pictures: red, blue, and grey, which the sample graph scores as a tie.
 */
public class ClassifierTest {
	static final String MODEL = "src/test/resources/model";

	/**
	 * Pictures are read from the model folder itself, beside the graph files.
	 */
	static byte[] image(String name) throws IOException {
		return Files.readAllBytes(Paths.get(MODEL, name));
	}

	@Test
	public void appNamesTellRedFromBlue() throws IOException {
		try (Classifier classifier = new Classifier(MODEL, "input", "output")) {
			Result red = classifier.predict(image("3.jpg"));
			assertEquals("red", red.label);
			assertTrue(red.probability > 50);
			assertEquals("blue", classifier.predict(image("blue.jpg")).label);
		}
	}

	@Test
	public void defaultNamesClassify() throws IOException {
		try (Classifier classifier = new Classifier(MODEL)) {
			assertEquals("blue", classifier.predict(image("blue.jpg")).label);
		}
	}

	@Test
	public void tieKeepsFirstLabel() throws IOException {
		try (Classifier classifier = new Classifier(MODEL)) {
			Result grey = classifier.predict(image("0.jpg"));
			assertEquals("red", grey.label);
			assertEquals(50f, grey.probability, 0f);
		}
	}

	@Test
	public void predictReleasesItsInput() throws IOException {
		// 16 MB behind the picture's end: an input tensor left open would keep them each call.
		byte[] big = Arrays.copyOf(image("3.jpg"), 16 << 20);
		try (Classifier classifier = new Classifier(MODEL)) {
			// One call before measuring, so growth from first use is not counted.
			classifier.predict(big);
			long before = residentKb();
			for (int i = 0; i < 10; i++) {
				classifier.predict(big);
			}
			long grown = residentKb() - before;
			// The limit is 80 << 10 = 81920 kB; ten calls each keeping 16 MB would add about 160
			// MB and fail.
			assertTrue(grown + " kB", grown < 80 << 10);
		}
	}

	static long residentKb() throws IOException {
		// Keeps only the digits, so "VmRSS:  12345 kB" gives 12345; without such a line it returns
		// 0, and the growth check then sees 0.
		for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
			if (line.startsWith("VmRSS:")) {
				return Long.parseLong(line.replaceAll("\\D", ""));
			}
		}
		return 0;
	}
}
