/*
 * Adds nothing to TestConfiguration; it gives cable tests their own configuration type.
 */
package taltalor.api.et.test.cable;

import taltalor.api.et.test.TestConfiguration;

public class CableTestConfiguration extends TestConfiguration {
}
