package org.alnozo.tensorflowClassifier;

/**
 * One prediction: the best label and its probability in percent.
 */
public class Result {
	public String label;
	public float probability;

	public Result (String label, float probability){
		this.label = label;
		this.probability = probability;
	}

	@Override
	public String toString(){
		// Prints e.g. "red 50.0%"; MainsTest's pattern expects this form.
		return label + " " + probability + "%";
	}
}
