package unnamed;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The window advisor that the product's windows share: they show the cool bar and the
 * perspective bar.
 */
public class BaseWindowAdvisor extends WorkbenchWindowAdvisor {

	public BaseWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public void preWindowOpen() {
		getWindowConfigurer().setShowCoolBar(true);
		getWindowConfigurer().setShowPerspectiveBar(true);
	}
}
