// The start: a console portal standing in for the host portal. It starts the SDM stand-in, logs in, puts the
// launcher's values into the session and lets a user open the module's pages and work them with typed commands.
package com.lanvebex.portal;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.sdmwebservices.SDMWebServicesImpl;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConsolePortal {
	/** What the module hands a host page through the session. */
	private static final String[] HANDED = { "PARAMS", "SEL_TYPE", "PortalUID", "ITEM_TYPE", "INTERNAL_ITEM_ATTR",
			"MANU_ITEM_ATTR", "SUPP_ITEM_ATTR", "ISMANU" };
	private static final String HELP = "commands: open PAGE | show | type WIDGET TEXT | choose WIDGET [ITEM|ROW|A > B] | click WIDGET"
			+ " | ok | cancel | toolbar TABLE COMMAND | org CODE NAME | list CLASS|promotions | back | quit";

	private final SDMWebServicesImpl server = new SDMWebServicesImpl();
	private final CATDocumentManager manager = new CATDocumentManager();
	private final CATSession session = CATSession.getCurrentSession();
	private PrintStream out = System.out;

	/** Starts the SDM stand-in, logs in and fills a new session from the launcher file (may be null). */
	public ConsolePortal(String launchFile) throws Exception {
		CATServiceManager.getInstance().registerService(SDMWebServicesImpl.URN, server);
		session.clear();
		WSRegisterManager.getRegisterManager(session).registerSessionToken("SDMAdapter", server.login("portal"));
		session.setProperty("STATE", "1");
		session.getEnv().setValue("CATInstallPath", System.getProperty("CATInstallPath", "src/main"));
		if (launchFile != null)
			launch(Files.readAllLines(Paths.get(launchFile), StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		ConsolePortal portal = new ConsolePortal(args.length > 0 ? args[0] : null);
		System.out.println(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			System.out.println("> " + line);
			if (line.trim().equals("quit"))
				break;
			portal.execute(line);
		}
	}

	public CATDocumentManager getDocumentManager() {
		return manager;
	}

	public SDMWebServicesImpl getServer() {
		return server;
	}

	/** Launcher lines: "part ALIAS|ID|TYPE|VALUE", "ATTR_VAL K=V", "ITEM_ATTR K=V", "PROJ_ATTR K=V" or "KEY=VALUE". */
	private void launch(List<String> lines) {
		Map<String, String[]> part = new LinkedHashMap<>();
		HashMap attrVal = new HashMap();
		Map<String, Vector> lists = new HashMap<>();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			int space = line.indexOf(' ');
			String word = space < 0 ? "" : line.substring(0, space);
			String rest = line.substring(space + 1);
			if (word.equals("part")) {
				String[] a = rest.split("\\|", 4);
				part.put(a[1], a);
			} else if (word.equals("ATTR_VAL")) {
				attrVal.put(rest.substring(0, rest.indexOf('=')), rest.substring(rest.indexOf('=') + 1));
			} else if (word.equals("ITEM_ATTR") || word.equals("PROJ_ATTR")) {
				lists.computeIfAbsent(word, k -> new Vector())
						.add(new SDMNameValue(rest.substring(0, rest.indexOf('=')), rest.substring(rest.indexOf('=') + 1)));
			} else {
				session.setProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		if (!part.isEmpty())
			session.setProperty("ENOVIDataObject", new LaunchedPart(part));
		if (!attrVal.isEmpty())
			session.setProperty("ATTR_VAL", attrVal);
		for (Map.Entry<String, Vector> e : lists.entrySet())
			session.setProperty(e.getKey(), e.getValue());
	}

	/** Runs one typed command; a refused or failed command prints why and gives false. */
	public boolean execute(String line) {
		String[] w = line.trim().split("\\s+", 3);
		String arg = w.length > 1 ? w[1] : "";
		String rest = w.length > 2 ? w[2] : "";
		try {
			switch (w[0]) {
			case "open" -> manager.stack(arg, null);
			case "show" -> show();
			case "type" -> ((CATTextField) usable(arg)).setText(rest);
			case "choose" -> choose(usable(arg), rest);
			case "click" -> {
				CATDialog d = usable(arg);
				d.sendNotification(d instanceof CATLink ? ((CATLink) d).getNavigateNotification() : ((CATButton) d).getActivateNotification());
			}
			case "ok", "cancel" -> {
				CATDialogBox box = (CATDialogBox) find(page(), CATDialogBox.class, null);
				if (w[0].equals("ok") && !box.getOKEnable())
					throw new IllegalStateException("OK is disabled");
				box.sendNotification(w[0].equals("ok") ? box.getOKNotification() : box.getCancelNotification());
			}
			case "toolbar" -> ((CATTable) usable(arg)).pressToolbar(rest);
			case "org" -> {
				if (manager.getTopPage() == null || !manager.getTopPage().name.equals("ItemSelector"))
					throw new IllegalStateException("no organisation selector is open");
				session.setProperty("COMPANY_ID", arg);
				session.setProperty("COMPANY_NAME", rest);
				session.setProperty("EVENTHANDLED", "true");
				manager.unstack();
			}
			case "list" -> (arg.equals("promotions") ? server.getPromotions().entrySet().stream().map(String::valueOf).toList()
					: server.listObjects(arg)).forEach(out::println);
			case "back" -> manager.unstack();
			default -> out.println(HELP);
			}
		} catch (RuntimeException e) {
			out.println("refused: " + e);
			return false;
		}
		return true;
	}

	private CATDialog page() {
		CATDocumentManager.Page top = manager.getTopPage();
		if (top == null || top.root == null)
			throw new IllegalStateException("no module page is on top");
		return top.root;
	}

	/** A visible, enabled widget of the top page, by name or by a path of names such as prjLftFrm/text3. */
	private CATDialog usable(String path) {
		CATDialog d = page();
		for (String name : path.split("/")) {
			d = find(d, CATDialog.class, name);
			if (d == null)
				throw new IllegalArgumentException("no widget " + path);
		}
		if (!d.getEnable())
			throw new IllegalStateException(path + " is disabled");
		return d;
	}

	private static CATDialog find(CATDialog from, Class<?> type, String name) {
		for (Enumeration e = from.getChildren(); e.hasMoreElements();) {
			CATDialog c = (CATDialog) e.nextElement();
			if (!c.getVisibility())
				continue;
			if (type.isInstance(c) && (name == null || name.equals(c.getName())))
				return c;
			CATDialog found = find(c, type, name);
			if (found != null)
				return found;
		}
		return null;
	}

	private void choose(CATDialog d, String value) {
		if (d instanceof CATComboBox) {
			if (!((CATComboBox) d).getItems().contains(value))
				throw new IllegalArgumentException("no item " + value);
			((CATComboBox) d).setSelection(value);
		} else if (d instanceof CATRadioButton)
			((CATRadioButton) d).setState(true);
		else if (d instanceof CATTable)
			((CATTable) d).selectRow(Integer.parseInt(value));
		else
			((CATPathEditor) d).choosePath(value.trim().split("\\s*>\\s*"));
	}

	private void show() {
		out.println("pages: " + manager.getPages().stream().map(p -> p.name).toList());
		CATDocumentManager.Page top = manager.getTopPage();
		if (top == null)
			return;
		if (top.root == null) {
			out.println("host page " + top.name + " was handed:");
			for (String key : HANDED) {
				Object v = session.getProperty(key);
				if (v instanceof PortalUID)
					out.println("  PortalUID key=" + ((PortalUID) v).getKey() + " type=" + ((PortalUID) v).getType()
							+ " " + ((PortalUID) v).extractParameters());
				else if (v != null)
					out.println("  " + key + "=" + v);
			}
			return;
		}
		show(top.root, "");
		out.println("status: " + (top.root.getStatusMessage() == null ? "" : top.root.getStatusMessage()));
	}

	private void show(CATDialog d, String indent) {
		StringBuilder s = new StringBuilder(indent).append(d.getName());
		if (d.getTitle() != null)
			s.append(" \"").append(d.getTitle()).append('"');
		if (d instanceof CATTextField) {
			s.append(" = \"").append(((CATTextField) d).getText()).append('"');
			String format = ((CATTextField) d).getExpectedFormat();
			if (format != null && !format.isEmpty())
				s.append(" (required)");
		} else if (d instanceof CATComboBox)
			s.append(" ").append(((CATComboBox) d).getItems()).append(" selected: ").append(((CATComboBox) d).getSelection());
		else if (d instanceof CATRadioButton)
			s.append(((CATRadioButton) d).getState() ? " (o)" : " ( )");
		else if (d instanceof CATDialogBox)
			s.append(" [OK \"").append(((CATDialogBox) d).getOKTitle()).append(((CATDialogBox) d).getOKEnable() ? "\"]" : "\" disabled]");
		else if (d instanceof CATPathEditor) {
			String[] path = ((CATPathEditor) d).getKeyPath();
			s.append(" path: ").append(path == null ? "" : String.join(" > ", path));
			s.append("  below: ").append(String.join(", ", ((CATPathEditor) d).getKeyPathModel().getChildKeys(path)));
		}
		if (!d.getEnable())
			s.append(" (disabled)");
		out.println(s);
		if (d instanceof CATTable)
			showTable((CATTable) d, indent + "  ");
		for (Enumeration e = d.getChildren(); e.hasMoreElements();) {
			CATDialog c = (CATDialog) e.nextElement();
			if (c.getVisibility())
				show(c, indent + "  ");
		}
	}

	private void showTable(CATTable t, String indent) {
		CATTableKeyModel m = t.getKeyModel();
		if (m == null)
			return;
		List<String> selected = t.getSelectedKeys() == null ? List.of() : List.of(t.getSelectedKeys());
		out.println(indent + "columns: " + String.join(" | ", m.getColumnTitles()));
		for (int r = 0; r < m.getRowCount(); r++) {
			StringBuilder row = new StringBuilder(indent).append("row ").append(r).append(':');
			for (int c = 0; c < m.getColumnTitles().length; c++)
				row.append(c == 0 ? " " : " | ").append(m.getCellText(r, c));
			out.println(row.append(selected.contains(m.getRowKey(r)) ? "  (selected)" : ""));
		}
		if (t.getToolbar() != null)
			out.println(indent + "toolbar: " + String.join(", ", t.getToolbar().getCommands()));
	}

	/** The PLM part the launcher hands over: attributes as alias|ID|type|value. */
	private static class LaunchedPart implements ENOVIDataObject {
		private final Map<String, String[]> attributes;

		LaunchedPart(Map<String, String[]> attributes) {
			this.attributes = attributes;
		}

		public Enumeration getAttributes() {
			Vector list = new Vector();
			for (String[] a : attributes.values())
				list.add(new ENOVIAttribute() {
					public String getAlias() {
						return a[0];
					}

					public String getID() {
						return a[1];
					}

					public Object getType() {
						return a[2];
					}
				});
			return list.elements();
		}

		public Object getAttrValue(String id) {
			String[] a = attributes.get(id);
			return a == null ? null : a[3];
		}

		public String toString() {
			return "part " + getAttrValue("V_ID");
		}
	}
}
