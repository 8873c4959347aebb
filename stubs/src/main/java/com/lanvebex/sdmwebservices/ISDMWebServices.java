// Stand-in for the SDM web service interface: runs one page command and answers its XML reply.
package com.lanvebex.sdmwebservices;

import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.types.Parameter;

public interface ISDMWebServices {
	String executeCommand(SessionToken token, Parameter[] params) throws CATServiceException;
}
