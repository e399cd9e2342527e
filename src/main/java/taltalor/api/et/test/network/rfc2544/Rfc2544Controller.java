package taltalor.api.et.test.network.rfc2544;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.ConfigurableTestController;
import taltalor.api.et.test.network.AutoconfTestController;

/**
 * Controller contract for RFC 2544 tests, combining the autoconf and configurable controller
 * interfaces over one configuration, status and report type.
 */
public interface Rfc2544Controller<C extends Rfc2544Configuration, S extends Rfc2544Status, R extends Rfc2544Report> extends AutoconfTestController<C, S, R>,
        ConfigurableTestController<C, S, R> {

    //Возвращает true, если тест в текущий момент запущен и идёт. Если тест выполняет подготовку, определение линка, определение скоростей и подобное, вызывающее останов теста, возвращает false.
    boolean isRfc2544Running() throws BackendException;
}
