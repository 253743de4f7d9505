/*
 * Holds three string constants: the initial perspective id, a perspective-order key, and a
 * separator.
 */
package unnamed;

public class PerspectiveSettings {
	public final static String PERSPECTIVE_ID = "com.obvelin.huawei.platform.ui.Perspective"; //$NON-NLS-1$

	 public static final String PERSPECTIVE_ORDER_KEY = "last.perspectives.order";//$NON-NLS-1$
	
	 public static final String SEPARATOR = "@";//$NON-NLS-1$

}
