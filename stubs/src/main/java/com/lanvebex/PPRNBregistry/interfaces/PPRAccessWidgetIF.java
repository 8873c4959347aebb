// Stand-in for the portal's access-widget contract: how the portal hands a widget its adapter, environment, type and criteria.
package com.lanvebex.PPRNBregistry.interfaces;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;

public interface PPRAccessWidgetIF {
	void setAdapter(String adapter);

	void setEnvironment(String environment);

	void setType(String type);

	void setCriteria(PPRCriteria criteria);

	PPRCriteria getCriteria();

	ActionDescription[] getAccessSupportedActions();
}
