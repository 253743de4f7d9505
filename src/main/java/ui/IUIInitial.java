package ui;

/**
 * The service that gives the menus their device, tool, log and language items and the plug-in
 * its preference store. Results are typed Object; callers cast them to the JFace types they use.
 */
public interface IUIInitial {
	Object getPreferenceStore();

	Object createShowLogAction(String text, Object shell);

	Object createUpdateDeviceAction(String text, Object shell);

	Object createShowToolAction(String text, Object shell);

	Object createMenuStateListener(Object action);

	void addToolMenuListener(Object toolMenu);

	Object showCurrentDeviceAction(String text);

	void createDeviceMenuList(Object menu);

	void addLanguageMenuListener(Object languageMenu);
}
