// Stand-in for the SDM web service and its server: an in-memory SDM database loaded from /sdm/sdm-data.xml.
package com.lanvebex.sdmwebservices;

import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.types.Parameter;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Answers page/EVENT commands with compact XML. Every attribute path has the alias made of the
 * dbnames along the path joined with "." (for example CDM_ITEM_PTR.CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE).
 */
public class SDMWebServicesImpl implements ISDMWebServices {
	public static final String URN = "urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl";

	private static final String DATA = "/sdm/sdm-data.xml";

	/** A class of the schema. */
	private static class Cls {
		String dbname, label, createPage;
		boolean bottom;
		String parentName;
		Cls parent;
		final List<Cls> children = new ArrayList<>();
		final List<Attr> own = new ArrayList<>();
		List<Leaf> leaves;

		List<Attr> all() {
			List<Attr> l = parent == null ? new ArrayList<>() : parent.all();
			l.addAll(own);
			return l;
		}

		Attr attr(String name) {
			for (Attr a : all())
				if (a.dbname.equals(name))
					return a;
			return null;
		}

		boolean isA(Cls c) {
			return this == c || (parent != null && parent.isA(c));
		}
	}

	/** A plain attribute, or a pointer when target is set. */
	private static class Attr {
		String dbname, label, type;
		boolean pk, required, system;
		Cls owner;
		String target;
		List<String> shows;

		boolean isPtr() {
			return target != null;
		}
	}

	/** An attribute path ending in a plain attribute: a search column, a row cell, an insert value. */
	private static class Leaf {
		final List<Attr> path;
		final String alias, pointedClass;

		Leaf(List<Attr> path, String pointedClass) {
			this.path = path;
			this.pointedClass = pointedClass;
			StringBuilder b = new StringBuilder();
			for (Attr a : path)
				b.append(b.length() == 0 ? "" : ".").append(a.dbname);
			alias = b.toString();
		}
	}

	/** A stored object: plain values by dbname, pointed objects by pointer dbname. */
	private static class Obj {
		String id;
		Cls cls;
		final Map<String, String> vals = new HashMap<>();
		final Map<String, Obj> ptrs = new HashMap<>();
	}

	/** Per-token state. */
	private static class Sess {
		Cls editCls, searchLoadCls, resultCls;
		List<Obj> lastSearch = new ArrayList<>();
	}

	/** A command failure, answered as an error Alert. */
	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private final Map<String, Cls> classes = new LinkedHashMap<>();
	private final Map<String, String> projects = new LinkedHashMap<>();
	private final List<Obj> objects = new ArrayList<>();
	private final Map<String, Sess> sessions = new HashMap<>();
	private final Map<String, List<String>> promotions = new LinkedHashMap<>();
	private int nextObj = 1, nextToken = 1;

	public SDMWebServicesImpl() {
		Element root;
		try (InputStream in = SDMWebServicesImpl.class.getResourceAsStream(DATA)) {
			if (in == null)
				throw new IllegalStateException("Resource " + DATA + " not found");
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			root = f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + DATA + ": " + e.getMessage(), e);
		}
		List<Element> objs = new ArrayList<>();
		for (Element e : children(root)) {
			if (e.getTagName().equals("class")) {
				Cls c = new Cls();
				c.dbname = e.getAttribute("dbname");
				c.label = e.getAttribute("label");
				c.bottom = flag(e, "bottom");
				c.createPage = e.getAttribute("createPage");
				c.parentName = e.getAttribute("parent");
				for (Element a : children(e)) {
					Attr at = new Attr();
					at.dbname = a.getAttribute("dbname");
					at.label = a.getAttribute("label");
					at.pk = flag(a, "pk");
					at.required = flag(a, "required");
					at.system = flag(a, "system");
					at.owner = c;
					if (a.getTagName().equals("pointer")) {
						at.type = "Pointer";
						at.target = a.getAttribute("target");
						at.shows = Arrays.asList(a.getAttribute("shows").trim().split("\\s+"));
					} else {
						at.type = a.getAttribute("type");
					}
					c.own.add(at);
				}
				classes.put(c.dbname, c);
			} else if (e.getTagName().equals("project")) {
				projects.put(e.getAttribute("name"), e.getAttribute("domain"));
			} else if (e.getTagName().equals("object")) {
				objs.add(e);
			}
		}
		for (Cls c : classes.values()) {
			if (!c.parentName.isEmpty()) {
				c.parent = classes.get(c.parentName);
				if (c.parent == null)
					throw new IllegalStateException("Class " + c.dbname + ": unknown parent " + c.parentName);
				c.parent.children.add(c);
			}
		}
		for (Cls c : classes.values())
			leaves(c);
		for (Element e : objs) {
			Map<String, String> given = new HashMap<>();
			NamedNodeMap at = e.getAttributes();
			for (int i = 0; i < at.getLength(); i++)
				given.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
			try {
				insert(cls(given.remove("class")), given);
			} catch (Fail f) {
				throw new IllegalStateException(DATA + ": " + f.getMessage());
			}
		}
	}

	/** Opens a new session; its state lives in this server. */
	public synchronized SessionToken login(String user) {
		SessionToken t = new SessionToken(user + "#" + nextToken++);
		sessions.put(t.getId(), new Sess());
		return t;
	}

	/** One line per stored object of the class and its subclasses. */
	public synchronized List<String> listObjects(String classDbName) {
		List<String> lines = new ArrayList<>();
		Cls c = classes.get(classDbName);
		if (c == null)
			return lines;
		for (Obj o : family(c)) {
			StringBuilder b = new StringBuilder(o.id).append(" | ").append(o.cls.dbname);
			for (Attr a : o.cls.all())
				b.append(" | ").append(a.dbname).append('=').append(a.isPtr() ? "<" + keys(o.cls, a, o.ptrs.get(a.dbname)) + ">" : val(o, a));
			lines.add(b.toString());
		}
		return lines;
	}

	/** Item id (the II parameter) to the projects it was promoted to. */
	public synchronized Map<String, List<String>> getPromotions() {
		Map<String, List<String>> m = new LinkedHashMap<>();
		promotions.forEach((k, v) -> m.put(k, new ArrayList<>(v)));
		return m;
	}

	public synchronized String executeCommand(SessionToken token, Parameter[] params) throws CATServiceException {
		Sess s = token == null ? null : sessions.get(token.getId());
		if (s == null)
			throw new CATServiceException("Unknown SDM session token: " + token);
		List<Parameter> ps = new ArrayList<>();
		if (params != null)
			for (Parameter p : params)
				if (p != null && p.getName() != null)
					ps.add(p);
		String page = get(ps, "page"), event = get(ps, "EVENT");
		if (event.isEmpty())
			for (Parameter p : ps)
				if (p.getName().endsWith("_EVENT") && p.getValue() != null && !p.getValue().isEmpty()) {
					event = p.getValue();
					break;
				}
		String body;
		try {
			body = dispatch(s, ps, page, event);
		} catch (Fail f) {
			body = alert(true, f.getMessage());
		}
		return "<Response><SessionInfo State=\"1\"/>" + body + "</Response>";
	}

	private String dispatch(Sess s, List<Parameter> ps, String page, String event) {
		switch (page + "/" + event) {
		case "CategoryBrowserPage/init":
			return "";
		case "CategoryBrowserPage/selectclassintreeview":
			return browse(get(ps, "CategoryBrowserComponent_CLS_LABEL"));
		case "EditPage/load":
			s.editCls = null;
			s.editCls = cls(get(ps, "CLS_NAME"));
			return props("XDItem", "XDProperty", s.editCls);
		case "EditPage/insert":
			if (s.editCls == null)
				throw new Fail("No class loaded in the edit page");
			Map<String, String> given = new HashMap<>();
			for (Parameter p : ps)
				if (p.getName().startsWith("EditComponent_e_"))
					given.put(p.getName().substring("EditComponent_e_".length()), nz(p.getValue()));
			Obj o = insert(s.editCls, given);
			return alert(false, "Object " + o.id + " inserted into " + o.cls.label);
		case "PowerSearchPage/load":
			s.searchLoadCls = null;
			s.searchLoadCls = cls(get(ps, "CLS_NAME"));
			return props("DBItem", "DBProperty", s.searchLoadCls);
		case "PowerSearchPage/search":
			String name = get(ps, "PowerSearchComponent_CLS_NAME");
			Cls c = name.isEmpty() ? s.searchLoadCls : cls(name);
			if (c == null)
				throw new Fail("No class loaded in the search page");
			s.resultCls = c;
			s.lastSearch = filter(c, family(c), ps, "PowerSearchComponent_s_");
			return rows(c, s.lastSearch);
		case "ResultsPage/initializefrompowersearch":
			return s.resultCls == null ? "" : rows(s.resultCls, s.lastSearch);
		case "ResultsPage/search":
			return s.resultCls == null ? "" : rows(s.resultCls, filter(s.resultCls, s.lastSearch, ps, "ResultsComponent_s_"));
		case "SDMProjectPage/allProjects":
			StringBuilder b = new StringBuilder();
			for (String p : projects.keySet())
				b.append(txt("PROJECT", p));
			return b.toString();
		case "SDMProjectPage/domainforProjects":
			String d = projects.get(get(ps, "SDMPROJECT"));
			return d == null ? "" : txt("DOMAIN", d);
		case "SDMNCIPage/SDMItemWithHighestRevision":
			return highestRevision(get(ps, "PLMITEMID"));
		case "SDMNCIPage/modifyoldSDMItem":
			return modifyOld(get(ps, "old_itemid"), get(ps, "old_revision"), get(ps, "old_creatorOrg"));
		case "SDMNCIPage/promotePartToProject":
			return promote(ps);
		default:
			if (event.equals("load"))
				for (Cls k : classes.values())
					if (k.createPage.equals(page))
						return createPage(s, k);
			throw new Fail("Unknown command: page=" + page + " EVENT=" + event);
		}
	}

	// ---- schema replies

	private String createPage(Sess s, Cls c) {
		if (c.createPage.equals("CompanyCreatePage")) {
			s.editCls = c;
			return props("XDItem", "XDProperty", c);
		}
		StringBuilder b = new StringBuilder();
		for (Attr a : c.all())
			if (!a.system && !a.isPtr())
				b.append(el("XDProperty", null, "dbname", a.dbname, "label", a.label, "alias", a.dbname,
						"displayType", a.type, "isPrimaryKey", String.valueOf(a.pk)));
		return el("ItemInfo", b.toString(), "dbname", c.dbname);
	}

	private String browse(String label) {
		for (Cls c : classes.values())
			if (c.label.equals(label)) {
				StringBuilder b = new StringBuilder();
				for (Cls k : c.children)
					b.append(el("SubClass", null, "dbname", k.dbname, "label", k.label, "isbottomclass", String.valueOf(k.bottom)));
				return el("CurrentClass", b.toString(), "dbname", c.dbname, "label", c.label, "isbottomclass", String.valueOf(c.bottom));
			}
		return "";
	}

	private String props(String wrapper, String tag, Cls c) {
		StringBuilder b = new StringBuilder();
		for (Attr a : c.all())
			b.append(prop(tag, a, "", null, 1));
		return el(wrapper, b.toString(), "dbname", c.dbname, "label", c.label);
	}

	/** A property element; a pointer holds the attributes it shows, down to two pointer levels. */
	private String prop(String tag, Attr a, String prefix, String top, int depth) {
		String alias = prefix + a.dbname;
		StringBuilder b = new StringBuilder();
		if (a.isPtr()) {
			Cls t = cls(a.target);
			for (String sh : a.shows) {
				Attr s = t.attr(sh);
				if (!s.isPtr() || depth < 2)
					b.append(prop(tag, s, alias + ".", top == null ? alias : top, depth + 1));
			}
		}
		List<String> kv = new ArrayList<>(Arrays.asList("dbname", a.dbname, "label", a.label, "alias", alias,
				"displayType", a.type, "isRequired", String.valueOf(a.required), "isPrimaryKey", String.valueOf(a.pk),
				"isSystem", String.valueOf(a.system)));
		if (top != null) {
			kv.add("topPointerAlias");
			kv.add(top);
		}
		return el(tag, b.toString(), kv.toArray(new String[0]));
	}

	/** The attribute paths of a class in schema order, pointers expanded to the leaves they show. */
	private List<Leaf> leaves(Cls c) {
		if (c.leaves == null) {
			List<Leaf> l = new ArrayList<>();
			for (Attr a : c.all())
				expand(l, new ArrayList<>(List.of(a)), a.owner.dbname);
			c.leaves = l;
		}
		return c.leaves;
	}

	private void expand(List<Leaf> out, List<Attr> path, String owner) {
		Attr last = path.get(path.size() - 1);
		if (!last.isPtr()) {
			out.add(new Leaf(path, owner));
			return;
		}
		Cls t = classes.get(last.target);
		if (t == null)
			throw new IllegalStateException("Pointer " + last.dbname + ": unknown target " + last.target);
		for (String sh : last.shows) {
			Attr s = t.attr(sh);
			if (s == null)
				throw new IllegalStateException("Pointer " + last.dbname + ": " + t.dbname + " has no " + sh);
			if (!s.isPtr() || path.size() < 2) {
				List<Attr> p = new ArrayList<>(path);
				p.add(s);
				expand(out, p, t.dbname);
			}
		}
	}

	private Leaf leaf(Cls c, String alias) {
		for (Leaf l : leaves(c))
			if (l.alias.equals(alias))
				return l;
		return null;
	}

	// ---- objects

	private Obj insert(Cls c, Map<String, String> byAlias) {
		if (!c.children.isEmpty())
			throw new Fail("Class " + c.label + " (" + c.dbname + ") has subclasses; choose one of them to insert");
		Obj o = new Obj();
		o.cls = c;
		for (Attr a : c.all()) {
			if (!a.isPtr()) {
				String v = nz(byAlias.get(a.dbname));
				if (v.isEmpty() && a.required)
					throw new Fail("Required attribute " + a.label + " (" + a.dbname + ") is empty");
				if (!v.isEmpty() && a.type.equalsIgnoreCase("Integer") && !v.matches("[+-]?\\d+"))
					throw new Fail(a.label + " (" + a.dbname + ") must be a whole number: " + v);
				if (!v.isEmpty() && a.type.equalsIgnoreCase("Boolean")) {
					String u = v.toUpperCase();
					if (u.equals("YES") || u.equals("TRUE"))
						v = "YES";
					else if (u.equals("NO") || u.equals("FALSE"))
						v = "NO";
					else
						throw new Fail(a.label + " (" + a.dbname + ") must be YES or NO: " + v);
				}
				o.vals.put(a.dbname, v);
				continue;
			}
			Map<Leaf, String> want = new LinkedHashMap<>();
			for (Leaf l : leaves(c))
				if (l.path.get(0) == a && !nz(byAlias.get(l.alias)).isEmpty())
					want.put(l, byAlias.get(l.alias));
			if (want.isEmpty()) {
				if (a.required)
					throw new Fail("Required pointer " + a.label + " (" + a.dbname + ") is empty");
				continue;
			}
			Obj hit = null;
			for (Obj t : family(cls(a.target))) {
				boolean ok = true;
				for (Map.Entry<Leaf, String> w : want.entrySet())
					ok &= value(t, w.getKey().path.subList(1, w.getKey().path.size())).equals(w.getValue());
				if (ok) {
					hit = t;
					break;
				}
			}
			if (hit == null) {
				StringBuilder b = new StringBuilder();
				for (Map.Entry<Leaf, String> w : want.entrySet())
					b.append(b.length() == 0 ? "" : ", ").append(w.getKey().alias).append('=').append(w.getValue());
				throw new Fail(a.label + " (" + a.dbname + "): no " + cls(a.target).label + " matches " + b);
			}
			o.ptrs.put(a.dbname, hit);
		}
		checkKey(o);
		o.id = String.format("OID%05d", nextObj++);
		objects.add(o);
		return o;
	}

	/** Rejects an object whose primary key equals that of an object of the class family that declares the key. */
	private void checkKey(Obj o) {
		List<Attr> pk = new ArrayList<>();
		Cls root = null;
		for (Attr a : o.cls.all())
			if (a.pk) {
				pk.add(a);
				if (root == null)
					root = a.owner;
			}
		if (root == null)
			return;
		for (Obj x : family(root)) {
			boolean same = true;
			for (Attr a : pk)
				same &= a.isPtr() ? x.ptrs.get(a.dbname) == o.ptrs.get(a.dbname) : val(x, a).equals(val(o, a));
			if (same) {
				StringBuilder b = new StringBuilder();
				for (Attr a : pk)
					b.append(b.length() == 0 ? "" : ", ").append(a.label).append('=')
							.append(a.isPtr() ? "<" + keys(o.cls, a, o.ptrs.get(a.dbname)) + ">" : val(o, a));
				throw new Fail("Duplicate primary key in " + root.label + ": " + b + " already exists (" + x.id + ")");
			}
		}
	}

	private List<Obj> family(Cls c) {
		List<Obj> l = new ArrayList<>();
		for (Obj o : objects)
			if (o.cls.isA(c))
				l.add(o);
		return l;
	}

	private static String val(Obj o, Attr a) {
		return nz(o.vals.get(a.dbname));
	}

	/** The value at an attribute path, "" when a pointer on the way is empty. */
	private static String value(Obj o, List<Attr> path) {
		for (int i = 0; i < path.size() - 1 && o != null; i++)
			o = o.ptrs.get(path.get(i).dbname);
		return o == null ? "" : val(o, path.get(path.size() - 1));
	}

	/** The values a pointer of class c shows for the pointed object, joined with ", ". */
	private String keys(Cls c, Attr ptr, Obj target) {
		StringBuilder b = new StringBuilder();
		if (target != null)
			for (Leaf l : leaves(c))
				if (l.path.get(0) == ptr)
					b.append(b.length() == 0 ? "" : ", ").append(value(target, l.path.subList(1, l.path.size())));
		return b.toString();
	}

	// ---- search

	private List<Obj> filter(Cls c, List<Obj> in, List<Parameter> ps, String prefix) {
		Map<Leaf, Pattern> f = new LinkedHashMap<>();
		for (Parameter p : ps) {
			if (!p.getName().startsWith(prefix) || nz(p.getValue()).isEmpty())
				continue;
			Leaf l = leaf(c, p.getName().substring(prefix.length()));
			if (l != null)
				f.put(l, pattern(p.getValue()));
		}
		List<Obj> out = new ArrayList<>();
		for (Obj o : in) {
			boolean ok = true;
			for (Map.Entry<Leaf, Pattern> e : f.entrySet())
				ok &= e.getValue().matcher(value(o, e.getKey().path)).matches();
			if (ok)
				out.add(o);
		}
		return out;
	}

	/** Undoes the client's escaping; an unescaped "*" matches any run of characters. */
	private static Pattern pattern(String v) {
		StringBuilder re = new StringBuilder();
		for (int i = 0; i < v.length(); i++) {
			char ch = v.charAt(i);
			if (ch == '\\' && v.startsWith("&lt;", i + 1)) {
				re.append(Pattern.quote("<"));
				i += 4;
			} else if (ch == '\\' && v.startsWith("&gt;", i + 1)) {
				re.append(Pattern.quote(">"));
				i += 4;
			} else if (ch == '\\' && i + 1 < v.length()) {
				re.append(Pattern.quote(String.valueOf(v.charAt(++i))));
			} else if (ch == '*') {
				re.append(".*");
			} else {
				re.append(Pattern.quote(String.valueOf(ch)));
			}
		}
		return Pattern.compile(re.toString(), Pattern.DOTALL);
	}

	private String rows(Cls c, List<Obj> objs) {
		StringBuilder b = new StringBuilder();
		for (Obj o : objs) {
			StringBuilder cells = new StringBuilder();
			for (Leaf l : leaves(c)) {
				Obj top = l.path.size() > 1 ? o.ptrs.get(l.path.get(0).dbname) : null;
				cells.append(txt("Cell", value(o, l.path), "dbname", l.path.get(l.path.size() - 1).dbname,
						"pointedClassDBName", l.pointedClass, "topPointerValue", top == null ? "" : top.id));
			}
			b.append(el("Row", cells.toString(), "obj_id", o.id));
		}
		return b.toString();
	}

	// ---- NCI commands

	private String highestRevision(String plmItemId) {
		Attr plmId = cls("SDM_ITEM_TO_PLM_ITEM").attr("SDM_PLM_ITEM_ID");
		int n = 0;
		Obj best = null;
		for (Obj link : family(cls("SDM_ITEM_TO_PLM_ITEM"))) {
			if (!val(link, plmId).equals(plmItemId))
				continue;
			n++;
			Obj item = link.ptrs.get("SDM_ITEM_PTR");
			if (item != null && (best == null || compareRev(rev(item), rev(best)) > 0))
				best = item;
		}
		StringBuilder b = new StringBuilder(txt("NUMBEROFITEMS", String.valueOf(n)));
		if (n > 0 && best != null) {
			Obj creator = best.ptrs.get("CDM_CREATOR_PTR"), consumer = null;
			for (Obj link : family(cls("CDM_ITEM_TO_CONS_ORG")))
				if (link.ptrs.get("CDM_ITEM_PTR") == best && consumer == null)
					consumer = link.ptrs.get("CDM_CONSUMER_PTR");
			b.append(txt("itemid", best.vals.get("CDM_ITEM_ID"))).append(txt("revision", rev(best)))
					.append(txt("orgid", org(creator, "CDM_ORGANIZATION_CODE"))).append(txt("orgName", org(creator, "CDM_NAME")))
					.append(txt("consumerOrgName", org(consumer, "CDM_NAME")))
					.append(txt("consumerOrgid", org(consumer, "CDM_ORGANIZATION_CODE")));
		}
		return b.toString();
	}

	private static String rev(Obj item) {
		return nz(item.vals.get("CDM_REVISION"));
	}

	private static String org(Obj org, String dbname) {
		return org == null ? "" : nz(org.vals.get(dbname));
	}

	private static int compareRev(String a, String b) {
		if (a.matches("\\d+") && b.matches("\\d+"))
			return new BigInteger(a).compareTo(new BigInteger(b));
		return a.compareTo(b);
	}

	private String modifyOld(String itemId, String revision, String creatorOrg) {
		int n = 0;
		for (Obj link : family(cls("SDM_ITEM_TO_PLM_ITEM"))) {
			Obj item = link.ptrs.get("SDM_ITEM_PTR");
			if (item != null && nz(item.vals.get("CDM_ITEM_ID")).equals(itemId) && rev(item).equals(revision)
					&& (creatorOrg.isEmpty() || org(item.ptrs.get("CDM_CREATOR_PTR"), "CDM_ORGANIZATION_CODE").equals(creatorOrg))) {
				link.vals.put("ISCURRENTREVISION", "NO");
				n++;
			}
		}
		if (n == 0)
			throw new Fail("No PLM link found for item " + itemId + " revision " + revision + " of " + creatorOrg);
		return alert(false, n + " PLM link(s) of item " + itemId + " revision " + revision + " no longer current");
	}

	private String promote(List<Parameter> ps) {
		List<String> names = new ArrayList<>();
		for (Parameter p : ps)
			if (p.getName().equals("NEWPROJECT")) {
				if (!projects.containsKey(nz(p.getValue())))
					throw new Fail("Unknown project: " + nz(p.getValue()));
				names.add(p.getValue());
			}
		String item = get(ps, "II");
		List<String> l = promotions.computeIfAbsent(item, k -> new ArrayList<>());
		for (String n : names)
			if (!l.contains(n))
				l.add(n);
		return alert(false, "Item " + item + " promoted to " + String.join(", ", names));
	}

	// ---- helpers

	private Cls cls(String dbname) {
		Cls c = classes.get(dbname);
		if (c == null)
			throw new Fail("Unknown class: " + dbname);
		return c;
	}

	private static String get(List<Parameter> ps, String name) {
		for (Parameter p : ps)
			if (p.getName().equals(name))
				return nz(p.getValue());
		return "";
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static boolean flag(Element e, String name) {
		return e.getAttribute(name).equals("true");
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}

	private static String alert(boolean error, String message) {
		return el("Alert", txt("Message", message), "iserror", String.valueOf(error));
	}

	/** An element holding the given markup; kv are attribute name/value pairs. */
	private static String el(String name, String inner, String... kv) {
		StringBuilder b = new StringBuilder("<").append(name);
		for (int i = 0; i + 1 < kv.length; i += 2)
			b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		if (inner == null || inner.isEmpty())
			return b.append("/>").toString();
		return b.append('>').append(inner).append("</").append(name).append('>').toString();
	}

	/** An element holding the given text (no text node when it is empty). */
	private static String txt(String name, String text, String... kv) {
		return el(name, esc(nz(text)), kv);
	}

	private static String esc(String s) {
		return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
