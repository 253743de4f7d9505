package com.obvelin.huawei.platform.rcp;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import ui.IUIInitial;
import unnamed.PolicyRegistration;

/**
 * Plug-in activator; holds the shared instance used by the menu code to reach the IUIInitial
 * service.
 */
public class Activator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.obvelin.huawei.platform.rcp"; //$NON-NLS-1$

	// The shared instance
	private static Activator pluginInstance;
	private IUIInitial uiInitial;
	
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		pluginInstance = this;
		PolicyRegistration.register(context);
	}

	/**
	 * Looks the IUIInitial service up on first use and caches it. Returns null while no service is
	 * registered; since null is not cached, a later call tries again.
	 */
	public IUIInitial getUiInitial() {
		if (uiInitial == null) {
			BundleContext bundleContext = getBundle().getBundleContext();
			ServiceReference reference = bundleContext.getServiceReference(IUIInitial.class);
			if (reference != null) {
				uiInitial = (IUIInitial)bundleContext.getService(reference);
			}
		}
		return uiInitial;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		PolicyRegistration.unregister(context);
		// Cleared before super.stop, so getSharedInstance returns null from here on and callers
		// must expect that.
		pluginInstance = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getSharedInstance() {
		return pluginInstance;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor loadImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
