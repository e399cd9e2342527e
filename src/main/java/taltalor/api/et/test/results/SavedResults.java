package taltalor.api.et.test.results;

/**
 * Results of test that was saved to management device for further use.
 * Controller may implement different types of saved results for different types
 * of tests.
 * 
 */
public abstract class SavedResults {

}
