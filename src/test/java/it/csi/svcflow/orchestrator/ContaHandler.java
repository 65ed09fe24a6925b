/*
 * Records under "servizioPresente" whether ServiceInterface holds a SommaService, so the
 * access-limit test can check that the service reached the handler.
 */
package it.csi.svcflow.orchestrator;

import com.opensymphony.module.propertyset.PropertySet;

import it.csi.svcflow.orchestrator.handler.MarkAccessWorkflowSerHandler;

import java.util.Map;

public class ContaHandler extends MarkAccessWorkflowSerHandler {
	public void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) {
		ps.setObject("servizioPresente", ps.getObject("ServiceInterface") instanceof SommaService);
	}
}
