package taltalor.api.et.test.network.backtoback;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Controller;

/**
 * Controller for RFC2544 backtoback test.
 */
public interface BacktobackController
    extends Rfc2544Controller<BacktobackConfiguration<EthernetFrameHeader>, BacktobackStatus, BacktobackReport> {
}
