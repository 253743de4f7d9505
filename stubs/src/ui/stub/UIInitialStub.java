/*
 * Stand-in for the product's UI plug-in, which is not part of this project: a fixed list of
 * stand-in devices, tools and languages behind the IUIInitial members, and a preference store
 * that persists in the workspace.
 */
package ui.stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

import ui.IUIInitial;

public class UIInitialStub implements IUIInitial {
	static final String[] DEVICES = { "Stand-in board 1", "Stand-in board 2" }; //$NON-NLS-1$ //$NON-NLS-2$
	static final String[] TOOLS = { "Stand-in flasher", "Stand-in terminal" }; //$NON-NLS-1$ //$NON-NLS-2$
	static final String[] LANGUAGES = { "English", "Chinese" }; //$NON-NLS-1$ //$NON-NLS-2$
	static final String LANGUAGE_KEY = "language"; //$NON-NLS-1$

	private String currentDevice;
	private final List<Runnable> deviceListeners = new ArrayList<>();
	private ScopedPreferenceStore store;

	public synchronized Object getPreferenceStore() {
		if (store == null) {
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "ui.stub"); //$NON-NLS-1$
			// Each change is written to the workspace at once.
			store.addPropertyChangeListener(event -> {
				try {
					store.save();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		}
		return store;
	}

	public Object createShowLogAction(String text, Object shell) {
		return infoAction("ui.stub.showLog", text, shell, () -> "Log file: " + Platform.getLogFileLocation().toOSString()); //$NON-NLS-1$
	}

	public Object createUpdateDeviceAction(String text, Object shell) {
		return infoAction("ui.stub.updateDevice", text, shell, () -> "Updating " + currentDevice); //$NON-NLS-1$
	}

	public Object createShowToolAction(String text, Object shell) {
		return infoAction("ui.stub.showTool", text, shell, () -> "Tools: " + String.join(", ", TOOLS)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Object createMenuStateListener(Object action) {
		return (IMenuListener) manager -> ((IAction) action).setEnabled(currentDevice != null);
	}

	public void addToolMenuListener(Object toolMenu) {
		((IMenuManager) toolMenu).addMenuListener(manager -> {
			IMenuManager allTools = manager.findMenuUsingPath("allTools"); //$NON-NLS-1$
			allTools.removeAll();
			for (String tool : TOOLS) {
				allTools.add(infoAction(tool, tool, null, () -> tool + " is a stand-in tool.")); //$NON-NLS-1$
			}
		});
	}

	public Object showCurrentDeviceAction(String text) {
		Action action = new Action(text) {
		};
		deviceListeners.add(() -> action.setText(currentDevice == null ? text : text + ": " + currentDevice)); //$NON-NLS-1$
		return action;
	}

	public void createDeviceMenuList(Object menu) {
		for (String device : DEVICES) {
			((IMenuManager) menu).add(new Action(device, IAction.AS_RADIO_BUTTON) {
				public void run() {
					currentDevice = device;
					deviceListeners.forEach(Runnable::run);
				}
			});
		}
	}

	public void addLanguageMenuListener(Object languageMenu) {
		MenuManager menu = (MenuManager) languageMenu;
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> {
			ScopedPreferenceStore preferences = (ScopedPreferenceStore) getPreferenceStore();
			for (String language : LANGUAGES) {
				Action action = new Action(language, IAction.AS_RADIO_BUTTON) {
					public void run() {
						preferences.setValue(LANGUAGE_KEY, language);
					}
				};
				action.setChecked(language.equals(preferences.getString(LANGUAGE_KEY)));
				manager.add(action);
			}
		});
	}

	/**
	 * An action, with an id so the advisor can register it, that opens an information dialog.
	 */
	private static Action infoAction(String id, String text, Object shell, Supplier<String> message) {
		Action action = new Action(text) {
			public void run() {
				MessageDialog.openInformation((Shell) shell, text, message.get());
			}
		};
		action.setId(id);
		return action;
	}
}
