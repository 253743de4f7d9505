/*
 * Builds the menus and cool bar for one workbench window. The advisor base calls makeActions
 * first, which creates and registers the standard workbench actions and, when the service from the
 * activator's getUiInitial is present, the log, device and tool actions. fillMenuBar then places
 * these fields into File, Device, Tool, Log, Window and Help menus, and fillCoolBar adds two empty
 * toolbars. The service is looked up again in each fill method, so the menus it drives only get
 * content when it was found. The help menu also gets a listener that relabels two p2 items each
 * time it opens.
 */
package unnamed;

import com.obvelin.huawei.platform.rcp.Activator;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.ide.IDEActionFactory;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.handlers.IActionCommandMappingService;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

import ui.IUIInitial;

public class MainActionBarAdvisor extends ActionBarAdvisor {

    private IWorkbenchAction quitAction;

    private Action aboutAction;

    private IWorkbenchAction preferencesAction;

    private IWorkbenchAction helpContentsAction;

    private IWorkbenchAction introAction;

    private IWorkbenchWindow window;
    
    private IWorkbenchAction openPerspectiveAction;
    
	private IWorkbenchAction showViewAction;
	
	private IWorkbenchAction resetPerspectiveAction;

	private IWorkbenchAction closePerspectiveAction;

	private IWorkbenchAction closeAllPerspectivesAction;
	
    private IWorkbenchAction importAction;

    private IWorkbenchAction exportAction;

    private IWorkbenchAction closeAction;

    private IWorkbenchAction closeAllAction;
    
    private IWorkbenchAction helpSearchAction;
    private IWorkbenchAction dynamicHelpAction;
    
	private IWorkbenchAction spareAction1;
	private IWorkbenchAction spareAction2;
	private IWorkbenchAction spareAction3;
	
	private IWorkbenchAction openWorkspaceAction;
	private Action restartAction;
	/**
	 * Set only in makeActions, from the service's return values cast to Action; fillLogMenu and
	 * fillToolMenu test their action for null before adding it.
	 */
	private Action showLogAction;
	private Action updateDeviceAction;
	private Action showToolAction;
	
	public MainActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
		// Kept so the fill methods can reach the window through getWindow after construction.
		window = configurer.getWindowConfigurer().getWindow();
	}

    /**
     * Called with the same window the constructor stored. Each action is passed to register, which
     * hands it to this advisor so its key binding works and it is disposed with the advisor. Any
     * field that fillMenuBar adds directly, such as preferencesAction or aboutAction, must be set
     * here first, since the fill methods never create actions themselves.
     */
    protected void makeActions(IWorkbenchWindow window) {
        // actions
        quitAction = ActionFactory.QUIT.create(window);
        register(quitAction);

        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);
        
        openPerspectiveAction = ActionFactory.OPEN_PERSPECTIVE_DIALOG.create(window);
        register(openPerspectiveAction);
        
        
        helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
        register(helpContentsAction);

        introAction = ActionFactory.INTRO.create(window);
        register(introAction);
        
        // Built around a command id rather than taken from ActionFactory, so its text is set by
        // hand from the message bundle.
        showViewAction = new CommandWorkbenchAction("org.eclipse.ui.views.showView", window); //$NON-NLS-1$
        showViewAction.setText(Messages.ActionBarAdvisorHack_0);
		register(showViewAction);
		
		
		
        resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE.create(window);
        register(resetPerspectiveAction);

        closePerspectiveAction = ActionFactory.CLOSE_PERSPECTIVE.create(window);
        register(closePerspectiveAction);

        closeAllPerspectivesAction = ActionFactory.CLOSE_ALL_PERSPECTIVES.create(window);
        register(closeAllPerspectivesAction);
        
        // No factory action is used for restart, so it is an anonymous Action that asks the
        // running workbench to restart; the id set below is the one the File menu item carries.
        restartAction = new Action(Messages.ActionBarAdvisorHack_1) {
        	@Override
        	public void run() {
        		PlatformUI.getWorkbench().restart();
        	}
        };
        restartAction.setId("org.eclipse.ui.file.restartWorkbench"); //$NON-NLS-1$
        
        register(restartAction);
        
        helpSearchAction = ActionFactory.HELP_SEARCH.create(window);
        register(helpSearchAction);
        
    	dynamicHelpAction = ActionFactory.DYNAMIC_HELP.create(window);
		register(dynamicHelpAction);
		
		
    	openWorkspaceAction = IDEActionFactory.OPEN_WORKSPACE.create(window);
		register(openWorkspaceAction);
		
		
        importAction = ActionFactory.IMPORT.create(window);
        register(importAction);

        exportAction = ActionFactory.EXPORT.create(window);
        register(exportAction);

        closeAction = ActionFactory.CLOSE.create(window);
        register(closeAction);

        closeAllAction = ActionFactory.CLOSE_ALL.create(window);
        register(closeAllAction);
        
        // When the service is absent, showLogAction, updateDeviceAction and showToolAction stay
        // null, and the fill methods below leave them out. This also assumes the shared instance
        // is set, that is, the bundle has started.
        IUIInitial uiInitial = Activator.getSharedInstance().getUiInitial();
        if (uiInitial != null) {
        	
            
			// Each result is cast to Action, so the service must return Action instances or
			// makeActions throws a ClassCastException; all three are built against the window's
			// shell.
			showLogAction = (Action) uiInitial.createShowLogAction(Messages.ActionBarAdvisorHack_2,
					window.getShell());
            register(showLogAction);
            
            updateDeviceAction = (Action) uiInitial.createUpdateDeviceAction(Messages.ActionBarAdvisorHack_3,
            		window.getShell());
			register(updateDeviceAction);
			
			showToolAction = (Action) uiInitial.createShowToolAction(Messages.ActionBarAdvisorHack_4,
	        		window.getShell());
			register(showToolAction);

		}

        // Created directly with the shell instead of by a factory; fillMenuBar adds it last in the
        // Help menu.
        aboutAction = new AboutAction(window.getShell());

        register(aboutAction);
        
    }

	/**
	 * Menus go on the bar in the order File, Device, Tool, Log, Window, the additions marker, then
	 * Help, so menus contributed to additions sit between Window and Help. Device, Tool and Log
	 * are filled right after being added, before any other menu.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
        
        MenuManager fileMenu = new MenuManager(Messages.ActionBarAdvisorHack_5, "file"); //$NON-NLS-1$
        MenuManager helpMenu = new MenuManager(Messages.ActionBarAdvisorHack_6,
                "help"); //$NON-NLS-1$
        MenuManager windowMenu = new MenuManager(Messages.ActionBarAdvisorHack_7,
        		"window"); //$NON-NLS-1$
        MenuManager deviceMenu = new MenuManager(Messages.ActionBarAdvisorHack_8, "device"); //$NON-NLS-1$
		MenuManager toolMenu = new MenuManager(Messages.ActionBarAdvisorHack_10, "tool"); //$NON-NLS-1$
        MenuManager logMenu = new MenuManager(Messages.ActionBarAdvisorHack_9, "log"); //$NON-NLS-1$
        
        menuBar.add(fileMenu);
		menuBar.add(deviceMenu);
		menuBar.add(toolMenu);
		menuBar.add(logMenu);
        // A failure while filling the three service-driven menus is logged under this bundle's
        // symbolic name and does not stop the rest of the bar from being built; menus already
        // added stay, possibly half filled. An error while logging is itself dropped.
        try {
            fillDeviceMenu(deviceMenu);
            fillToolMenu(toolMenu);
            fillLogMenu(logMenu);
        } catch (Exception e) {
        	try {
				Activator.getSharedInstance().getLog().log(new Status(Status.ERROR, Activator.getSharedInstance().getBundle().getSymbolicName(), 0, e.getMessage(), e));
			} catch (Exception e1) {
			}
		}
        
        
        // Added after the guarded block, so Window and Help are present even when filling a
        // service menu failed.
        menuBar.add(windowMenu);
        // Add a group marker indicating where action set menus will appear.
        menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(helpMenu);
        
        // File
        fillFileMenu(fileMenu);


        
        // Window
        windowMenu.add(new Separator());
        
        // Window ends with a separator and Preferences after the perspective and view entries.
        fillWindowMenu(windowMenu);
        

        windowMenu.add(new Separator());
		windowMenu.add(preferencesAction);
		
		// Help
		helpMenu.add(helpContentsAction);
		helpMenu.add(new Separator());
		// This additions marker sits between Help Contents and About, so contributed help items
		// land between the two.
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        
		helpMenu.add(new Separator());
		helpMenu.add(aboutAction);
        
		// renames the p2 update and install items whenever the help menu is shown
		final MenuListener renameMenuListener = new MenuListener() {
			public void menuShown(MenuEvent e) {
				Menu menu = (Menu) e.getSource();
				// In 4.x the e4 renderer makes the contributed items only after this listener has
				// run on the first showing, so the items are renamed once the showing is done.
				menu.getDisplay().asyncExec(() -> {
					// Only the two p2 ids are relabelled; items with no contribution data, a null
					// id or another id keep their text.
					for (MenuItem item : menu.getItems()) {
						Object data = item.getData();
						// In 4.x the contributed items are rendered by the e4 renderer, not as
						// CommandContributionItems; any contribution item carries the id.
						if (data instanceof IContributionItem) {
							IContributionItem contributionItem = (IContributionItem) data;
							if (contributionItem.getId() != null) {
								if (contributionItem.getId().equals("org.eclipse.equinox.p2.ui.sdk.update")) { //$NON-NLS-1$
									item.setText(Messages.ActionBarAdvisorHack_20);
								} else if (contributionItem.getId().equals("org.eclipse.equinox.p2.ui.sdk.install")) { //$NON-NLS-1$
									item.setText(Messages.ActionBarAdvisorHack_21);
								}
							}
						}
					}
				});
			}

			public void menuHidden(MenuEvent e) {
			}
		};

		IMenuListener menuListener = new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// add the rename listener to the SWT menu only once
				MenuManager menuManager = (MenuManager) manager;
				// renameMenuListener is an SWT MenuListener, which SWT wraps in a TypedListener
				// when it is added; comparing the wrapped listener is how an earlier addition is
				// found, so repeated showings do not stack listeners.
				Listener[] listeners = menuManager.getMenu().getListeners(SWT.Show);
				if (listeners != null && listeners.length > 0) {
					for (Listener listener : listeners) {
						if (listener instanceof TypedListener) {
							if (((TypedListener) listener).getEventListener() == renameMenuListener)
								return;

						}
					}

				}
				menuManager.getMenu().addMenuListener(
						renameMenuListener);
			}
		};
		// The JFace listener runs before each showing of the help menu, and the SWT menu it
		// reaches through getMenu is where the rename listener goes.
		helpMenu.addMenuListener(menuListener);
        
    }


	/**
	 * The additions marker comes first, so contributed items appear above the log action.
	 * getUiInitial retries its lookup when nothing was found before, so the service can still be
	 * missing here; then no state listener is added.
	 */
	private void fillLogMenu(MenuManager logMenu) {
		logMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        if (showLogAction != null) {
        	logMenu.add(showLogAction);
        }
        IUIInitial uiInitial = Activator.getSharedInstance().getUiInitial();
        if (uiInitial != null) {
        	IMenuListener stateListener = (IMenuListener) uiInitial
					.createMenuStateListener(showLogAction);
        	// The listener comes from the service, built for showLogAction, and runs each time the
        	// log menu is about to show.
        	logMenu.addMenuListener(stateListener);
		}
	}
	
	/**
	 * The order is additions marker, separator, the allTools submenu, separator, then the
	 * show-tool action; allTools is created empty here and carries the id allTools.
	 */
	private void fillToolMenu(MenuManager toolMenu) {
		
		toolMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		
		toolMenu.add(new Separator());
		MenuManager allToolsMenu = new MenuManager(Messages.ActionBarAdvisorHack_11, "allTools"); //$NON-NLS-1$
		toolMenu.add(allToolsMenu);
		
		IUIInitial uiInitial = Activator.getSharedInstance().getUiInitial();
		if (uiInitial != null) {
			
			// The service attaches its listener to toolMenu itself, not to the allTools submenu.
			uiInitial.addToolMenuListener(toolMenu);
		}
		
		toolMenu.add(new Separator());
		if (showToolAction != null) {
			toolMenu.add(showToolAction);
		}
		
	}
	
	/**
	 * Without the service the menu holds only the additions marker. With it the order is the
	 * current-device action, separator, the switchDevice submenu, separator, then
	 * updateDeviceAction, which makeActions set from the same service, followed by a state
	 * listener built for that action.
	 */
	private void fillDeviceMenu(MenuManager deviceMenu) {
		deviceMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        IUIInitial uiInitial = Activator.getSharedInstance().getUiInitial();
        if (uiInitial != null) {
			deviceMenu.add((Action) uiInitial.showCurrentDeviceAction(
					Messages.ActionBarAdvisorHack_12));
			
			deviceMenu.add(new Separator());
			
			MenuManager switchDeviceMenu = new MenuManager(Messages.ActionBarAdvisorHack_14, "switchDevice"); //$NON-NLS-1$
			switchDeviceMenu.setActionDefinitionId("com.obvelin.huawei.switchDevice"); //$NON-NLS-1$
			
			// The service fills the submenu first, so the additions separator added next ends up
			// after its entries.
			uiInitial.createDeviceMenuList(switchDeviceMenu);
			
			switchDeviceMenu.add(new Separator("additions")); //$NON-NLS-1$
			
			deviceMenu.add(switchDeviceMenu);
			
			deviceMenu.add(new Separator());
			
			deviceMenu.add(updateDeviceAction);
			IMenuListener stateListener = (IMenuListener) uiInitial
					.createMenuStateListener(updateDeviceAction);
			deviceMenu.addMenuListener(stateListener);
		}
	}
	

	/**
	 * The additions and FILE_START markers sit at the top, so contributions to either appear
	 * before the language submenu; quit stays last, after a separator.
	 */
	private void fillFileMenu(MenuManager fileMenu) {
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		 fileMenu.add(new GroupMarker(IWorkbenchActionConstants.FILE_START));
		
		fileMenu.add(createLanguageMenu());
		fileMenu.add(restartAction);
		fileMenu.add(new Separator());
		 fileMenu.add(quitAction);
	}

	/**
	 * Created without an id and with nothing added here; its entries come only from the listener
	 * the service attaches, so without the service it stays an empty submenu.
	 */
	private MenuManager createLanguageMenu() {
		MenuManager languageMenu = new MenuManager(Messages.ActionBarAdvisorHack_15);

		IUIInitial uiInitial = Activator.getSharedInstance().getUiInitial();
		if (uiInitial != null) {
			uiInitial.addLanguageMenuListener(languageMenu);

		}
		return languageMenu;
	}
	
	/**
	 * Each submenu holds one dynamic shortlist item from ContributionItemFactory, built for the
	 * window stored by the constructor; the perspective actions made in makeActions follow after a
	 * separator.
	 */
	private void fillWindowMenu(MenuManager menu) {
		IMenuManager openPerspectives = new MenuManager(IDEWorkbenchMessages.Workbench_openPerspective,
				"openPerspective"); //$NON-NLS-1$
		IContributionItem changePerspMenuItem = ContributionItemFactory.PERSPECTIVES_SHORTLIST
				.create(getWindow());
		openPerspectives.add(changePerspMenuItem);
		menu.add(openPerspectives);

		IMenuManager showViews = new MenuManager(IDEWorkbenchMessages.Workbench_showView,
				"showView"); //$NON-NLS-1$
		IContributionItem showViewMenu = ContributionItemFactory.VIEWS_SHORTLIST.create(getWindow());
		showViews.add(showViewMenu);
		menu.add(showViews);
		menu.add(new Separator());

		menu.add(resetPerspectiveAction);
		menu.add(closePerspectiveAction);
		menu.add(closeAllPerspectivesAction);

	}
	
	private IWorkbenchWindow getWindow() {
		return window;
	}

	/**
	 * Two flat toolbars with text to the right of icons are added empty under the ids connector
	 * and terminal; nothing in this class fills them.
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
        IToolBarManager connectorBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        coolBar.add(new ToolBarContributionItem(connectorBar, "connector"));
        
        ToolBarManager terminalBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        coolBar.add(new ToolBarContributionItem(terminalBar, "terminal"));
    }

	/**
	 * Unlike the other item builders, this one passes shared-image keys for the enabled and
	 * disabled icons.
	 */
	private IContributionItem createDeleteItem() {
		return createCommandItem(ActionFactory.DELETE.getId(),
				ActionFactory.DELETE.getCommandId(),
				"IMG_TOOL_DELETE", //$NON-NLS-1$ 
				"IMG_TOOL_DELETE_DISABLED", //$NON-NLS-1$ 
				WorkbenchMessages.Workbench_delete,
				WorkbenchMessages.Workbench_deleteToolTip,
				"org.eclipse.ui.delete_retarget_action_context"); 
	}

	private IContributionItem createRefreshItem() {
		return createCommandItem(ActionFactory.REFRESH.getId(), ActionFactory.REFRESH.getCommandId(),
				null, null, WorkbenchMessages.Workbench_refresh,
				WorkbenchMessages.Workbench_refreshToolTip, null);
	}

	private IContributionItem createPropertiesItem() {
		return createCommandItem(ActionFactory.PROPERTIES.getId(), ActionFactory.PROPERTIES.getCommandId(),
				null, null, WorkbenchMessages.Workbench_properties,
				WorkbenchMessages.Workbench_propertiesToolTip, null);
	}

	private IContributionItem createMoveItem() {
		return createCommandItem(ActionFactory.MOVE.getId(), ActionFactory.MOVE.getCommandId(),
				null, null, WorkbenchMessages.Workbench_move,
				WorkbenchMessages.Workbench_moveToolTip, null);
	}

	private IContributionItem createRenameItem() {
		return createCommandItem(ActionFactory.RENAME.getId(), ActionFactory.RENAME.getCommandId(),
				null, null, WorkbenchMessages.Workbench_rename,
				WorkbenchMessages.Workbench_renameToolTip, null);
	}

	private IContributionItem createOpenProjectItem() {

		return createCommandItem(IDEActionFactory.OPEN_PROJECT.getId(), IDEActionFactory.OPEN_PROJECT.getCommandId(),
				null, null, IDEWorkbenchMessages.OpenResourceAction_text,
				IDEWorkbenchMessages.OpenResourceAction_toolTip, null);
	}

	private IContributionItem createCloseProjectItem() {
		return createCommandItem(IDEActionFactory.CLOSE_PROJECT.getId(),
				IDEActionFactory.CLOSE_PROJECT.getCommandId(), null, null,
				IDEWorkbenchMessages.CloseResourceAction_text,
				IDEWorkbenchMessages.CloseResourceAction_text, null);
	}

	/**
	 * First maps the action id to the command id in the window's IActionCommandMappingService,
	 * then builds a push-style CommandContributionItem whose icons are looked up by key in the
	 * workbench's shared images. No parameters, hover icon or mnemonic are given.
	 */
	private IContributionItem createCommandItem(String actionId, String commandId, String image,
			String disabledImage, String label, String tooltip, String helpContextId) {
        
		ISharedImages sharedImages = getWindow().getWorkbench().getSharedImages();

		IActionCommandMappingService acms = getWindow().getService(IActionCommandMappingService.class);
		// The mapping is registered again on every call, once for each item built.
		acms.map(actionId, commandId);

		CommandContributionItemParameter commandParm = new CommandContributionItemParameter(getWindow(),
				actionId, commandId, null, sharedImages
						.getImageDescriptor(image), sharedImages
						.getImageDescriptor(disabledImage), null, label, null, tooltip,
						CommandContributionItem.STYLE_PUSH, null, false);

		return new CommandContributionItem(commandParm);

	}
}
