package unnamed;

import com.obvelin.huawei.platform.rcp.Activator;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.osgi.framework.Version;

public class AboutAction extends Action {
	private static final String ABOUT_ACTION_ID = "com.obvelin.huawei.platform.rcp.internal.HiToolAboutAction"; //$NON-NLS-1$

	/**
	 * Parent shell for every dialog opened by run.
	 */
	private Shell shell;
	private String productName;
	private Version version;

	public AboutAction(Shell shell) {
		this.shell = shell;
		setId(ABOUT_ACTION_ID);
		// With no product defined, getProduct returns null. The name then falls back to an empty
		// string below, and version stays null, which the dialog turns into an empty version
		// argument.
		IProduct product = Platform.getProduct();
		productName = null;
		if (product != null) {
			productName = product.getName();
			version = product.getDefiningBundle().getVersion();
		}
		// A product may also report a null name; the empty-string fallback keeps NLS.bind from
		// writing the word null into the menu text and tooltip.
		if (productName == null) {
			productName = ""; //$NON-NLS-1$
		}
		setText(NLS.bind(WorkbenchMessages.AboutAction_text, productName));
		setToolTipText(NLS.bind(WorkbenchMessages.AboutAction_toolTip,
				productName));
	}

	public void run() {
		// JFace dialogs block on open by default, so run returns only after the user closes the
		// dialog.
		AboutDialog dialog = new AboutDialog(shell);
		dialog.open();
	}

	public class AboutDialog extends Dialog {
		/**
		 * Both texts come from the localized Messages bundle. versionPattern is passed to
		 * MessageFormat with the formatted version as its only argument.
		 */
		private final String copyrightText = Messages.ActionBarAdvisorHack_16;

		private final String versionPattern = Messages.ActionBarAdvisorHack_17;

		protected AboutDialog(Shell parentShell) {
			super(parentShell);
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(NLS.bind(
					WorkbenchMessages.AboutDialog_shellTitle, productName));
		}

		@Override
		protected void setShellStyle(int newShellStyle) {
			super.setShellStyle(newShellStyle);
		}

		/**
		 * Only an OK button is created, in place of the default OK and Cancel pair.
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			// The cast relies on Dialog.createDialogArea giving its composite a GridLayout. Its
			// margins are zeroed so the bordered panel reaches the edges of the dialog area.
			Composite container = (Composite) super.createDialogArea(parent);
			GridLayout layout = (GridLayout) container.getLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			Composite panel = new Composite(container, SWT.BORDER);
			// Three columns, in order: the image, a vertical divider label and the text column.
			layout = new GridLayout(3, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			panel.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			panel.setLayoutData(new GridData(GridData.FILL_BOTH));
			panel.setLayout(layout);
			Composite left = new Composite(panel, SWT.NONE);
			left.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			left.setLayoutData(new GridData(GridData.FILL_VERTICAL));
			left.setLayout(new FillLayout());
			Label imageLabel = new Label(left, SWT.NONE);
			imageLabel.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			final Image image = Activator.loadImageDescriptor(
					"icons/hisilicon_8.png").createImage(); //$NON-NLS-1$
			imageLabel.setImage(image);
			// SWT images hold native resources that garbage collection does not free, so the image
			// is disposed together with the label that shows it.
			imageLabel.addDisposeListener(e -> image.dispose());
			// An empty bordered label, stretched vertically, draws the divider between the image
			// and text columns.
			new Label(panel, SWT.BORDER).setLayoutData(new GridData(
					GridData.FILL_VERTICAL));
			Composite right = new Composite(panel, SWT.NONE);
			right.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			right.setLayoutData(new GridData(GridData.FILL_BOTH));
			right.setLayout(new GridLayout(1, false));
			Label top = new Label(right, SWT.NONE);
			top.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true, 1,
					1));
			// Stays empty when no product version was read, so the pattern is formatted with an
			// empty argument.
			String v = ""; //$NON-NLS-1$
			if (version != null) {
				v = formatVersion(version);
			}
			// MessageFormat treats single quotes in the pattern as escapes, so a literal
			// apostrophe in the localized text must be doubled. The trailing line breaks leave
			// blank space under this line.
			top.setText("HiTool" + "   " + MessageFormat.format(versionPattern, v) //$NON-NLS-1$ //$NON-NLS-2$
					+ "\r\n\r\n"); //$NON-NLS-1$
			top.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			Label copyright = new Label(right, SWT.NONE);
			copyright.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true,
					1, 1));
			copyright.setText(copyrightText);
			copyright.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			Label bottom = new Label(right, SWT.NONE);
			bottom.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1,
					1));
			bottom.setText(Messages.ActionBarAdvisorHack_18);
			bottom.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			return container;
		}

		/**
		 * Joins major, minor and micro with dots and drops any qualifier; for example, version
		 * 2.5.1.beta gives 2.5.1.
		 */
		public String formatVersion(Version v) {
			StringBuffer result = new StringBuffer();
			result.append(v.getMajor());
			result.append("."); //$NON-NLS-1$
			result.append(v.getMinor());
			result.append("."); //$NON-NLS-1$
			result.append(v.getMicro());
			return result.toString();
		}
	}
}
