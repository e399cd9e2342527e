package taltalor.api.et.test.network;

import taltalor.api.et.test.TrialState;
import taltalor.api.et.test.TrialStatus;

/**
 * Part of configuration response by em, contain data about system state and current speed for one trial step.
 */
public abstract class NetworkTrialStatus extends TrialStatus {
    protected int frameSize;
    protected long packetSentCount;
    protected long packetReceivedCount;
    protected double rxSpeed;
    protected double txSpeed;
    protected double txSpeedPercent;

    /**
     * Get size (in bytes) of single frame
     * @return frame size
     */
    public int getFrameSize() {
        return frameSize;
    }

    /**
     * Get TX speed in percent from full Ethernet bandwidth.
     * @return TX speed in percent
     * @see #getTxSpeed
     */
    public double getTxSpeedPercent() {
        return txSpeedPercent;
    }


    /**
     * Values are stored as given, with no range or sign check; speeds are in bit/s and
     * txSpeedPercent is a share of full Ethernet bandwidth.
     */
    protected NetworkTrialStatus(
        int number, int frameSize,
        long packetSentCount, long packetReceivedCount,
        double txSpeed, double txSpeedPercent, double rxSpeed,
        double remainingTime, double elapsedTime,
        TrialState state
    ) {
        super(number, remainingTime, elapsedTime, state);
        this.frameSize = frameSize;

        this.packetSentCount = packetSentCount;
        this.packetReceivedCount = packetReceivedCount;

        this.rxSpeed = rxSpeed;
        this.txSpeed = txSpeed;
        this.txSpeedPercent = txSpeedPercent;
    }

    @SuppressWarnings("SameParameterValue")
    protected NetworkTrialStatus(
        int number, int frameSize,
        long packetSentCount, long packetReceivedCount,
        double txSpeed, double txSpeedPercent,
        double elapsedTime,
        TrialState state
    ) {
        // rxSpeed and remainingTime are fixed at 0 here, so getRxSpeed() returns 0 for statuses
        // built with this constructor.
        this(
            number, frameSize,
            packetSentCount, packetReceivedCount,
            txSpeed, txSpeedPercent, 0,
            0, elapsedTime,
            state
        );
    }


    /**
     * Get number of sent packets through all relays on this trial step.
     * @return number of sent packets.
     */
    public long getPacketSentCount() {
        return packetSentCount;
    }


    /**
     * Get number of received packets through all relays on this trial step.
     * @return number of received packets.
     */
    public long getPacketReceivedCount() {
        return packetReceivedCount;
    }


    /**
     * Get current number of lost packets. <br/>
     * Note: Equivalent of getPacketSentCount() - getPacketReceivedCount().
     * @return number of lost packets.
     * @see #getPacketReceivedCount
     * @see #getPacketSentCount
     */
    public long getLostPackets() {
        // Not clamped: 100 sent and 102 received gives -2.
        return getPacketSentCount() - getPacketReceivedCount();
    }


    /**
     * Get current RX speed (in bits per second) through all relays on this trial step.
     * @return RX speed, bit/s.
     */
    public double getRxSpeed() {
        return rxSpeed;
    }


    /**
     * Get current TX speed (in bits per second) through all relays on this trial step.
     * @return TX speed, bit/s.
     */
    public double getTxSpeed() {
        return txSpeed;
    }


    @Override
    public String toString() {
        String baseStr = super.toString();
        // Speeds are divided by 1e6 to print Mb/s with three decimals, so a txSpeed of 12500000
        // prints as 12.500; the percent gets one decimal.
        String netStr = String.format(
            "%d B: %d/%.3f TX / %d/%.3f RX pkt / Mb/s (%.1f%%)",
            getFrameSize(),
            getPacketSentCount(), getTxSpeed() / 1e6,
            getPacketReceivedCount(), getRxSpeed() / 1e6,
            getTxSpeedPercent()
        );

        // The base text is prefixed only when non-empty, so the result never starts with a bare ",
        // ".
        if (!baseStr.equals("")) {
            netStr = String.format("%s, %s", baseStr, netStr);
        }

        return netStr;
    }
}
