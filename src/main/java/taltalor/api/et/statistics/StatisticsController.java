/*
 * Backend interface for reading per-port counters, where each getter returns an rx/tx pair of one
 * statistics kind, and for clearing them; any call may throw BackendException.
 */
package taltalor.api.et.statistics;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;

public interface StatisticsController {
    AggregatedStatistics getAggregatedStatistics(Port port) throws BackendException;

    /**
     * Takes no Port, unlike the getters.
     */
    void clearStatistics() throws BackendException;

    ErrorStatistics getErrorStatistics(Port port) throws BackendException;

    FrameSizeStatistics getFrameSizeStatistics(Port port) throws BackendException;

    FrameTypeStatistics getFrameTypeStatistics(Port port) throws BackendException;

    LayerStatistics getLayerStatistics(Port port) throws BackendException;
}
