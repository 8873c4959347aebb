// Stand-in for the portal toolkit's callback source: callbacks are called by method name, in the order added.
package com.lanvebex.catjdialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class CATCallbackSource {
	private final List<Object[]> callbacks = new ArrayList<>();

	public void addCallback(CATNotification notification, Object target, String method, Object data) {
		for (Object[] c : callbacks)
			if (c[0].equals(notification) && c[1] == target && c[2].equals(method))
				return;
		callbacks.add(new Object[] { notification, target, method, data });
	}

	/** Calls target.method(source, notification, data) for each callback added for this notification. */
	public void sendNotification(CATNotification notification) {
		for (Object[] c : new ArrayList<>(callbacks)) {
			if (!c[0].equals(notification))
				continue;
			try {
				Method m = c[1].getClass().getMethod((String) c[2], CATDialog.class, CATNotification.class, Object.class);
				m.invoke(c[1], this, notification, c[3]);
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("no callback " + c[2] + " on " + c[1].getClass().getName(), e);
			}
		}
	}
}
