/*
 * Loopback modes a port can be set to, including OFF.
 */
package taltalor.api.et.loopback;

public enum LoopbackStatus {
	L1, L2, L3, L4, OFF

}
