package unnamed;

import com.obvelin.huawei.platform.rcp.Activator;
import com.obvelin.huawei.platform.rcp.internal.NavigatorRoot;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;

import ui.IUIInitial;

/**
 * The abstract base class for the workbench advisor.
 * <p>
 * It declares the <em>IDE</em> images from the <code>org.eclipse.ui.ide</code> bundle and stores the order of the
 * open perspectives on shutdown.
 * </p>
 */
public abstract class IdeWorkbenchAdvisor extends WorkbenchAdvisor {
    protected void declareIdeImages() {
        // The "$nl$" segment lets FileLocator look first in locale-specific folders of the bundle.
        final String ICONS_PATH = "$nl$/icons/full/";//$NON-NLS-1$
        // Location of IDE-specific images
        final String PATH_ELOCALTOOL = ICONS_PATH + "elcl16/";//$NON-NLS-1$
        final String PATH_DLOCALTOOL = ICONS_PATH + "dlcl16/";//$NON-NLS-1$
        final String PATH_ETOOL = ICONS_PATH + "etool16/";//$NON-NLS-1$
        final String PATH_DTOOL = ICONS_PATH + "dtool16/";//$NON-NLS-1$
        final String PATH_OBJECT = ICONS_PATH + "obj16/";//$NON-NLS-1$
        final String PATH_WIZBAN = ICONS_PATH + "wizban/";//$NON-NLS-1$

        Bundle ideBundle = Platform.getBundle("org.eclipse.ui.ide");//$NON-NLS-1$
        // Toolbar Icons
        declareImage2(ideBundle, "IMG_ETOOL_BUILD_EXEC", PATH_ETOOL + "build_exec.gif", false);
        // Hover images reuse the enabled icon file.
        declareImage2(ideBundle, "IMG_ETOOL_BUILD_EXEC_HOVER", PATH_ETOOL + "build_exec.gif", false);
        declareImage2(ideBundle, "IMG_ETOOL_BUILD_EXEC_DISABLED", PATH_DTOOL + "build_exec.gif", false);
        declareImage2(ideBundle, "IMG_ETOOL_SEARCH_SRC", PATH_ETOOL + "search_src.gif", false);
        declareImage2(ideBundle, "IMG_ETOOL_SEARCH_SRC_HOVER", PATH_ETOOL + "search_src.gif", false);
        declareImage2(ideBundle, "IMG_ETOOL_SEARCH_SRC_DISABLED", PATH_DTOOL + "search_src.gif", false);

        declareImage2(ideBundle, "IMG_ETOOL_NEXT_NAV", PATH_ETOOL + "next_nav.gif", false);
        declareImage2(ideBundle, "IMG_ETOOL_PREVIOUS_NAV", PATH_ETOOL + "prev_nav.gif", false);

        // wizban icons
        declareImage2(ideBundle, "IMG_WIZBAN_NEWPRJ_WIZ", PATH_WIZBAN + "newprj_wiz.png", false); //$NON-NLS-1$
        declareImage2(ideBundle, "IMG_WIZBAN_NEWFOLDER_WIZ", PATH_WIZBAN + "newfolder_wiz.png", false); //$NON-NLS-1$
        declareImage2(ideBundle, "IMG_WIZBAN_NEWFILE_WIZ", PATH_WIZBAN + "newfile_wiz.png", false); //$NON-NLS-1$

        declareImage2(ideBundle, "IMG_WIZBAN_IMPORTDIR_WIZ", PATH_WIZBAN + "importdir_wiz.png", false);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_WIZBAN_IMPORTZIP_WIZ", PATH_WIZBAN + "importzip_wiz.png", false);//$NON-NLS-1$

        declareImage2(ideBundle, "IMG_WIZBAN_EXPORTDIR_WIZ", PATH_WIZBAN + "exportdir_wiz.png", false);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_WIZBAN_EXPORTZIP_WIZ", PATH_WIZBAN + "exportzip_wiz.png", false);//$NON-NLS-1$

        declareImage2(ideBundle, "IMG_WIZBAN_EXPORTZIP_WIZ", PATH_WIZBAN + "workset_wiz.png", false);//$NON-NLS-1$

        // Dialog Icons
        declareImage2(ideBundle, "IMG_DLGBAN_SAVEAS_DLG", PATH_WIZBAN + "saveas_wiz.png", false);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_DLGBAN_QUICKFIX_DLG", PATH_WIZBAN + "quick_fix.png", false);//$NON-NLS-1$

        // Object icons
        declareImage2(ideBundle, "IMG_OBJ_PROJECT", PATH_OBJECT + "prj_obj.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJ_PROJECT_CLOSED", PATH_OBJECT + "cprj_obj.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OPEN_MARKER", PATH_ELOCALTOOL + "gotoobj_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_ELCL_QUICK_FIX_ENABLED", PATH_ELOCALTOOL + "smartmode_co.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_DLCL_QUICK_FIX_DISABLED", PATH_DLOCALTOOL + "smartmode_co.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_TASK_TSK", PATH_OBJECT + "taskmrk_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_BKMRK_TSK", PATH_OBJECT + "bkmrk_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_COMPLETE_TSK", PATH_OBJECT + "complete_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_INCOMPLETE_TSK", PATH_OBJECT + "incomplete_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_WELCOME_ITEM", PATH_OBJECT + "welcome_item.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_WELCOME_BANNER", PATH_OBJECT + "welcome_banner.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_ERROR_PATH", PATH_OBJECT + "error_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_WARNING_PATH", PATH_OBJECT + "warn_tsk.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_OBJS_INFO_PATH", PATH_OBJECT + "info_tsk.gif", true);//$NON-NLS-1$

        declareImage2(ideBundle, "IMG_LCL_FLAT_LAYOUT", PATH_ELOCALTOOL + "flatLayout.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_LCL_HIERARCHICAL_LAYOUT", PATH_ELOCALTOOL + "hierarchicalLayout.gif", true);//$NON-NLS-1$
        declareImage2(ideBundle, "IMG_ETOOL_PROBLEM_CATEGORY", PATH_ETOOL + "problem_category.gif", true);//$NON-NLS-1$
    }

    /**
     * Declares an image of the given bundle by its path.
     * 
     * @param ideBundle
     * @param symbolicName
     * @param path
     * @param shared
     */
    private void declareImage2(Bundle ideBundle, String symbolicName, String path, boolean shared) {
        // A path that is not found yields a null URL, which ImageDescriptor turns into the
        // missing-image descriptor rather than an error.
        URL url = FileLocator.find(ideBundle, new Path(path), null);
        ImageDescriptor desc = ImageDescriptor.createFromURL(url);
        getWorkbenchConfigurer().declareImage(symbolicName, desc, shared);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchAdvisor#initialize(org.eclipse.ui.application.IWorkbenchConfigurer)
     */
    public void initialize(IWorkbenchConfigurer configurer) {
        // Makes the workbench save its layout on exit and restore it on the next start.
        configurer.setSaveAndRestore(true);
        // Images are declared here, before any window is created that could ask for them.
        declareIdeImages();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getDefaultPageInput()
     */
    public IAdaptable getDefaultPageInput() {
        // Each call returns a new root object as the input of new pages.
        return new NavigatorRoot();
    }

    public void preStartup() {
        // The IDE's workbench adapters need no registration here: org.eclipse.ui.ide declares
        // them itself.
    }

    /**
     * Stores the ids of the open perspectives, separated by "@" and ending with the active one, in the preferences.
     */
    @Override
    public boolean preShutdown() {
        String lastPersIDS = "";
        try {
            IWorkbench workbench = getWorkbenchConfigurer().getWorkbench();
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            IPerspectiveDescriptor[] items = window.getActivePage().getOpenPerspectives();
            // With no open perspective nothing is collected and an empty string is stored.
            if (items.length > 0) {
                // The open perspectives are read in bar order.
                for (int i = 0; i < items.length; i++) {
                    String persID = items[i].getId();
                    if (persID.equals(PerspectiveSettings.PERSPECTIVE_ID)) {
                        continue;
                    }
                    // The check matches "id@" anywhere in the string, so an id that was already
                    // collected is skipped and each perspective appears once before the active
                    // one.
                    if (!(lastPersIDS.indexOf(persID + PerspectiveSettings.SEPARATOR) < 0)) {
                        continue;
                    }
                    lastPersIDS += persID + PerspectiveSettings.SEPARATOR;
                }
                IWorkbenchPage activePage = window.getActivePage();
                String activePerspectiveID = activePage.getPerspective().getId();
                // The active id is appended even if it was already listed, so it always ends the
                // value. Example: open perspectives A, B with B active give "A@B@B".
                lastPersIDS += activePerspectiveID;
            }
        } catch (Exception e) {
            try {
                Activator.getSharedInstance()
                        .getLog()
                        .log(new Status(Status.ERROR, Activator.getSharedInstance().getBundle().getSymbolicName(), 0, e
                                .getMessage(), e));
            } catch (Exception e1) {
            }
        }
        IUIInitial uiInitial = Activator.getSharedInstance().getUiInitial();
        // The order is saved only when a UI initial object is present; otherwise nothing is
        // written.
        if (uiInitial != null) {
            ((IPreferenceStore) uiInitial.getPreferenceStore()).setValue(PerspectiveSettings.PERSPECTIVE_ORDER_KEY, lastPersIDS);
        }
        // The stored value does not depend on the result of the superclass, which decides whether
        // shutdown proceeds.
        return super.preShutdown();
    }

}
