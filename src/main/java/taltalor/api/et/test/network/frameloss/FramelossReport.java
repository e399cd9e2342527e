/*
 * Collects the per-frame-size results of a frame-loss test into the RFC 2544 base report and tags
 * its text form with "[frl]".
 */
package taltalor.api.et.test.network.frameloss;

import taltalor.api.et.test.network.rfc2544.Rfc2544Report;

/**
 * Отчет RFC2544 "перегрузка с потерями".
 * @see FramelossController
 */
public class FramelossReport extends Rfc2544Report<FramelossFrameResult>
{
    public FramelossReport(FramelossFrameResult[] results)
    {
        super(results);
    }

    @Override
    public String toString()
    {
        return String.format("[frl] %s", super.toString());
    }
}
