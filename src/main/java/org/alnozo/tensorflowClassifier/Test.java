package org.alnozo.tensorflowClassifier;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.DataType;
import org.tensorflow.Tensor;

/**
 * Builds a rank-1 string tensor of four byte arrays and prints its description; the tensor is
 * never closed.
 */
public class Test {

	public static void main(String[] args) {
		byte[][] strings = new byte[4][];
		strings[0] = "we".getBytes();
		strings[1] = "are".getBytes();
		strings[2] = "lalala".getBytes();
		strings[3] = "hahaha".getBytes();
		Tensor tensor = stringTensor(strings);
		System.out.println(tensor);
	}

	/**
	 * Tensor.create refuses non-scalar strings in TensorFlow 1.3, so the buffer is laid out as
	 * TensorFlow stores strings: one 8-byte offset an element, then each value behind its varint length.
	 */
	private static Tensor stringTensor(byte[][] values) {
		ByteBuffer offsets = ByteBuffer.allocate(8 * values.length).order(ByteOrder.nativeOrder());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (byte[] value : values) {
			offsets.putLong(data.size());
			int n = value.length;
			for (; n >= 0x80; n >>>= 7) {
				data.write(n | 0x80);
			}
			data.write(n);
			data.write(value, 0, value.length);
		}
		ByteBuffer buffer = ByteBuffer.allocate(offsets.capacity() + data.size());
		buffer.put(offsets.array()).put(data.toByteArray()).flip();
		return Tensor.create(DataType.STRING, new long[] {values.length}, buffer);
	}

}
