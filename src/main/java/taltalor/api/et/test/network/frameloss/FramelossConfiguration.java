/*
 * Holds the settings of an RFC 2544 frame-loss test by passing topology, frame header, mode, trial
 * duration limit, start and end rates and trial count straight to Rfc2544RateRangeConfiguration,
 * which stores them; this class adds only a text form.
 */
package taltalor.api.et.test.network.frameloss;

import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544RateRangeConfiguration;

/**
 * Конфигурация теста RFC2544 "перегрузка с потерями".
 * @see FramelossController
 */
public class FramelossConfiguration<H extends EthernetFrameHeader> extends Rfc2544RateRangeConfiguration<H>
{
    public FramelossConfiguration(NetworkTestTopology topology, H header, Rfc2544Configuration.Mode mode,
            int maxTrialDuration, double startRate, double endRate, int maxTrialCount)
    {
        super(topology, header, mode, maxTrialDuration, startRate, endRate, maxTrialCount);
    }

    public FramelossConfiguration(NetworkTestTopology topology, H header, Rfc2544Configuration.Mode mode)
    {
        super(topology, header, mode);
    }

    /**
     * Passes null topology and header, so only the mode is set here; the rate-range values come
     * from the base class's three-argument constructor.
     */
    public FramelossConfiguration(Rfc2544Configuration.Mode mode)
    {
        this(null, null, mode);
    }

    @Override
    public String toString()
    {
        // Appends the rate range with one decimal and the trial count, e.g. start 10, end 100 and
        // 5 trials give "[frl] <base text>, 10.0-100.0:5".
        return String.format("[frl] %s, %.1f-%.1f:%d", super.toString(),
            getStartRate(), getEndRate(), getMaxTrialCount());
    }
}
