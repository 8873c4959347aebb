/*
 * Builds a company-creation form from attribute definitions fetched from the server, then collects
 * and submits what the user enters. loadCompanyDetails must run before the other handlers. It
 * creates one row per labelled attribute: a text field, or a YES/NO/None radio group, all named
 * "text"+i. It also fills compAttrDbnameMapping, control name to db name, and radioBtnMapping,
 * button name to value. Links beside a parent-organization name field call setOrgSelected, which
 * opens an item selector; when that closes, getCompanyNameId copies the chosen name and id from
 * session properties into the form. onOK calls extractAttr to validate the controls and turn them
 * into SDMNameValue pairs, passes them to NCIResultModel.insertCompany, and reports a status
 * message.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class NewCompany extends CATUserDialog implements PPRAccessWidgetIF {

	// access to the dialog frame
	public CATFrame frmCompanyDetails;
	public CATDialogBox dlgComapny;
	public CATDialogFrame dlgFrmCompany;
	// mapping for sub-company attributes db name
	private HashMap compAttrDbnameMapping;
	// company attribute values entered
	private Vector attrVal;
	/**
	 * Starts as the catalog of the session current at construction; onOK replaces it with the
	 * catalog of the triggering dialog's session before validating.
	 */
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
	// store the company name and id selected
	private String txtOrgId = "";
	/**
	 * Digits at the end of the clicked link name. For example, "CreatorOrg3" gives "3", so
	 * getCompanyNameId writes the name into "text3".
	 */
	private String orgIndex = "";
	private String orgLabel = "";
	public CATSession _session = CATSession.getCurrentSession();
	/**
	 * Maps radio button names "textN1", "textN2" and "textN3" to "YES", "NO" and "None". It is
	 * created only when the first BOOLEAN attribute is built, so it stays null on forms without
	 * one.
	 */
	private HashMap radioBtnMapping;

	private String _adapter;
	private String _environment;
	private String _type;
	private PPRCriteria _criteria;

	public NewCompany(CATDialog iParent, String iName) {
		super(iParent, iName, "NewCompany");

	}

	public NewCompany() {
	}

	public void onCancel(CATDialog o, CATNotification n, Object a) {
		// close the dialog
		CATDocumentManager.getDocumentManager(o).unstack();
	}

	/**
	 * Does nothing beyond what extractAttr shows when validation fails. Otherwise the collected
	 * pairs are inserted and a status message is shown on o.
	 */
	public void onOK(CATDialog o, CATNotification n, Object a) {
		messageCatalog = o.getSession().getMessageCatalog();
		// get the values entered in the dialog Box and validate for mondatory fields
		boolean isAttrValid = this.extractAttr();

		if (isAttrValid) {
			// get the org code
			String orgCode = "";
			// Takes the value of the first pair named CDM_ORGANIZATION_CODE. Non-top-level code
			// fields are renamed BELONGSTOORGCODE in compAttrDbnameMapping, so only the top-level
			// code field can match. orgCode stays "" if there is none.
			for (int j = 0; j < attrVal.size(); j++) {
				SDMNameValue nameValue = (SDMNameValue) attrVal.elementAt(j);
				String name = nameValue.getName();
				String value = nameValue.getValue();
				System.out.println(name + "  " + value);

				if (name.equals("CDM_ORGANIZATION_CODE") && orgCode.equals("")) {
					orgCode = value;
					break;
				}
			}

			NCIResultModel rm = new NCIResultModel();
			String editMessage = null;
			// call to insert new company
			boolean insert = rm.insertCompany(attrVal);
			// When insertCompany returns true, the model's edit message is shown with code 4. When
			// it returns false, the catalog's insertion message is shown with code 3, and the
			// properties page for the organization found by orgCode is opened.
			if (insert) {
				editMessage = rm.getEditMessage();
			} else {
				editMessage = messageCatalog.get("NCIStatusMsg",
						"NCIStatusMsgDlgFrm.NCICompanySuccessfulInsertionMessage");

				System.out.println(editMessage);
				// look up the object id for the org code
				String orgobjId = rm.getOrgobjId(orgCode);

				// Technology UID for opening info page
				StringBuffer strTech = new StringBuffer();
				strTech.append("SpecID=" + orgobjId);
				// The UID describes an ALL_COMPANY item at row 0, keyed by the looked-up object
				// id. It is stored in the session under "PortalUID" before "pprObjectProperties"
				// is stacked, so it is in place when that page is pushed.
				PortalUID obj = PortalUID.getPortalUID("SDM", "ITEM", strTech.toString(), "ALL_COMPANY");
				obj.addParameter("Row", "0");
				obj.addParameter("RowObjectId", orgobjId);
				obj.addParameter("CONTENT_TYPE", "ALL_COMPANY");
				obj.addParameter("invokerComponent", "ResultsComponent");
				obj.addParameter("itemType", "ALL_COMPANY");
				obj.addParameter("isWithSpec", String.valueOf(true));
				System.out.println("PortalUID ::" + obj);
				// display the ITEM INFO page

				CATSession.getCurrentSession().setVolatileProperty("PortalUID", obj);
				CATDocumentManager mgr = CATDocumentManager.getDocumentManager(o);
				mgr.stack("pprObjectProperties", o.getName());
			}

			Message msg = null;
			if (insert) {
				msg = new Message(editMessage, 4);
			} else {
				msg = new Message(editMessage, 3);
			}
			LCAJDialogUtils.showStatusMessage(o, msg);
		}
	}

	/**
	 * Registered by setOrgSelected on the document manager's remove-child notification. It acts
	 * only when the session has EVENTHANDLED set. It then copies COMPANY_NAME into "text"+orgIndex
	 * and COMPANY_ID into the field named by txtOrgId.
	 */
	public void getCompanyNameId(CATDialog o, CATNotification n, Object a) {
		// The flag is read from o's session, but the name and id are read from _session, the
		// session current when this dialog was constructed.
		if ((String) o.getSession().getProperty("EVENTHANDLED") != null) {
			System.out.println("in getcompanynameid");
			String compname = (String) _session.getProperty("COMPANY_NAME");

			String compId = (String) _session.getProperty("COMPANY_ID");
			System.out.println("compname::" + compname);
			System.out.println("compId::" + compId);

			// orgIndex comes from the link that was clicked. Link "CreatorOrg3" gives "text3", the
			// CDM_NAME field created in the same loadCompanyDetails pass as that link. The id goes
			// into the disabled non-top-level organization code field recorded in txtOrgId.
			this.setValueInField("text" + orgIndex, compname);
			this.setValueInField(txtOrgId, compId);
		}
	}

	// utility method to set the value in the field given at run-time
	public void setValueInField(String field, String value) {
		// A name with no child in the frame leaves the form unchanged.
		CATTextField fnameFld = (CATTextField) frmCompanyDetails.getChild(field);
		if (fnameFld != null)
			fnameFld.setText(value);
	}

	/**
	 * o is the clicked CreatorOrg link. Its name is saved so getCompanyNameId knows which row to
	 * fill after the selector closes.
	 */
	public void setOrgSelected(CATDialog o, CATNotification n, Object a) {
		String org = o.getName();
		// Strips the leading non-digits from the link name, for example "CreatorOrg12" gives "12".
		orgIndex = org.replaceAll("^\\D*", "");
		orgLabel = org;

		CompanyParameters params = new CompanyParameters("CDM_ORGANIZATION", "CEItemSelectorComponent",
				"CEItemSelectorComponent", "", "attachTP");
		// The selector's parameters and the "Single" selection type go into the session before the
		// ItemSelector page is stacked.
		_session.setVolatileProperty("PARAMS", params);
		_session.setProperty("SEL_TYPE", "Single");

		CATDocumentManager mgr = CATDocumentManager.getDocumentManager(o);
		mgr.stack("ItemSelector", o.getName());
		// When the document manager fires its remove-child notification, getCompanyNameId runs and
		// reads orgIndex and txtOrgId as they stand at that moment.
		mgr.addCallback(mgr.getRemoveChildNotification(), this, "getCompanyNameId", null);

	}

	/**
	 * Rebuilds attrVal from scratch on every call. compAttrDbnameMapping must already be filled by
	 * loadCompanyDetails. Only text fields that are direct children of the frame, and radio
	 * buttons inside its direct child frames, are read. On the first empty mandatory field it
	 * shows a status message and returns false, leaving attrVal partly filled.
	 */
	public boolean extractAttr() {
		attrVal = new Vector();

		Enumeration ennum = frmCompanyDetails.getChildren();
		if (ennum != null)
			while (ennum.hasMoreElements()) {
				Object curObj = ennum.nextElement();
				if (curObj != null) {
					if (curObj instanceof CATTextField) {
						CATTextField child = (CATTextField) curObj;
						String fieldName = child.getName();
						if (fieldName != null && !(fieldName.equals(""))) {
							// Disabled fields are read too, so values written by the organization
							// selector are sent under BELONGSTOORGNAME or BELONGSTOORGCODE.
							String dbName = (String) compAttrDbnameMapping.get(fieldName);
							String value = child.getText();
							String pattern = child.getExpectedFormat();
							// A field counts as mandatory when it has a non-empty expected format;
							// loadCompanyDetails sets "." on primary-key fields. A null text is
							// treated as "".
							if (pattern != null && !(pattern.equals(""))) // Mandatory field
							{
								if (value == null)
									value = "";

								if (value.equals("")) {
									String errorMessage = messageCatalog.get("NewCompany",
											"frmCompanyDetails.validationError");
									Message msg = new Message(errorMessage, 4);
									LCAJDialogUtils.showStatusMessage(frmCompanyDetails, msg);
									return false;
								}
							}
							SDMNameValue nameValue = new SDMNameValue(dbName, value);
							attrVal.add(nameValue);
						}
					}

					if (curObj instanceof CATFrame) {
						Enumeration ennum1 = ((CATFrame) curObj).getChildren();
						if (ennum1 != null) {
							while (ennum1.hasMoreElements()) {
								Object curObj1 = ennum1.nextElement();
								if (curObj1 instanceof CATRadioButton) {
									CATRadioButton radiobtn = (CATRadioButton) curObj1;
									boolean state = radiobtn.getState();
									// Only the selected button of each group contributes, so each
									// group adds at most one pair.
									if (state) {
										String btnName = radiobtn.getName();

										if (btnName != null) {
											String value = (String) radioBtnMapping.get(btnName);
											// Choosing "None", the default selection, sends an
											// empty value for the attribute.
											if (value != null && value.equals("None"))
												value = "";
											CATRadioButtonGroup selctGrp = radiobtn.getGroup();
											// The group was named with the attribute's "textN"
											// field name, so the same key that maps text fields
											// also finds the group's db name.
											String grpName = selctGrp.getName();
											String dbName = (String) compAttrDbnameMapping.get(grpName);

											SDMNameValue nameValue = new SDMNameValue(dbName, value);
											attrVal.add(nameValue);
										}
									}
								}
							}
						}
					}
				}
			}

		return true;
	}

	// generate dynamic company attributes
	public void loadCompanyDetails(CATDialog o, CATNotification n, Object a) {
		NewCompanyServices ns = new NewCompanyServices();
		// call to get the Class attributes from the Server
		Vector ourVec = ns.getCompanyAttrs();
		// A null result, for example when the server call fails, builds no controls and leaves
		// compAttrDbnameMapping null.
		if (ourVec != null) {
			// init the mapping
			compAttrDbnameMapping = new HashMap<>();
			for (int i = 0; i < ourVec.size(); i++) {
				// create label
				SDMAttribute curAttr = (SDMAttribute) ourVec.get(i);
				String labelTitle = curAttr.getLabel();
				String dbName = curAttr.getDBName();
				String valType = curAttr.getLoagicalType();
				// The suffix follows the position in the returned vector, so attributes skipped
				// for an empty label leave gaps in the numbering. The same i is passed to the GC
				// of the label, the input and the link of one attribute.
				String fld = "text" + i;
				String isPrimaryKey = curAttr.getIsPrimaryKey();
				boolean isTopLevel = curAttr.getIsTopLevel();

				// An attribute with a null or empty label gets no control and no mapping, so it is
				// never submitted.
				if (labelTitle != null && !(labelTitle.equals(""))) {
					CATLabel la = new CATLabel(frmCompanyDetails, "label" + i);
					la.setTitle(labelTitle);
					la.setLevel(1);
					GC gcLabel = new GC(0, i, 1, 1, 1, 0);
					frmCompanyDetails.setConstraints(la, gcLabel);
					if (valType.equalsIgnoreCase("BOOLEAN")) {
						if (radioBtnMapping == null)
							radioBtnMapping = new HashMap<>();

						CATRadioButtonGroup selctGrp = new CATRadioButtonGroup();
						selctGrp.setName(fld);
						CATFrame radioFrame = new CATFrame(frmCompanyDetails, "frame" + i);
						GC gcyrslt = new GC(1, i, 1, 1, 1, 0);
						frmCompanyDetails.setConstraints(radioFrame, gcyrslt);

						CATRadioButton yes = new CATRadioButton(radioFrame, fld + "1");
						yes.setTitle("YES");

						yes.setGroup(selctGrp);
						radioBtnMapping.put(fld + "1", "YES");

						GC yesGC = new GC(0, 0, 1, 1, 1, 1);
						radioFrame.setConstraints(yes, yesGC);

						CATRadioButton no = new CATRadioButton(radioFrame, fld + "2");
						no.setTitle("NO");

						no.setGroup(selctGrp);

						radioBtnMapping.put(fld + "2", "NO");

						GC noGC = new GC(1, 0, 1, 1, 1, 1);
						radioFrame.setConstraints(no, noGC);

						CATRadioButton none = new CATRadioButton(radioFrame, fld + "3");
						none.setTitle("None");

						none.setGroup(selctGrp);

						radioBtnMapping.put(fld + "3", "None");
						// "None" starts selected, so an untouched BOOLEAN attribute is sent as "".
						none.setState(true);

						GC noneGC = new GC(2, 0, 1, 1, 1, 1);
						radioFrame.setConstraints(none, noneGC);
					} else {
						// create field
						CATTextField txt = new CATTextField(frmCompanyDetails, fld);

						GC gcOrgtxt = new GC(1, i, 1, 1, 1, 1);
						frmCompanyDetails.setConstraints(txt, gcOrgtxt);
						txt.setWidth(30);

						// The "." format marks primary-key fields as mandatory for extractAttr.
						if (isPrimaryKey.equalsIgnoreCase("true"))
							txt.setExpectedFormat(".");
						if (dbName.equals("CDM_ORGANIZATION_CODE")) {
							// A non-top-level organization code is filled only by the selector.
							// Its field is disabled and recorded in txtOrgId; if several exist,
							// the last one is kept.
							if (!isTopLevel) {
								txtOrgId = fld;
								txt.setEnable(false);
							}
						}
						if (dbName.equals("CDM_NAME"))
							if (!isTopLevel)
								txt.setEnable(false);

					}
					if (dbName.equals("CDM_NAME")) {
						if (!isTopLevel) {
							// The link name ends with the same i as the field, which lets
							// setOrgSelected recover "text"+i from the clicked link.
							CATLink belongsToOrg = new CATLink(frmCompanyDetails, "CreatorOrg" + i);
							GC gcSelectOrg = new GC(2, i, 1, 1, 1, 1);
							frmCompanyDetails.setConstraints(belongsToOrg, gcSelectOrg);
							belongsToOrg.addCallback(belongsToOrg.getNavigateNotification(),
									this, "setOrgSelected", null);
							// set the image to a icon
							belongsToOrg.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
							belongsToOrg.setTooltip(messageCatalog.get("NewCompany", "orgSelectorTip"));
						}
					}
					// Map the field name to the db name
					if (dbName.equals("CDM_NAME") && !isTopLevel) {
						// Example: attribute 2 with dbName CDM_NAME that is not top-level maps
						// "text2" to BELONGSTOORGNAME. A non-top-level CDM_ORGANIZATION_CODE maps
						// to BELONGSTOORGCODE, and every other attribute maps to its own db name.
						compAttrDbnameMapping.put(fld, "BELONGSTOORGNAME");
					} else {
						if (dbName.equals("CDM_ORGANIZATION_CODE")) {
							if (!isTopLevel)
								compAttrDbnameMapping.put(fld, "BELONGSTOORGCODE");
							else
								compAttrDbnameMapping.put(fld, dbName);
						} else
							compAttrDbnameMapping.put(fld, dbName);
					}

				}
			}
		}
	}

	@Override
	public void setAdapter(String iAdapter) {
		System.out.println("in set adapter");
		_adapter = iAdapter;

	}

	@Override
	public void setEnvironment(String iEnvironment) {
		System.out.println("in set env");
		_environment = iEnvironment;

	}

	@Override
	public void setType(String iType) {
		System.out.println("in set type");
		_type = iType;

	}

	/**
	 * A non-null criteria replaces the adapter, environment and type, but only for the values it
	 * actually provides; null values keep the earlier setter results.
	 */
	@Override
	public void setCriteria(PPRCriteria iCriteria) {
		System.out.println("in set criteria");
		_criteria = iCriteria;

		if (_criteria != null) {
			String adapter = _criteria.getAdapter();
			if (adapter != null)
				_adapter = adapter;

			String environment = _criteria.getEnvironment();
			if (environment != null)
				_environment = environment;

			String type = _criteria.getTypeName();
			if (type != null)
				_type = type;

		}
	}

	/**
	 * Always returns null; this dialog declares no supported actions.
	 */
	@Override
	public ActionDescription[] getAccessSupportedActions() {
		return null;
	}

	@Override
	public PPRCriteria getCriteria() {
		return _criteria;
	}

}
