/*
 * Unchecked error for a bad MAC address, declared by device constructors that take a MAC byte
 * array.
 */
package taltalor.api.et.test.network;

public class IncorrectMacException extends IllegalArgumentException {
    public IncorrectMacException() {
    }

    public IncorrectMacException(String message) {
        super(message);
    }
}
