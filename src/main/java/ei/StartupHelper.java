package ei;

import com.android.inputmethod.latin.LatinIME;

import service.ServiceLocator;
import service.ServiceType;

/**
 * Work done once the keyboard service has started: the services that the keyboard reads on
 * every show are loaded ahead of the first show.
 */
public class StartupHelper {

    private boolean started;

    public void start(LatinIME ime) {
        started = true;
        ServiceLocator.get(ServiceType.SERVICE_SETTING);
        ServiceLocator.get(ServiceType.SERVICE_STATE);
    }

    public void stop() {
        started = false;
    }
}
