// Stand-in for the portal's action description.
package com.lanvebex.PPRNBregistry.action.interfaces;

public class ActionDescription {
}
