/*
 * Checks, in the running workbench, the About action and dialog, the Help menu's p2 labels, the p2
 * Policy service that PolicyRegistration registers, and how the status handler logs errors. Widget
 * work goes through TestApplication.ui, so it runs on the UI thread while the tests run on another
 * thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.StartTest.menu;
import static unnamed.StartTest.show;
import static unnamed.TestApplication.ui;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.ui.Policy;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.statushandlers.StatusManager;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import com.obvelin.huawei.platform.rcp.Activator;

/** Help > About, the Help menu's p2 items, the p2 policy and the workbench error handler. */
public class AboutPolicyStatusTest {
	@Test
	public void aboutOpensTheDialogWithNameVersionAndCopyright() throws Exception {
		ActionContributionItem about = (ActionContributionItem) ui(
				() -> menu("help").find("com.obvelin.huawei.platform.rcp.internal.HiToolAboutAction"));
		String title = NLS.bind(WorkbenchMessages.AboutDialog_shellTitle, Platform.getProduct().getName());
		assertEquals(NLS.bind(WorkbenchMessages.AboutAction_text, Platform.getProduct().getName()),
				about.getAction().getText());
		// Run with asyncExec so the test thread is not held while the action opens its dialog; the
		// dialog is polled for below instead.
		Display.getDefault().asyncExec(() -> about.getAction().run());
		Shell dialog = null;
		// Polls up to 50 times with 100 ms pauses, about five seconds, for a visible shell with
		// the About title; if none appears, dialog stays null and the assertion below fails.
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			dialog = ui(() -> {
				for (Shell shell : Display.getCurrent().getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						return shell;
					}
				}
				return null;
			});
		}
		assertNotNull(dialog);
		Shell shell = dialog;
		// The labels are read on the UI thread before the shell is closed, since closing disposes
		// them with it.
		List<String> texts = ui(() -> labels(shell, new ArrayList<>()));
		Display.getDefault().syncExec(shell::close);
		// Relies on the depth-first label order: the first holds ActionBarAdvisorHack_17 formatted
		// with 1.0.0, and the next two equal ActionBarAdvisorHack_16 and _18 exactly.
		assertTrue(texts.toString(), texts.get(0).contains(MessageFormat.format(Messages.ActionBarAdvisorHack_17, "1.0.0")));
		assertEquals(Messages.ActionBarAdvisorHack_16, texts.get(1));
		assertEquals(Messages.ActionBarAdvisorHack_18, texts.get(2));
	}

	/**
	 * Walks the tree depth first in child order, adding each Label with non-empty text and
	 * descending into other composites; it fills and returns the list it is given.
	 */
	static List<String> labels(Composite parent, List<String> texts) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Label && !((Label) control).getText().isEmpty()) {
				texts.add(((Label) control).getText());
			} else if (control instanceof Composite) {
				labels((Composite) control, texts);
			}
		}
		return texts;
	}

	@Test
	public void helpMenuRenamesTheP2UpdateAndInstallItems() {
		show(menu("help"));
		Map<String, String> texts = ui(() -> {
			Map<String, String> found = new HashMap<>();
			for (MenuItem item : menu("help").getMenu().getItems()) {
				if (item.getData() instanceof IContributionItem) {
					// Maps each contribution item's id to its shown text; widgets whose data is
					// not a contribution item are skipped, and a repeated id keeps the last text.
					found.put(((IContributionItem) item.getData()).getId(), item.getText());
				}
			}
			return found;
		});
		assertEquals(Messages.ActionBarAdvisorHack_20, texts.get("org.eclipse.equinox.p2.ui.sdk.update"));
		assertEquals(Messages.ActionBarAdvisorHack_21, texts.get("org.eclipse.equinox.p2.ui.sdk.install"));
	}

	@Test
	public void registeredPolicyCarriesThePreferences() {
		BundleContext context = Activator.getSharedInstance().getBundle().getBundleContext();
		// The service looked up through this plug-in's bundle context must be the very Policy
		// object PolicyRegistration keeps.
		Policy policy = (Policy) context.getService(PolicyRegistration.registration.getReference());
		assertSame(PolicyRegistration.policy, policy);
		IPreferenceStore prefs = Activator.getSharedInstance().getPreferenceStore();
		prefs.setValue(PolicyRegistration.PreferenceKeys.repositoriesVisibleKey, true);
		prefs.setValue(PolicyRegistration.PreferenceKeys.restartPolicyKey, Policy.RESTART_POLICY_FORCE);
		prefs.setValue(PolicyRegistration.PreferenceKeys.showAllBundlesAvailableKey, true);
		// The policy only sees new preference values after loadFromPreferences, so each batch of
		// setValue calls is followed by one.
		PolicyRegistration.policy.loadFromPreferences();
		assertTrue(policy.getRepositoriesVisible());
		assertEquals(Policy.RESTART_POLICY_FORCE, policy.getRestartPolicy());
		assertSame(QueryUtil.ALL_UNITS, policy.getVisibleAvailableIUQuery());
		prefs.setValue(PolicyRegistration.PreferenceKeys.repositoriesVisibleKey, false);
		prefs.setValue(PolicyRegistration.PreferenceKeys.showAllBundlesAvailableKey, false);
		PolicyRegistration.policy.loadFromPreferences();
		assertEquals(false, policy.getRepositoriesVisible());
		assertTrue(policy.getVisibleAvailableIUQuery() != QueryUtil.ALL_UNITS);
	}

	@Test
	public void errorHandlerLogsByStyleAndRegistryErrorsOnce() {
		List<IStatus> logged = new ArrayList<>();
		// Records every status written to the platform log while registered; it is removed in
		// finally so later tests do not add to this list.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			IStatus log = new Status(IStatus.ERROR, Activator.PLUGIN_ID, "log style");
			IStatus show = new Status(IStatus.ERROR, Activator.PLUGIN_ID, "show style");
			IStatus registry = new Status(IStatus.ERROR, Activator.PLUGIN_ID, "registry",
					new InvalidRegistryObjectException());
			StatusManager.getManager().handle(log, StatusManager.LOG);
			StatusManager.getManager().handle(show, StatusManager.SHOW);
			StatusManager.getManager().handle(registry, StatusManager.SHOW);
			StatusManager.getManager().handle(registry, StatusManager.LOG);
			// Expected: the LOG-style error is logged, the plain SHOW-style error is not, and the
			// registry error is logged once per handle call, under SHOW as under LOG, in that
			// order.
			assertEquals(List.of(log, registry, registry), logged);
		} finally {
			Platform.removeLogListener(listener);
		}
	}
}
