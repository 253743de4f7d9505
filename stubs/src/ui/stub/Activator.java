/*
 * Stand-in for the product's UI plug-in, which is not part of this project: registers the one
 * IUIInitial service that the menus and the workbench advisor look up.
 */
package ui.stub;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import ui.IUIInitial;

public class Activator implements BundleActivator {
	public void start(BundleContext context) {
		context.registerService(IUIInitial.class, new UIInitialStub(), null);
	}

	public void stop(BundleContext context) {
	}
}
