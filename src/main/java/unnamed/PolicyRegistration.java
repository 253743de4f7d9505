/*
 * Builds one p2 UI policy from the plug-in's preference store and publishes it in the OSGi service
 * registry, keeping both the registration and the policy in static fields. register must run
 * before unregister, because unregister calls through the stored registration. The policy's
 * settings are read when register calls loadFromPreferences. Preference key names are gathered in
 * a nested constant holder.
 */
package unnamed;

import com.obvelin.huawei.platform.rcp.Activator;

import org.eclipse.equinox.p2.engine.query.UserVisibleRootQuery;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.ui.Policy;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers a p2 UI policy, configured from the plug-in's preferences, as an
 * OSGi service.
 */
public class PolicyRegistration {
	static ServiceRegistration registration;
	static PreferencePolicy policy;

	public static void register(BundleContext context) {
		policy = new PreferencePolicy();
		policy.loadFromPreferences();
		// Registered under the Policy class name with no service properties, so a lookup of a
		// Policy service by that name receives this instance.
		registration = context.registerService(Policy.class.getName(),
				policy, null);
	}

	public static void unregister(BundleContext context) {
		registration.unregister();
		registration = null;
	}

	static class PreferencePolicy extends Policy {
		/**
		 * Keys missing from the store read as false or 0 unless the store defines defaults for
		 * them. With no settings at all, the details size becomes 0 by 0 and both show-all flags
		 * select the narrower queries.
		 */
		public void loadFromPreferences() {
			IPreferenceStore prefs = Activator.getSharedInstance()
					.getPreferenceStore();
			setRepositoriesVisible(prefs.getBoolean(PreferenceKeys.repositoriesVisibleKey));
			setRestartPolicy(prefs.getInt(PreferenceKeys.restartPolicyKey));
			setShowLatestVersionsOnly(prefs.getBoolean(PreferenceKeys.showLatestVersionOnlyKey));
			setGroupByCategory(prefs.getBoolean(PreferenceKeys.groupByCategoryKey));
			setShowDrilldownRequirements(prefs.getBoolean(PreferenceKeys.showDrilldownRequirementsKey));
			setFilterOnEnv(prefs.getBoolean(PreferenceKeys.filterOnEnvKey));
			setUpdateWizardStyle(prefs.getInt(PreferenceKeys.updateWizardStyleKey));
			int preferredWidth = prefs.getInt(PreferenceKeys.updateDetailsWidthKey);
			int preferredHeight = prefs.getInt(PreferenceKeys.updateDetailsHeightKey);
			setUpdateDetailsPreferredSize(new Point(preferredWidth, preferredHeight));
			if (prefs.getBoolean(PreferenceKeys.showAllBundlesAvailableKey)){
				// ALL_UNITS lists every installable unit, bundles included; the group query limits
				// the available list to group units.
				setVisibleAvailableIUQuery(QueryUtil.ALL_UNITS);
			}else{
				setVisibleAvailableIUQuery(QueryUtil.createIUGroupQuery());
			}
			if (prefs.getBoolean(PreferenceKeys.showAllBundlesInstalledKey)){
				setVisibleInstalledIUQuery(QueryUtil.ALL_UNITS);
			}else{
				// Without the flag, only installed roots marked as user-visible are shown.
				setVisibleInstalledIUQuery(new UserVisibleRootQuery());
			}
		}
	}

	/**
	 * Key names read from the activator's preference store; changing a value here changes which
	 * stored setting the policy reads.
	 */
	static class PreferenceKeys {

		public static final String restartPolicyKey = "restartPolicy"; //$NON-NLS-1$
		public static final String showLatestVersionOnlyKey = "showLatestVersionOnly"; //$NON-NLS-1$

		public static final String groupByCategoryKey = "groupByCategory"; //$NON-NLS-1$

		public static final String showAllBundlesAvailableKey = "showAllBundlesAvailable"; //$NON-NLS-1$

		public static final String showAllBundlesInstalledKey = "showAllBundlesInstalled"; //$NON-NLS-1$

		public static final String repositoriesVisibleKey = "repositoriesVisible"; //$NON-NLS-1$

		public static final String showDrilldownRequirementsKey = "showDrilldownRequirements"; //$NON-NLS-1$

		public static final String updateWizardStyleKey = "updateWizardStyle"; //$NON-NLS-1$

		public static final String updateDetailsWidthKey = "updateDetailsWidth"; //$NON-NLS-1$

		public static final String updateDetailsHeightKey = "updateDetailsHeight"; //$NON-NLS-1$

		public static final String filterOnEnvKey = "filterOnEnv"; //$NON-NLS-1$
	}
}
