/*
 * Classifies JPEG bytes with a TensorFlow graph read from modelDir. Each constructor sets its
 * fields and then calls build, which loads the graph and label lines, opens a session and runs one
 * warm-up prediction on the start image. predict feeds raw image bytes and returns the best label
 * with its score as a percentage. Any failure to read the model, labels or start image ends the
 * process. close releases the session and graph, so predict must not be called after it.
 */
package org.alnozo.tensorflowClassifier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.tensorflow.Graph;
import org.tensorflow.Session;
import org.tensorflow.Tensor;

public class Classifier implements AutoCloseable{
	public String modelDir;
	public String modelName = "model_inference.pb";
	public String labelFileName = "label.txt";
	public String startImage = "0.jpg";
	/**
	 * Must equal the width of the output tensor, because predict copies into a one-by-numLabels
	 * array.
	 */
	public int numLabels = 2;
	private byte[] graphDef;
	private List<String> labels;
	private Graph computeGraph; 
	private Session sess;
	/**
	 * These tensor names apply only when the constructor is not given names.
	 */
	public String inputTensorName = "import/DecodeJpeg/contents";
	public String outputTensorName = "output/output";
	
	public Classifier (String modelDir){
		this.modelDir = modelDir;
		build();
	}
	
	public Classifier (String modelDir, String inputTensorName, String outputTensorName){
		this.modelDir = modelDir;
		this.inputTensorName = inputTensorName;
		this.outputTensorName = outputTensorName;
		build();
	}
	
    public Classifier (String modelDir, int numLabels){
		this.modelDir = modelDir;
		this.numLabels = numLabels;
		build();
	}

	public Classifier (String modelDir, String inputTensorName, String outputTensorName, int numLabels){
		this.modelDir = modelDir;
		this.inputTensorName = inputTensorName;
		this.outputTensorName = outputTensorName;
		this.numLabels = numLabels;
		build();
	}
    
    private void build(){
    	graphDef = readAllBytesOrExit(Paths.get(this.modelDir + File.separator+modelName));
        labels = readAllLinesOrExit(Paths.get(this.modelDir + File.separator+labelFileName));
        
        // Initial compute graph
    	computeGraph = new Graph();
    	// The graph must be imported before the session is opened on it.
    	computeGraph.importGraphDef(graphDef);
    	sess = new Session(computeGraph); 
    	
    	// The first inference runs here at construction, so later predict calls skip that
    	// first-run cost.
    	this.predictStartImage();
    }
    
    @Override
	public void close(){
		sess.close();
		computeGraph.close();
	}
    
    private void predictStartImage(){
    	try {
			byte[] imageBytes = Files.readAllBytes(Paths.get(this.modelDir + File.separator+this.startImage));
			predict(imageBytes);
		} catch (IOException e) {
			System.err.println("Failed to read start_image:"+e.getMessage());
			System.exit(1);
		}
    }

	public Result predict(byte[] imageBytes) {
		
		// Try-with-resources frees both native tensors on every call, including when the run
		// throws.
		try (Tensor input = Tensor.create(imageBytes);
				Tensor result = sess.runner().feed(inputTensorName, input).fetch(outputTensorName).run().get(0)) {
			// Row 0 is taken because one image forms a batch of one.
			final float[] labelProbabilities = result.copyTo(new float[1][this.numLabels])[0];
	        final int bestLabelIdx = maxIndex(labelProbabilities);
	        // Line order in label.txt must match the output index, and a score of 0.87 is returned
	        // as 87.0.
	        return new Result(labels.get(bestLabelIdx),labelProbabilities[bestLabelIdx]*100f);
		}
	}

	/**
	 * Only a strictly greater value replaces best, so ties keep the lower index, and {0.4, 0.6}
	 * gives 1.
	 */
	private static int maxIndex(float[] probabilities) {
		int best = 0;
	    for (int i = 1; i < probabilities.length; ++i) {
	      if (probabilities[i] > probabilities[best]) {
	        best = i;
	      }
	    }
	    return best;
	}

	private static byte[] readAllBytesOrExit(Path path) {
	    try {
	      return Files.readAllBytes(path);
	    } catch (IOException e) {
	      System.err.println("Failed to read [" + path + "]: " + e.getMessage());
	      System.exit(1);
	    }
	    // Reached only so the method compiles, since System.exit does not return.
	    return null;
	}

	private static List<String> readAllLinesOrExit(Path path) {
		try {
	      return Files.readAllLines(path, Charset.forName("UTF-8"));
	    }catch (IOException e) {
	      System.err.println("Failed to read [" + path + "]: " + e.getMessage());
	      System.exit(1);
	    }
	    return null;
	}

}
