/*
 * Base of all test reports; its toString yields an empty string.
 */
package taltalor.api.et.test;

public abstract class BaseTestReport {
    @Override
    public String toString() {
        return "";
    }
}
