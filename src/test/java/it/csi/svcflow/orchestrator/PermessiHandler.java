/*
 * Has an empty body, so whatever a flow using it stores comes from the PolicyServiceHandler base.
 */
package it.csi.svcflow.orchestrator;

import com.opensymphony.module.propertyset.PropertySet;

import it.csi.svcflow.orchestrator.handler.PolicyServiceHandler;

import java.util.Map;

public class PermessiHandler extends PolicyServiceHandler {
	public void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) {
	}
}
