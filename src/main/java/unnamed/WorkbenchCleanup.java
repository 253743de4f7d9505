/*
 * Strips entries contributed by other plug-ins from the running workbench by reaching into its
 * internal registries. New, import and export wizard categories, view categories, action sets and
 * root preference pages are matched against fixed id lists and removed. The wizard methods share
 * removeWizardsFromCategory, which walks a category tree depth first, and the action-set removals
 * pass the descriptor's declaring extension to the registry. The activity helpers replace the
 * whole enabled set, and findActionSetsToRemove only collects descriptors without removing them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;
import org.eclipse.ui.internal.registry.ViewRegistry;
import org.eclipse.ui.internal.wizards.AbstractExtensionWizardRegistry;
import org.eclipse.ui.views.IViewCategory;
import org.eclipse.ui.views.IViewDescriptor;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Removes unwanted wizards, views, action sets and preference pages from the
 * workbench.
 */
public class WorkbenchCleanup {

	/**
	 * Only the root's direct child categories are compared with the three ids; nested categories
	 * of a match are reached through removeWizardsFromCategory. The first extension of the
	 * new-wizards extension point is passed as the extension for every removal.
	 */
	public static void removeNewWizards() {
		AbstractExtensionWizardRegistry wizardRegistry = (AbstractExtensionWizardRegistry) WorkbenchPlugin
				.getDefault().getNewWizardRegistry();
		IWizardCategory[] categories = wizardRegistry.getRootCategory()
				.getCategories();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.newWizards"); //$NON-NLS-1$
		IExtension[] extensions = point.getExtensions();
		for (int index = 0; index < categories.length; index++) {
			if (categories[index].getId().equals("org.eclipse.jdt.ui.java") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.pde.PDE") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.buckminster")) { //$NON-NLS-1$
				removeWizardsFromCategory(wizardRegistry, categories[index],
						extensions[0]);
			}
		}
	}

	/**
	 * Removes the category's wizards one descriptor per removeExtension call, then recurses into
	 * subcategories, so wizards at any depth are removed. A null or empty subcategory array ends
	 * the recursion. The category objects themselves stay; only their wizards go.
	 */
	public static void removeWizardsFromCategory(
			AbstractExtensionWizardRegistry wizardRegistry,
			IWizardCategory category, IExtension extension) {
		IWizardDescriptor[] wizards = category.getWizards();
		for (int wizardIndex = 0; wizardIndex < wizards.length; wizardIndex++) {
			wizardRegistry.removeExtension(extension,
					new Object[] { wizards[wizardIndex] });
		}
		IWizardCategory[] categories = category.getCategories();
		if (categories != null && categories.length > 0) {
			for (IWizardCategory subcategory : categories) {
				removeWizardsFromCategory(wizardRegistry, subcategory, extension);
			}
		}
	}

	/**
	 * Same steps as removeNewWizards, using the import registry, the import-wizards extension
	 * point and its own four category ids.
	 */
	public static void removeImportWizards() {
		AbstractExtensionWizardRegistry wizardRegistry = (AbstractExtensionWizardRegistry) WorkbenchPlugin
				.getDefault().getImportWizardRegistry();
		IWizardCategory[] categories = wizardRegistry.getRootCategory()
				.getCategories();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry
				.getExtensionPoint("org.eclipse.ui.importWizards"); //$NON-NLS-1$
		IExtension[] extensions = point.getExtensions();
		for (int index = 0; index < categories.length; index++) {
			if (categories[index].getId().equals("org.eclipse.buckminster") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.debug.ui") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.pde.ui.PluginDevelopment") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.equinox.p2.category")) { //$NON-NLS-1$
				removeWizardsFromCategory(wizardRegistry, categories[index],
						extensions[0]);
			}
		}
	}

	/**
	 * Matching categories are emptied completely. In the basic category only the wizard with the
	 * one listed id is removed, and the category's other wizards stay.
	 */
	public static void removeExportWizards() {
		AbstractExtensionWizardRegistry wizardRegistry = (AbstractExtensionWizardRegistry) WorkbenchPlugin
				.getDefault().getExportWizardRegistry();
		IWizardCategory[] categories = wizardRegistry.getRootCategory()
				.getCategories();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry
				.getExtensionPoint("org.eclipse.ui.exportWizards"); //$NON-NLS-1$
		IExtension[] extensions = point.getExtensions();
		for (int index = 0; index < categories.length; index++) {
			if (categories[index].getId().equals("org.eclipse.jdt.ui.Java") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.debug.ui") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.pde.ui.PluginDevelopment") //$NON-NLS-1$
					|| categories[index].getId().equals("org.eclipse.equinox.p2.category")) { //$NON-NLS-1$
				removeWizardsFromCategory(wizardRegistry, categories[index],
						extensions[0]);
			} else if (categories[index].getId().equals("org.eclipse.ui.Basic")) { //$NON-NLS-1$
				IWizardDescriptor[] wizards = categories[index].getWizards();
				for (int wizardIndex = 0; wizardIndex < wizards.length; wizardIndex++) {
					if (wizards[wizardIndex].getId().equals(
							"org.eclipse.ant.ui.export")) { //$NON-NLS-1$
						wizardRegistry.removeExtension(extensions[0],
								new Object[] { wizards[wizardIndex] });
					}
				}
			}
		}
	}

	public static void removeViews() {
		ViewRegistry viewRegistry = (ViewRegistry) WorkbenchPlugin.getDefault()
				.getViewRegistry();
		IViewCategory[] viewCat = viewRegistry.getCategories();
		// A view is removed by removing its part descriptor from the application, whose
		// descriptors Window > Show View lists.
		MApplication application = PlatformUI.getWorkbench().getService(MApplication.class);
		// In the general category every view except the console view is removed. In the six other
		// listed categories every view is removed, and categories not listed are left alone.
		for (int index = 0; index < viewCat.length; index++) {
			if (viewCat[index].getId().equals("org.eclipse.ui")) { //$NON-NLS-1$
				IViewDescriptor[] viewDes = viewCat[index].getViews();
				for (int viewIndex = 0; viewIndex < viewDes.length; viewIndex++) {
					if (!viewDes[viewIndex].getId().equals("org.eclipse.ui.console.ConsoleView")) { //$NON-NLS-1$
						removeView(application, viewDes[viewIndex]);
					}
				}

			} else if (viewCat[index].getId().equals("org.eclipse.ant.ui.views") //$NON-NLS-1$
					|| viewCat[index].getId().equals("org.eclipse.buckminster") //$NON-NLS-1$
					|| viewCat[index].getId().equals("org.eclipse.jdt.ui.java") //$NON-NLS-1$
					|| viewCat[index].getId().equals("org.eclipse.jdt.ui.java.browsing") //$NON-NLS-1$
					|| viewCat[index].getId().equals("org.eclipse.pde.ui") //$NON-NLS-1$
					|| viewCat[index].getId().equals("org.eclipse.help.ui")) { //$NON-NLS-1$
				IViewDescriptor[] viewDes = viewCat[index].getViews();
				for (int viewIndex = 0; viewIndex < viewDes.length; viewIndex++) {
					removeView(application, viewDes[viewIndex]);
				}
			}
		}
	}

	/**
	 * removeIf drops every application descriptor whose element id equals the view id. Duplicates
	 * go too, and a view with no matching descriptor leaves the list unchanged.
	 */
	private static void removeView(MApplication application, IViewDescriptor view) {
		application.getDescriptors().removeIf(d -> view.getId().equals(d.getElementId()));
	}

	/**
	 * Every descriptor with a matching id is removed, not only the first. The extension declaring
	 * its configuration element identifies the contribution to the registry. An unknown id removes
	 * nothing.
	 */
	public static void removeActionSet(String actionSetId) {
		ActionSetRegistry reg = WorkbenchPlugin.getDefault()
				.getActionSetRegistry();
		IActionSetDescriptor[] actionSets = reg.getActionSets();
		for (int index = 0; index < actionSets.length; index++) {
			if (actionSets[index].getId().equals(actionSetId)) {
				IExtension ext = actionSets[index].getConfigurationElement()
						.getDeclaringExtension();
				reg.removeExtension(ext,
						new Object[] { actionSets[index] });
			}
		}
	}

	/**
	 * setEnabledActivityIds replaces the whole enabled set, so every other activity is disabled.
	 * If the id is not defined, the set stays empty and all activities end up disabled.
	 */
	public static void enableOnlyActivity(String id) {
		IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI
				.getWorkbench().getActivitySupport();
		IActivityManager activityManager = workbenchActivitySupport
				.getActivityManager();
		Set enabledActivities = new HashSet();
		// getActivity returns a handle even for unknown ids, which is why isDefined is checked
		// rather than null.
		if (activityManager.getActivity(id).isDefined()) {
			enabledActivities.add(id);
		}
		workbenchActivitySupport.setEnabledActivityIds(enabledActivities);
	}

	/**
	 * Removes each registered action set whose id appears in the array, through
	 * removeActionSetDescriptor. Ids with no registered action set are ignored, and a repeated id
	 * in the array causes no second removal.
	 */
	public static void removeActionSets(String[] actionsets) {
		ActionSetRegistry reg = WorkbenchPlugin.getDefault()
				.getActionSetRegistry();
		IActionSetDescriptor[] actionSets = reg.getActionSets();
		List list = Arrays.asList(actionsets);
		for (int index = 0; index < actionSets.length; index++) {
			if (list.contains(actionSets[index].getId())) {
				removeActionSetDescriptor(reg, actionSets[index]);
			}
		}
	}

	/**
	 * The removal key is the extension that declared the descriptor, with the descriptor itself as
	 * the object to drop.
	 */
	public static void removeActionSetDescriptor(ActionSetRegistry reg,
			IActionSetDescriptor actionSet) {
		IExtension ext = actionSet.getConfigurationElement()
				.getDeclaringExtension();
		reg.removeExtension(ext, new Object[] { actionSet });
	}

	/**
	 * Passing an empty set disables every activity. The perspective reset then applies to the
	 * active page, so an active window with an active page must exist.
	 */
	public static void resetPerspectiveAndActivities() {
		IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI
				.getWorkbench().getActivitySupport();
		Set<String> enabledActivities = new HashSet<String>();
		workbenchActivitySupport.setEnabledActivityIds(enabledActivities);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.resetPerspective();
	}

	/**
	 * Only collects: returns the action sets currently on the window's active page whose ids are
	 * in the array, and leaves removal to the caller. The page is cast to the internal
	 * WorkbenchPage to reach its action sets. The list is empty when no id matches.
	 */
	public static ArrayList findActionSetsToRemove(IWorkbenchWindow window,
			String[] actionsetIDS) {
		ArrayList toRemove = new ArrayList();
		ActionSetRegistry reg = WorkbenchPlugin.getDefault()
				.getActionSetRegistry();
		reg.getActionSets();
		IActionSetDescriptor[] actionSetDescriptors = ((WorkbenchPage) window
				.getActivePage()).getActionSets();
		List list = Arrays.asList(actionsetIDS);
		for (IActionSetDescriptor actionSet : actionSetDescriptors) {
			if (list.contains(actionSet.getId())) {
				toRemove.add(actionSet);
			}
		}
		return toRemove;
	}

	/**
	 * Only root-level preference nodes are compared with the nine ids, and removing a root node
	 * takes its child pages with it. The loop walks the array fetched before any removal, so
	 * removals inside it do not disturb the iteration.
	 */
	public static void removePreferenceNodes() {

		PreferenceManager pm = PlatformUI.getWorkbench()
				.getPreferenceManager();
		IPreferenceNode[] nodes = pm.getRootSubNodes();
		for (IPreferenceNode n : nodes) {
			if (n.getId().equals("de.guhsoft.jinto.ui.mainPage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.ant.ui.AntPreferencePage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.buckminster.ui.prefs.BuckminsterPreferencePage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.debug.ui.DebugPreferencePage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.help.ui.browsersPreferencePage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.jdt.ui.preferences.JavaBasePreferencePage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.pde.ui.MainPreferencePage") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.team.ui.TeamPreferences") //$NON-NLS-1$
					|| n.getId().equals("org.eclipse.update.internal.ui.preferences.MainPreferencePage")) { //$NON-NLS-1$
				pm.remove(n);
			}
		}
	}

}
