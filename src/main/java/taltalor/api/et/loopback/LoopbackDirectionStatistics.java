/*
 * Frame, byte and rate counters for one loopback direction, with formatted text and value
 * equality.
 */
package taltalor.api.et.loopback;

import taltalor.api.et.statistics.DirectionStatistics;

public class LoopbackDirectionStatistics extends DirectionStatistics {
	protected long frames;
	protected long bytes;
	protected double rate;

	public LoopbackDirectionStatistics(long frames, long bytes, double rate) {
		this.frames = frames;
		this.bytes = bytes;
		this.rate = rate;
	}

	public long getFrames() {
		return frames;
	}

	public long getBytes() {
		return bytes;
	}

	public double getRate() {
		return rate;
	}

	@Override
	public String toString() {
		// The rate is divided by 1,000,000 for the Mb/s figure, so a rate of 2500000 prints as
		// 2.500.
		return String.format("LB: %d x %d / %.3f Mb/s", getFrames(), getBytes(), getRate() / 1000000);
	}

	@Override
	public boolean equals(Object o) {
		boolean result;
		if (this == o) result = true;
		else {
			if (!(o instanceof LoopbackDirectionStatistics)) result = false;
			else {
				LoopbackDirectionStatistics that = (LoopbackDirectionStatistics) o;
				result = getFrames() == that.getFrames() && getBytes() == that.getBytes() && getRate() == that.getRate();
			}
		}
		return result;
	}
}
