/*
 * Binds the generic RFC 2544 controller to the latency configuration, status and report types for
 * Ethernet frame headers.
 */
package taltalor.api.et.test.network.latency;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Controller;

public interface LatencyController extends Rfc2544Controller<LatencyConfiguration<EthernetFrameHeader>, LatencyStatus, LatencyReport> {
}
