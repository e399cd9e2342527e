/*
 * Gives the status of one back-to-back trial step, adding a time and a TX/RX count to the RFC 2544
 * trial data. The full constructor leaves both at 0. The short one fixes RX speed and remaining
 * time at 0 and then stores time and count.
 */
package taltalor.api.et.test.network.backtoback;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.network.rfc2544.Rfc2544TrialStatus;

/**
 * Part of configuration response by em, contain data about system state and current speed for one trial step.
 */
public class BacktobackTrialStatus extends Rfc2544TrialStatus {
    /**
     * These zeros are the only values a status made by the full constructor ever has, since that
     * constructor never assigns these fields.
     */
    protected double time = 0;
    protected long count = 0;

    public double getTime() {
        return time;
    }

    public long getCount() {
        return count;
    }

    public BacktobackTrialStatus(
        int number, int frameSize,
        long packetSentCount, long packetReceivedCount,
        double txSpeed, double txSpeedPercent, double rxSpeed,
        double remainingTime, double elapsedTime,
        TrialState state
    ) {
        super(
            number, frameSize,
            packetSentCount, packetReceivedCount,
            txSpeed, txSpeedPercent, rxSpeed,
            remainingTime, elapsedTime,
            state
        );
    }

    public BacktobackTrialStatus(
        int number, int frameSize,
        long packetSentCount, long packetReceivedCount,
        double txSpeed, double txSpeedPercent,
        double elapsedTime,
        TrialState state,
        double time, long count
    ) {
        // The initializers run inside this delegated call, so the assignments below come after
        // them and overwrite the zeros.
        this(
            number, frameSize,
            packetSentCount, packetReceivedCount,
            txSpeed, txSpeedPercent, 0,
            0, elapsedTime,
            state
        );

        this.time = time;
        this.count = count;
    }

    @Override
    public String toString() {
        // Example: with time 2.5 and count 1200 this prints "[btb] <base>: 2.50 s, TX/RX 1200".
        return String.format(
            "[btb] %s: %.2f s, TX/RX %d",
            super.toString(),
            getTime(),
            getCount()
        );
    }
}
