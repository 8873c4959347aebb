// Stand-in for the SDM web client's result model base class.
package com.dassault_systems.ENOVSDMWebClient.adapter.result;

public class SDMResultModel {
}
