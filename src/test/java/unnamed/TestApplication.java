package unnamed;

import java.util.concurrent.Callable;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program's own application and, once its window is open, runs the tests on another
 * thread, then closes the workbench. Prints "N passed, N failed"; returns 1 when a test failed.
 */
public class TestApplication implements IApplication {
	public Object start(IApplicationContext context) throws Exception {
		Result[] result = new Result[1];
		Thread runner = new Thread(() -> {
			try {
				while (!PlatformUI.isWorkbenchRunning()
						|| ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow()) == null) {
					Thread.sleep(200);
				}
				result[0] = JUnitCore.runClasses(StartTest.class, ServiceTest.class, AboutPolicyStatusTest.class,
						CleanupTest.class);
				for (Failure failure : result[0].getFailures()) {
					System.out.println("FAILED " + failure.getTestHeader() + "\n" + failure.getTrace());
				}
				System.out.println((result[0].getRunCount() - result[0].getFailureCount()) + " passed, "
						+ result[0].getFailureCount() + " failed");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().close());
			}
		});
		runner.start();
		new Application().start(context);
		runner.join();
		return result[0] != null && result[0].wasSuccessful() ? EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}

	/** Runs the call on the UI thread and returns its result. */
	static <T> T ui(Callable<T> call) {
		Object[] value = new Object[1];
		Display.getDefault().syncExec(() -> {
			try {
				value[0] = call.call();
			} catch (Exception e) {
				value[0] = e;
			}
		});
		if (value[0] instanceof Exception) {
			throw new RuntimeException((Exception) value[0]);
		}
		@SuppressWarnings("unchecked")
		T result = (T) value[0];
		return result;
	}
}
