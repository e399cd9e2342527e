package taltalor.api.et.test.network.throughput;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Controller;

/**
 * Controller of RFC 2544 Throughput test
 * 
 */
public interface ThroughputController
        extends
        Rfc2544Controller<ThroughputConfiguration<EthernetFrameHeader>, ThroughputStatus, ThroughputReport> {

}
