package taltalor.api.et.test.network.bert;

import taltalor.api.et.test.ConfigurableTestController;

/**
 * Controller for bit error rate test.
 */
public interface BertController extends ConfigurableTestController<BertConfiguration, BertStatus, BertReport> {
}
