/*
 * Configuration whose frame entries each carry one fixed rate, with a rate source choosing between
 * rates entered by hand and rates from a throughput test. Plain entries are turned into
 * constant-rate ones at rate 100 as they enter the list. copyRates pulls the rate source and, in
 * manual mode, the entries from another configuration.
 */
package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;

public class Rfc2544ConstRateConfiguration<H extends EthernetFrameHeader> extends Rfc2544Configuration<H, Rfc2544ConstFrameConfig> {
    protected RateSource rateSource = RateSource.MANUAL;

    protected Rfc2544ConstRateConfiguration(NetworkTestTopology topology, H header, Mode mode, int maxTrialDuration) {
        super(topology, header, mode, maxTrialDuration);
    }

    protected Rfc2544ConstRateConfiguration(NetworkTestTopology topology, H header, Mode mode) {
        this(topology, header, mode, Rfc2544Configuration.DEF_TRIAL_DURATION);
    }

    @Override
    protected Rfc2544ConstFrameConfig initFrame(Rfc2544FrameConfig conf) {
        // An entry that is already constant-rate is stored as the same object, not a copy, so
        // later changes through either reference show in both.
        return conf instanceof Rfc2544ConstFrameConfig ? (Rfc2544ConstFrameConfig) conf : new Rfc2544ConstFrameConfig(conf, 100);
    }

    //Способ задания скоростей тестирования. Определяет правило, в соответствии с которым будут перебираться скорости
    public RateSource getRateSource() {
        return rateSource;
    }

    //Способ задания скоростей тестирования. Определяет правило, в соответствии с которым будут перебираться скорости
    public void setRateSource(RateSource rateSource) {
        this.rateSource = rateSource;
    }

    //Скопировать способ задания скоростей и, при ручном задании, все скорости из исходной конфигурации
    public void copyRates(Rfc2544ConstRateConfiguration<H> sampleConfig) {
        // The source is taken first; for THROUGHPUT the frame entries stay untouched. For MANUAL,
        // entries are replaced up to the shorter list, e.g. counts 9 and 9 give indices 0..8, and
        // since initFrame keeps the same objects, both configurations then share those entries.
        rateSource = sampleConfig.getRateSource();
        switch (rateSource) {
            case MANUAL:
                for (int n = 0; n < getFrameConfigCount() && n < sampleConfig.getFrameConfigCount(); n++) {
                    setFrameConfig(n, sampleConfig.getFrameConfig(n));
                }
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Rfc2544ConstRateConfiguration) {
            Rfc2544ConstRateConfiguration c = (Rfc2544ConstRateConfiguration) o;
            return super.equals(o) && getRateSource().equals(c.getRateSource());
        }
        return false;
    }

    public static enum RateSource {
        MANUAL,             //Ввести скорости вручную
        THROUGHPUT;              //Реальные скорости из теста полосы пропускания

        public static RateSource fromString(String strVal) {
            RateSource source;
            // Matching ignores case, so "Throughput" maps to THROUGHPUT and any other text falls
            // back to MANUAL; a null argument throws NullPointerException.
            switch (strVal.toLowerCase()) {
                case "throughput":
                    source = THROUGHPUT;
                    break;
                default:
                    source = MANUAL;
            }
            return source;
        }

        @Override
        public String toString() {
            String s;
            // Produces the lowercase names that fromString accepts, so the two round-trip.
            switch (this) {
                case THROUGHPUT:
                    s = "throughput";
                    break;
                default:
                    s = "manual";
            }
            return s;
        }
    }
}
