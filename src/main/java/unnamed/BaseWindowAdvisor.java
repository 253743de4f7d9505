package unnamed;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The window advisor that the product's windows share: they show the cool bar and the
 * perspective bar, and open without the IDE parts that WorkbenchCleanup removes.
 */
public class BaseWindowAdvisor extends WorkbenchWindowAdvisor {

	public BaseWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public void preWindowOpen() {
		getWindowConfigurer().setShowCoolBar(true);
		getWindowConfigurer().setShowPerspectiveBar(true);
	}

	/**
	 * Takes the IDE's wizards, views and preference pages that the product does without out of
	 * the workbench.
	 */
	public void postWindowOpen() {
		WorkbenchCleanup.removeNewWizards();
		WorkbenchCleanup.removeImportWizards();
		WorkbenchCleanup.removeExportWizards();
		WorkbenchCleanup.removeViews();
		WorkbenchCleanup.removePreferenceNodes();
	}
}
