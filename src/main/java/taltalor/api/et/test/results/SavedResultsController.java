package taltalor.api.et.test.results;

import java.util.List;

import taltalor.api.et.BackendException;

/**
 * 
 * Controller for saved test results. Manages lists of saved results and gets
 * test reports saved in internal storage.
 * 
 */
public interface SavedResultsController {
    /**
     * Get list of results that is saved in device internal storage
     * 
     * @return List of results that is saved in device internal storage
     * @throws BackendException
     */
    List<SavedResultsInfo<SavedResults>> getResultsList()
            throws BackendException;

    /**
     * Get list of results that is saved in device internal storage and have
     * certain report type
     * 
     * @param <R>
     *            type of report
     * @param reportClass
     *            report class, must be a subclass of {@link SavedResults}
     * @return List of results that is saved in device internal storage which
     *         reports are of certain type
     * @throws BackendException
     */
    <R extends SavedResults> List<SavedResultsInfo<R>> getResultsList(
            Class<R> reportClass) throws BackendException;

    /**
     * Get list of results that is saved in device internal storage and has
     * certain name
     * 
     * @param name
     *            results name
     * @return List of results that is saved in device internal storage and has
     *         certain name
     * @throws BackendException
     */
    List<SavedResultsInfo<SavedResults>> getResultsList(String name)
            throws BackendException;

    /**
     * Get list of results that is saved in device internal storage, has certain
     * name and is of certain report type
     * 
     * @param <R>
     *            type of report
     * @param name
     *            results name
     * @param reportClass
     *            report class, must be a subclass of {@link SavedResults}
     * @return List of results that is saved in device internal storage, has
     *         certain name and is of certain report type
     * @throws BackendException
     */
    <R extends SavedResults> List<SavedResultsInfo<R>> getResultsList(
            String name, Class<R> reportClass) throws BackendException;

    /**
     * Get complete results info for results with certain name
     * 
     * @param name
     *            Results name
     * @return results info for results with certain name
     * @throws BackendException
     */
    SavedResultsInfo<SavedResults> getResultsInfo(String name)
            throws BackendException;

    /**
     * Get saved results details using certain information
     * 
     * @param <R>
     *            type of report
     * @param resultsInfo
     *            {@link SavedResultsInfo} object that identifies the results
     * @return results data
     * @throws BackendException
     */
    <R extends SavedResults> R getReport(SavedResultsInfo<R> resultsInfo)
            throws BackendException;

    /**
     * Get saved result details using certain information in JSON format.
     * 
     * @param resultsInfo
     *            {@link SavedResultsInfo} object that identifies the results
     * @return JSON-string that represents result data
     * @throws BackendException
     */
    String getReportJson(SavedResultsInfo<?> resultsInfo)
            throws BackendException;

    /**
     * Save certain test results on device with certain name
     * 
     * @param reportClass
     *            class that represents type of report to save, one of
     *            implementations of {@link SavedResults}
     * @param name
     *            Name to save results with
     * @throws BackendException
     */
    void saveResults(Class<? extends SavedResults> reportClass, String name)
            throws BackendException;

    /**
     * Delete certain saved results
     * 
     * @param resultsInfo
     *            {@link SavedResultsInfo} object that identifies the results
     * @throws BackendException
     */
    void deleteResults(SavedResultsInfo<?> resultsInfo)
            throws BackendException;
}
