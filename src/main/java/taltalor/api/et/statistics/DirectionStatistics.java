/*
 * Empty base type that bounds the rx/tx type parameter of Statistics.
 */
package taltalor.api.et.statistics;

public abstract class DirectionStatistics {}
