package org.tensorflow;

/**
 * Something that can be used as an operand of an operation in a {@link Graph}.
 */
public interface Operand {
    /**
     * Returns the symbolic handle of the tensor.
     * <p>
     * Inputs to TensorFlow operations are outputs of another TensorFlow operation. This method is
     * used to obtain a symbolic handle that represents the computation of the input.
     */
    public Output asOutput();
}
