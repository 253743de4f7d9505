/*
 * Checks the window that the start opens, on the initial perspective with its menus and cool bar.
 * It also holds the helpers that the other test classes import for finding the window and its
 * menus, listing item ids and showing menus; each does its widget work on the UI thread through
 * ui.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static unnamed.TestApplication.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/** The program's window as the start opens it. */
public class StartTest {
	static WorkbenchWindow window() {
		return ui(() -> (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow());
	}

	/**
	 * Finds a top-level menu of the active window's menu bar by id; the cast fails if that item is
	 * not a MenuManager.
	 */
	static MenuManager menu(String id) {
		return ui(() -> (MenuManager) window().getMenuBarManager().find(id));
	}

	/** The ids of the menu's items, separators and group markers left out. */
	static List<String> ids(IMenuManager menu) {
		return ui(() -> {
			List<String> ids = new ArrayList<>();
			for (IContributionItem item : menu.getItems()) {
				if (!item.isSeparator() && !item.isGroupMarker()) {
					ids.add(item.getId());
				}
			}
			return ids;
		});
	}

	/**
	 * The language menu is taken to be the first submenu of the File menu; null if it has none.
	 */
	static MenuManager languageMenu() {
		return ui(() -> {
			for (IContributionItem item : menu("file").getItems()) {
				if (item instanceof MenuManager) {
					return (MenuManager) item;
				}
			}
			return null;
		});
	}

	/** Shows the menu as a click would, so its listeners run and its items are made. */
	static void show(MenuManager menu) {
		ui(() -> {
			menu.getMenu().notifyListeners(SWT.Show, new Event());
			return null;
		});
	}

	@Test
	public void windowOnTheInitialPerspectiveWithItsMenusAndCoolBar() {
		IWorkbenchWindow window = window();
		assertEquals(PerspectiveSettings.PERSPECTIVE_ID, ui(() -> window.getActivePage().getPerspective().getId()));
		assertEquals(List.of("file", "device", "tool", "log", "window", "help"), ids(window().getMenuBarManager()));
		List<String> file = ids(menu("file"));
		// The File menu must end with an item without id, then Restart and Quit.
		assertEquals(Arrays.asList(null, "org.eclipse.ui.file.restartWorkbench", "quit"), file.subList(file.size() - 3, file.size()));
		assertEquals(Messages.ActionBarAdvisorHack_15, languageMenu().getMenuText());
		assertEquals(List.of("openPerspective", "showView", "resetPerspective", "closePerspective",
				"closeAllPerspectives", "preferences"), ids(menu("window")));
		List<String> help = ids(menu("help"));
		assertEquals("helpContents", help.get(0));
		// About must be the last visible item of Help and Help Contents the first.
		assertEquals("com.obvelin.huawei.platform.rcp.internal.HiToolAboutAction", help.get(help.size() - 1));
		assertNotNull(ui(() -> window().getCoolBarManager2().find("connector")));
		assertNotNull(ui(() -> window().getCoolBarManager2().find("terminal")));
	}
}
