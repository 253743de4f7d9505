/*
 * Checks the menus built from the IUIInitial service, going by the ids and entries of the ui.stub
 * implementation, and the perspective order that the workbench advisor stores at shutdown. One
 * test hides the service to see which menu groups remain without it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.StartTest.ids;
import static unnamed.StartTest.menu;
import static unnamed.StartTest.show;
import static unnamed.StartTest.window;
import static unnamed.TestApplication.ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.hooks.service.FindHook;

import com.obvelin.huawei.platform.rcp.Activator;

import ui.IUIInitial;

/** The menus and the perspective order that go through the IUIInitial service. */
public class ServiceTest {
	/**
	 * Gets the action of the item at this index on the UI thread; an item that is not an
	 * ActionContributionItem fails the cast, which ui rethrows wrapped in a RuntimeException.
	 */
	static IAction action(MenuManager menu, int index) {
		return ui(() -> ((ActionContributionItem) menu.getItems()[index]).getAction());
	}

	static IAction action(MenuManager menu, String id) {
		return ui(() -> ((ActionContributionItem) menu.find(id)).getAction());
	}

	@Test
	public void deviceAndLogMenusFollowTheCurrentDevice() {
		MenuManager device = menu("device");
		// The first visible item has no id, then come the switchDevice submenu and the service's
		// update action.
		assertEquals(Arrays.asList(null, "switchDevice", "ui.stub.updateDevice"), ids(device));
		MenuManager switchDevice = (MenuManager) ui(() -> device.find("switchDevice"));
		IContributionItem[] devices = ui(() -> switchDevice.getItems());
		assertEquals("additions", devices[devices.length - 1].getId());
		IAction update = action(device, "ui.stub.updateDevice");
		IAction showLog = action(menu("log"), "ui.stub.showLog");
		show(device);
		show(menu("log"));
		// Showing the menus runs their state listeners, which leave these actions disabled while
		// no device is chosen.
		assertFalse(update.isEnabled());
		assertFalse(showLog.isEnabled());

		// Choosing the first device sets the current device; the menus are shown again so their
		// listeners check it once more.
		IAction choice = action(switchDevice, 0);
		ui(() -> {
			choice.run();
			return null;
		});
		show(device);
		show(menu("log"));
		assertTrue(update.isEnabled());
		assertTrue(showLog.isEnabled());
		IAction current = ui(() -> ((ActionContributionItem) device.getItems()[1]).getAction());
		// The current-device item's text must now end with the chosen device's name.
		assertTrue(current.getText(), current.getText().endsWith(choice.getText()));
	}

	@Test
	public void toolMenuFillsAllToolsWhenShown() {
		MenuManager tool = menu("tool");
		show(tool);
		MenuManager allTools = (MenuManager) ui(() -> tool.find("allTools"));
		// The allTools submenu must have entries once the tool menu was shown, and the tool menu
		// itself keeps only allTools and the show-tool action.
		assertTrue(ui(() -> allTools.getItems().length) > 0);
		List<String> ids = ids(tool);
		assertEquals(Arrays.asList("allTools", "ui.stub.showTool"), ids);
	}

	@Test
	public void languageMenuIsFilledWhenShownAndRecordsTheChoice() {
		MenuManager language = StartTest.languageMenu();
		// The file menu is shown first so the language submenu has its widget, which show needs.
		show(menu("file"));
		show(language);
		IAction second = action(language, 1);
		ui(() -> {
			second.run();
			return null;
		});
		assertEquals(second.getText(), store().getString("language"));
	}

	@Test
	public void logAndToolMenusKeepTheirGroupsWithoutTheService() throws Exception {
		Activator activator = Activator.getSharedInstance();
		// Hides the service from this plug-in and clears its cached copy, then restores both.
		FindHook hide = (context, name, filter, allServices, references) -> {
			if (context == activator.getBundle().getBundleContext()) {
				references.removeIf(reference -> ((String[]) reference.getProperty("objectClass"))[0].equals(IUIInitial.class.getName()));
			}
		};
		ServiceRegistration<FindHook> hook = activator.getBundle().getBundleContext().registerService(FindHook.class, hide, null);
		Field cached = Activator.class.getDeclaredField("uiInitial");
		cached.setAccessible(true);
		Object service = cached.get(activator);
		// With the cached service cleared, the advisor has to look it up again and finds nothing
		// while the hook is registered.
		cached.set(activator, null);
		// The window's own configurer, with a menu bar of its own and no global registration.
		Method getWindowConfigurer = WorkbenchWindow.class.getDeclaredMethod("getWindowConfigurer");
		getWindowConfigurer.setAccessible(true);
		IWorkbenchWindowConfigurer windowConfigurer = (IWorkbenchWindowConfigurer) getWindowConfigurer.invoke(window());
		MenuManager bar = new MenuManager();
		MainActionBarAdvisor advisor = new MainActionBarAdvisor(new IActionBarConfigurer() {
			public IWorkbenchWindowConfigurer getWindowConfigurer() {
				return windowConfigurer;
			}

			public IMenuManager getMenuManager() {
				return bar;
			}

			public IStatusLineManager getStatusLineManager() {
				return null;
			}

			public ICoolBarManager getCoolBarManager() {
				return null;
			}

			public void registerGlobalAction(IAction action) {
			}
		});
		try {
			ui(() -> {
				// Only the menu bar flag is passed, so the null status line and cool bar managers
				// are not meant to be used.
				advisor.fillActionBars(ActionBarAdvisor.FILL_MENU_BAR);
				return null;
			});
			assertNotNull(((MenuManager) bar.find("log")).find("additions"));
			// Without the service the log menu still has its additions group and the tool menu has
			// only allTools, with no show-tool action.
			assertEquals(Arrays.asList("allTools"), ids((MenuManager) bar.find("tool")));
		} finally {
			// Restores the service lookup and the cached copy even when an assertion fails, so
			// later tests see the service again.
			hook.unregister();
			cached.set(activator, service);
			ui(() -> {
				advisor.dispose();
				return null;
			});
		}
	}

	static IPreferenceStore store() {
		return (IPreferenceStore) Activator.getSharedInstance().getUiInitial().getPreferenceStore();
	}

	@Test
	public void preShutdownStoresTheOpenPerspectivesInBarOrderThenTheActiveOne() throws Exception {
		Method getAdvisor = Workbench.class.getDeclaredMethod("getAdvisor");
		getAdvisor.setAccessible(true);
		WorkbenchAdvisor advisor = (WorkbenchAdvisor) getAdvisor.invoke(Workbench.getInstance());
		IWorkbenchPage page = ui(() -> window().getActivePage());
		ui(() -> {
			page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("test.perspective.one"));
			page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("test.perspective.two"));
			return advisor.preShutdown();
		});
		// The value joins the open perspectives in bar order with '@' and ends with the active
		// one: one@two, then two.
		assertEquals("test.perspective.one@test.perspective.two@test.perspective.two",
				store().getString(PerspectiveSettings.PERSPECTIVE_ORDER_KEY));
		ui(() -> {
			page.closePerspective(page.getPerspective(), false, false);
			page.closePerspective(page.getPerspective(), false, false);
			return advisor.preShutdown();
		});
		// After the two closes, the stored value is PerspectiveSettings.PERSPECTIVE_ID alone.
		assertEquals(PerspectiveSettings.PERSPECTIVE_ID, store().getString(PerspectiveSettings.PERSPECTIVE_ORDER_KEY));
	}
}
