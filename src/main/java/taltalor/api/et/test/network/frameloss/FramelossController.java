package taltalor.api.et.test.network.frameloss;

import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Controller;

/**
 * Контроллер теста RFC2544 "перегрузка с потерями" сетевых устройств.
 */
public interface FramelossController extends Rfc2544Controller<
        FramelossConfiguration<EthernetFrameHeader>, FramelossStatus, FramelossReport>
{
}
