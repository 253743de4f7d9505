package unnamed;

import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;

public class MainWindowAdvisor extends BaseWindowAdvisor {

    public MainWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        super(configurer);
    }

    /**
     * Gives each window its own MainActionBarAdvisor for menus and cool bar.
     */
    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        return new MainActionBarAdvisor(configurer);
    }
}
