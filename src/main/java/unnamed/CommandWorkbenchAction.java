package unnamed;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.internal.actions.CommandAction;

/**
 * A workbench action that runs the command with the given id in the given window.
 */
public class CommandWorkbenchAction extends CommandAction implements IWorkbenchAction {
	public CommandWorkbenchAction(String commandId, IWorkbenchWindow window) {
		super(window, commandId);
	}
}
