package org.alnozo.tensorflowClassifier;

import org.tensorflow.Tensor;

/**
 * Builds a rank-1 string tensor of four byte arrays and prints its description; the tensor is
 * never closed.
 */
public class Test {

	public static void main(String[] args) {
		byte[][] hai = new byte[4][];
		hai[0] = "we".getBytes();
		hai[1] = "are".getBytes();
		hai[2] = "lalala".getBytes();
		hai[3] = "hahaha".getBytes();
		Tensor tensor = Tensor.create(hai);
		System.out.println(tensor);
	}

}
