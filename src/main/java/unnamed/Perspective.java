package unnamed;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The product's perspective, PerspectiveSettings.PERSPECTIVE_ID: its views come from
 * contributions.
 */
public class Perspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
	}
}
