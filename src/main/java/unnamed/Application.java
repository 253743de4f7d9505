/*
 * Opens a display, runs the workbench with CustomWorkbenchAdvisor until it closes, and turns a
 * restart return into EXIT_RESTART; any other return gives EXIT_OK.
 */
package unnamed;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Runs the workbench with CustomWorkbenchAdvisor; File > Restart makes it return EXIT_RESTART.
 */
public class Application implements IApplication {
	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			if (PlatformUI.createAndRunWorkbench(display, new CustomWorkbenchAdvisor()) == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			// Disposed whether the workbench returns or throws.
			display.dispose();
		}
	}

	public void stop() {
	}
}
