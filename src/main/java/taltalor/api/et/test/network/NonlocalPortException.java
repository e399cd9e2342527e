package taltalor.api.et.test.network;

/**
 * Exception thrown when a non-local port is given as argument.
 */
public class NonlocalPortException extends IllegalArgumentException {
    /**
     * Unchecked, being an IllegalArgumentException, so callers need not declare it.
     */
    public NonlocalPortException() {
        super();
    }

    public NonlocalPortException(String message) {
        super(message);
    }
}
