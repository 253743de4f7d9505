package unnamed;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.statushandlers.IStatusDialogConstants;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.ui.statushandlers.WorkbenchStatusDialogManager;

/**
 * Supplies the main window advisor, the initial perspective and a single shared status handler.
 */
public class CustomWorkbenchAdvisor extends IdeWorkbenchAdvisor {
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new MainWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PerspectiveSettings.PERSPECTIVE_ID;
	}
	

	
	private AbstractStatusHandler errorHandler;
	
	/**
	 * Created lazily under the advisor's lock, so concurrent callers always receive the same
	 * handler instance.
	 */
	public AbstractStatusHandler getWorkbenchErrorHandler() {
		synchronized(this) {
			if (errorHandler == null) {
				errorHandler = new WorkbenchErrorStatusHandler();
			}
	
			return errorHandler;		
		}

	}
	static class WorkbenchErrorStatusHandler extends AbstractStatusHandler {

		private WorkbenchErrorStatusHandler() {
		}

		/**
		 * Styles of logging which might be used in WorkbenchErrorHandler.
		 * 
		 */
		interface LogStyles {

			/**
			 * Uses simple logging to write data in platform's log file.
			 */
			static final int LOG_STYLE = StatusManager.LOG;

		}

		private static final QualifiedName HINT_KEY = new QualifiedName(
				"org.eclipse.ui.workbench.statusHandlers.adapters", //$NON-NLS-1$
				"hint"); 

		private WorkbenchStatusDialogManager statusDialogManager;
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.ui.statushandlers.AbstractStatusHandler#supportsNotification(int)
		 */
		public boolean supportsNotification(int notificationLevel) {
			// HANDLED notifications are always accepted; any other type is left to the superclass.
			if (notificationLevel == StatusManager.INotificationTypes.HANDLED) {
				return true;
			}
			return super.supportsNotification(notificationLevel);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.ui.statushandlers.AbstractStatusHandler#handle
		 * (org.eclipse.ui.statushandlers.StatusAdapter, int)
		 */
		public void handle(StatusAdapter statusAdapter, int hint) {
			try {
				// The hint is stored on the adapter under HINT_KEY before any logging.
				statusAdapter.setProperty(HINT_KEY, new Integer(hint));
				boolean statusLogged = false;
				
				IStatus status = statusAdapter.getStatus();
				// An InvalidRegistryObjectException is written to the workbench log directly,
				// whatever the style. It is recorded with the StatusManager first, so that the
				// StatusManager's log listener does not hand it back here, and then flagged so
				// the next block does not log it a second time.
				if (status != null && status.getException() instanceof InvalidRegistryObjectException) {
					StatusManager.getManager().addLoggedStatus(statusAdapter.getStatus());
					WorkbenchPlugin.getDefault().getLog().log(statusAdapter.getStatus());
					statusLogged = true;
				}
				
				// Other statuses are logged only when the LOG_STYLE bit is set. For example, hint
				// 3 gives 3 & 1 = 1 and is logged, while hint 2 gives 0 and is dropped. The status
				// is recorded with the StatusManager before it is written to the log.
				if (!statusLogged && (hint & LogStyles.LOG_STYLE) == LogStyles.LOG_STYLE) {
					StatusManager.getManager().addLoggedStatus(statusAdapter.getStatus());
					WorkbenchPlugin.getDefault().getLog().log(statusAdapter.getStatus());
				}
			} catch (Exception e) {
			}
	
		}
	
		/**
		 * With shouldModal set, this blocks the caller in a nested event loop until the dialog's
		 * shell is gone or disposed.
		 */
		private void showStatus(StatusAdapter statusAdapter, boolean shouldModal) {
	
			if (!PlatformUI.isWorkbenchRunning()) {
				// If a status is shown at a time when we can't open a window
				// then the best we can do is log it.
				WorkbenchPlugin.log(statusAdapter.getStatus());
				return;
			}
			
			getStatusDialogManager().addStatusAdapter(statusAdapter, shouldModal);
			
			if (shouldModal) {
				Shell shell;
				while ((shell = getActiveShell()) != null && !shell.isDisposed()) {
				    if (!shell.getDisplay().readAndDispatch()) {
				    	Display.getDefault().sleep();
				    }
				}
			}
		}
	
	
		private Shell getActiveShell() {
			return (Shell)getStatusDialogManager().getProperty(IStatusDialogConstants.SHELL);
		}
	
		/**
		 * Built once on first use. The three properties and configureDialogManager are applied
		 * before the manager is published to the field.
		 */
		private WorkbenchStatusDialogManager getStatusDialogManager() {
			if (statusDialogManager == null) {
				synchronized (this) {
					if (statusDialogManager == null) {
						statusDialogManager = new WorkbenchStatusDialogManager(
								null);
						statusDialogManager.setProperty(IStatusDialogConstants.SHOW_SUPPORT,
								Boolean.TRUE);
						
						statusDialogManager.setProperty(IStatusDialogConstants.HANDLE_OK_STATUSES,
								Boolean.TRUE);
						
						statusDialogManager.setProperty(IStatusDialogConstants.ERRORLOG_LINK,
								Boolean.TRUE);
						
						
						configureDialogManager(statusDialogManager);
					}
				}
			}
			
			return statusDialogManager;
		}
	
	
		/**
		 * Use to allow for subclasses the ability to change the configuration of the default dialog manager. 
		 * @param statusDialog
		 */
		protected void configureDialogManager(WorkbenchStatusDialogManager statusDialog) {
		}
	}
}
