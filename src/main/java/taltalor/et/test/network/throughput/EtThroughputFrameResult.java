/*
 * Turns one per-frame-size result entry into an object holding the frame size, its final state,
 * each of its trials and a rate report.
 */
package taltalor.et.test.network.throughput;

import taltalor.api.et.test.FrameState;
import taltalor.api.et.test.network.throughput.RateReport;
import taltalor.api.et.test.network.throughput.ThroughputFrameResult;
import taltalor.api.et.test.network.throughput.ThroughputTrialStatus;
import taltalor.util.json.JsonMap;

public class EtThroughputFrameResult extends ThroughputFrameResult {

    public EtThroughputFrameResult(int frameSize, FrameState state,
            ThroughputTrialStatus[] trials, RateReport rateReport) {
        super(frameSize, state, trials, rateReport);
    }

    public static ThroughputFrameResult
    fromMap(JsonMap json) {
        int frameSize = json.getAsInt("frame");
        var jsonTrials = json.getAsList("trials");
        ThroughputTrialStatus[] trials;
        // A missing "trials" list gives an empty array instead of null. Each trial is built with
        // this entry's "frame" value, which is passed in alongside the trial map.
        if (jsonTrials != null) {
            trials = new ThroughputTrialStatus[jsonTrials.size()];
            int i = 0;
            for (var jsonTrial : jsonTrials) {
                trials[i++] = EtThroughputTrialStatus.fromResultMap(frameSize, jsonTrial.asMap());
            }
        } else {
            trials = new ThroughputTrialStatus[0];
        }
        // The percentage is stored unchanged, while each layer's Mbps figure is multiplied by one
        // million to give bits per second; for example, 940.5 becomes 940500000.0.
        return new EtThroughputFrameResult(frameSize,
            FrameState.fromString(json.getAsString("status")),
            trials,
            new RateReport(json.getAsDouble("rate_%"), json.getAsDouble("rate_mbps_l1")*1000*1000,
                json.getAsDouble("rate_mbps_l2")*1000*1000, json.getAsDouble("rate_mbps_l3")*1000*1000,
                json.getAsDouble("rate_mbps_l4")*1000*1000));
    }    
}
