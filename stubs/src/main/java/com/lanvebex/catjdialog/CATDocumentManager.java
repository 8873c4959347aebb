// Stand-in for the portal toolkit's document manager: the page stack, building this module's pages from their descriptions.
package com.lanvebex.catjdialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CATDocumentManager extends CATDialog {
	/** An open page: a built module page (root set) or a host page (root null). */
	public static class Page {
		public final String name;
		public final CATDialog root;

		Page(String name, CATDialog root) {
			this.name = name;
			this.root = root;
		}
	}

	private final List<Page> pages = new ArrayList<>();

	public CATDocumentManager() {
		attach(null, "DocumentManager");
	}

	public static CATDocumentManager getDocumentManager(CATDialog widget) {
		return widget instanceof CATDocumentManager ? (CATDocumentManager) widget : widget.getPage().documentManager;
	}

	public List<Page> getPages() {
		return new ArrayList<>(pages);
	}

	public Page getTopPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	public void stack(String pageName, Object data) {
		InputStream in = getClass().getResourceAsStream("/pages/" + pageName + ".xml");
		if (in == null) {
			pages.add(new Page(pageName, null));
			return;
		}
		List<CATDialog> created = new ArrayList<>();
		CATDialog root;
		try (in) {
			Element description = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			root = (CATDialog) Class.forName(description.getAttribute("class")).getDeclaredConstructor().newInstance();
			root.attach(null, pageName);
			root.documentManager = this;
			build(description, root, root, created);
		} catch (Exception e) {
			throw new IllegalStateException("cannot build page " + pageName, e);
		}
		pages.add(new Page(pageName, root));
		for (CATDialog widget : created)
			widget.sendNotification(widget.getCreateNotification());
	}

	public void stackReplace(String pageName, Object data) {
		unstack();
		stack(pageName, data);
	}

	public void unstack() {
		if (pages.isEmpty())
			return;
		pages.remove(pages.size() - 1);
		sendNotification(getRemoveChildNotification());
	}

	private void build(Element element, CATDialog parent, Object page, List<CATDialog> created) throws Exception {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			if (e.getTagName().equals("on")) {
				String event = e.getAttribute("event");
				page.getClass().getMethod(e.getAttribute("call"), CATDialog.class, CATNotification.class, Object.class);
				CATNotification notification = event.equals("create") ? parent.getCreateNotification()
						: event.equals("ok") ? ((CATDialogBox) parent).getOKNotification()
						: event.equals("cancel") ? ((CATDialogBox) parent).getCancelNotification()
						: ((CATButton) parent).getActivateNotification();
				parent.addCallback(notification, page, e.getAttribute("call"), null);
				if (event.equals("create") && !created.contains(parent))
					created.add(parent);
				continue;
			}
			String name = e.getAttribute("name");
			CATDialog widget = (CATDialog) Class.forName("com.lanvebex.catjdialog." + e.getTagName())
					.getConstructor(CATDialog.class, String.class).newInstance(parent, name);
			if (e.hasAttribute("title"))
				widget.setTitle(e.getAttribute("title"));
			try {
				Field field = page.getClass().getField(name);
				if (field.getType().isInstance(widget))
					field.set(page, widget);
			} catch (NoSuchFieldException notBound) {
				// looked up by name only
			}
			build(e, widget, page, created);
		}
	}
}
