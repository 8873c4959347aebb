// Stand-in for the portal toolkit's widget: a named node of the page tree with its state.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class CATDialog extends CATCallbackSource {
	private String name;
	private CATDialog parent;
	private final List<CATDialog> children = new ArrayList<>();
	private boolean enable = true;
	private boolean visible = true;
	private String title;
	private String statusMessage;
	CATDocumentManager documentManager;

	protected CATDialog() {
	}

	public CATDialog(CATDialog parent, String name) {
		attach(parent, name);
	}

	void attach(CATDialog parent, String name) {
		this.name = name;
		this.parent = parent;
		if (parent != null)
			parent.children.add(this);
	}

	public String getName() {
		return name;
	}

	public Enumeration getChildren() {
		return Collections.enumeration(new ArrayList<>(children));
	}

	public CATDialog getChild(String childName) {
		for (CATDialog c : children)
			if (c.name.equals(childName))
				return c;
		return null;
	}

	public CATSession getSession() {
		return CATSession.getCurrentSession();
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The page this widget belongs to: the top of its tree. */
	public CATDialog getPage() {
		return parent == null ? this : parent.getPage();
	}

	public void setStatusMessage(String statusMessage) {
		getPage().statusMessage = statusMessage;
	}

	public String getStatusMessage() {
		return getPage().statusMessage;
	}

	/** Leaves the parent. */
	public void requestDestruction() {
		if (parent != null)
			parent.children.remove(this);
		parent = null;
	}

	public String getNLS(String key, String catalog) {
		return getSession().getMessageCatalog().get(catalog, key);
	}

	public CATNotification getCreateNotification() {
		return new CATNotification("create");
	}

	public CATNotification getRemoveChildNotification() {
		return new CATNotification("removeChild");
	}

	public CATNotification getNewChildNotification() {
		return new CATNotification("newChild");
	}
}
