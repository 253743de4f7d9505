package com.obvelin.huawei.platform.rcp.internal;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;

/**
 * The input of new pages: stands for the workspace root and adapts as that does.
 */
public class NavigatorRoot implements IAdaptable {
	public <T> T getAdapter(Class<T> adapter) {
		return ResourcesPlugin.getWorkspace().getRoot().getAdapter(adapter);
	}
}
