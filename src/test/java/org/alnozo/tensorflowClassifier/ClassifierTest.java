package org.alnozo.tensorflowClassifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Classifies the sample pictures: red, blue, and grey, which the sample graph scores as a tie.
 */
public class ClassifierTest {
	static final String MODEL = "src/test/resources/model";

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
}
