/*
 * Checks what WorkbenchCleanup has left by the time the window is open: each listed wizard, view
 * and root preference page must be gone while the "keep" ones remain. The action set and activity
 * helpers are called directly on the UI thread and their effect read back from the registries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.StartTest.window;
import static unnamed.TestApplication.ui;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.Test;

/** WorkbenchCleanup, against the test fragment's parts with the ids that it names. */
public class CleanupTest {
	@Test
	public void windowOpensWithoutTheListedWizards() {
		// Each registry is checked for removed ids and a kept one, so removing too much fails as
		// well as removing too little.
		IWizardRegistry newWizards = WorkbenchPlugin.getDefault().getNewWizardRegistry();
		assertNull(newWizards.findWizard("test.new.java"));
		assertNull(newWizards.findWizard("test.new.sub"));
		assertNotNull(newWizards.findWizard("test.new.keep"));
		IWizardRegistry importWizards = WorkbenchPlugin.getDefault().getImportWizardRegistry();
		assertNull(importWizards.findWizard("test.import.debug"));
		assertNotNull(importWizards.findWizard("test.import.keep"));
		IWizardRegistry exportWizards = WorkbenchPlugin.getDefault().getExportWizardRegistry();
		assertNull(exportWizards.findWizard("test.export.java"));
		assertNull(exportWizards.findWizard("org.eclipse.ant.ui.export"));
		assertNotNull(exportWizards.findWizard("org.eclipse.ui.wizards.export.FileSystem"));
	}

	@Test
	public void windowOpensWithoutTheListedViewsButTheConsole() {
		// View ids come from the application model's part descriptors, read on the UI thread; the
		// console view must survive although other views go.
		List<String> views = ui(() -> PlatformUI.getWorkbench().getService(MApplication.class).getDescriptors()
				.stream().map(MPartDescriptor::getElementId).collect(Collectors.toList()));
		assertTrue(views.contains("org.eclipse.ui.console.ConsoleView"));
		assertTrue(views.contains("test.view.keep"));
		assertFalse(views.contains("org.eclipse.ui.views.PropertySheet"));
		assertFalse(views.contains("test.view.ant"));
	}

	@Test
	public void windowOpensWithoutTheListedRootPreferencePages() {
		// Only root nodes are checked for removal; the nested Team page is looked up by its
		// slash-separated path under the kept root and must still be there.
		List<String> roots = ui(() -> List.of(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes())
				.stream().map(IPreferenceNode::getId).collect(Collectors.toList()));
		assertFalse(roots.contains("org.eclipse.ant.ui.AntPreferencePage"));
		assertTrue(roots.contains("test.page.keep"));
		assertNotNull(ui(() -> PlatformUI.getWorkbench().getPreferenceManager().find("test.page.keep/org.eclipse.team.ui.TeamPreferences")));
	}

	@Test
	public void actionSetsAreRemovedByIdAndFoundWithoutRemoving() {
		ActionSetRegistry registry = WorkbenchPlugin.getDefault().getActionSetRegistry();
		// findActionSetsToRemove gives descriptors only for known ids, so "unknown" adds nothing,
		// and it must not remove test.actionset.c, which is still found below.
		List<?> found = ui(() -> WorkbenchCleanup.findActionSetsToRemove(window(), new String[] { "test.actionset.c", "unknown" }));
		assertEquals(List.of(registry.findActionSet("test.actionset.c")), found);
		ui(() -> {
			WorkbenchCleanup.removeActionSet("test.actionset.a");
			// An unknown id among those to remove is skipped without error.
			WorkbenchCleanup.removeActionSets(new String[] { "test.actionset.b", "unknown" });
			return null;
		});
		assertNull(registry.findActionSet("test.actionset.a"));
		assertNull(registry.findActionSet("test.actionset.b"));
		IActionSetDescriptor kept = registry.findActionSet("test.actionset.c");
		assertNotNull(kept);
	}

	@Test
	public void activitiesAreEnabledOneAtATimeAndResetWithThePerspective() {
		Set<?> enabled = ui(() -> {
			// enableOnlyActivity leaves exactly the named activity enabled.
			WorkbenchCleanup.enableOnlyActivity("test.activity.a");
			return PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
		});
		assertEquals(Set.of("test.activity.a"), enabled);
		enabled = ui(() -> {
			// An undefined id leaves no activity enabled at all.
			WorkbenchCleanup.enableOnlyActivity("undefined.activity");
			return PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
		});
		assertEquals(Set.of(), enabled);
		IWorkbenchPage page = ui(() -> window().getActivePage());
		enabled = ui(() -> {
			WorkbenchCleanup.enableOnlyActivity("test.activity.b");
			page.showView("test.view.keep");
			// Resetting must both close the view opened after the activity change and clear every
			// enabled activity.
			WorkbenchCleanup.resetPerspectiveAndActivities();
			return PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds();
		});
		assertEquals(Set.of(), enabled);
		assertNull(ui(() -> page.findView("test.view.keep")));
	}
}
