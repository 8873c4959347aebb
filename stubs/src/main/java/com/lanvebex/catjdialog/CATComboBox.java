// Stand-in for the portal toolkit's combo box; like a page's select, it selects its first item until one is chosen.
package com.lanvebex.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATComboBox extends CATDialog {
	private final List<String> items = new ArrayList<>();
	private String selection;

	public CATComboBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public void addItem(String item) {
		items.add(item);
		if (selection == null)
			selection = item;
	}

	public void removeItem(int index) {
		removeItem(items.get(index));
	}

	public void removeItem(String item) {
		items.remove(item);
		if (item.equals(selection))
			selection = items.isEmpty() ? null : items.get(0);
	}

	public int getItemCount() {
		return items.size();
	}

	public List<String> getItems() {
		return new ArrayList<>(items);
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String item) {
		if (items.contains(item))
			selection = item;
	}
}
