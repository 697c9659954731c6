/*
 * Reads one JPEG file, builds a Classifier on a model directory, then runs ten predictions on the
 * same bytes, printing each result and its elapsed milliseconds, and closes the classifier at the
 * end.
 */
package org.alnozo.tensorflowClassifier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class App {

	public static void main(String[] args) throws IOException {
		String imageFile = "/home/demo/model/3.jpg";
		byte[] imageBytes = Files.readAllBytes(Paths.get(imageFile));
		
		Classifier turbidityModel = new Classifier("/home/demo/model", "input", "output");
		
		for (int i=1;i<=10;i++){
			long beginTime = System.currentTimeMillis();
			Result result = turbidityModel.predict(imageBytes);
			System.out.println(result);
			// The end time is taken after printing, so each reported duration includes the console
			// output.
			long endTime = System.currentTimeMillis();
			System.out.println(endTime-beginTime);
		}
		turbidityModel.close();
    }
}
