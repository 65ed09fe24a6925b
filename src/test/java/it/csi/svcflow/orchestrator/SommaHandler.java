/*
 * Adds properties a and b through the service under ServiceInterface and stores "somma". On
 * overflow, handleException decides whether the error is kept or the flow fails.
 */
package it.csi.svcflow.orchestrator;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.WorkflowException;

import it.csi.svcflow.orchestrator.handler.WorkflowServiceHandler;

import java.util.Map;

public class SommaHandler extends WorkflowServiceHandler {
	public void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
		SommaService servizio = (SommaService) ps.getObject("ServiceInterface");
		try {
			ps.setObject("somma", servizio.somma((Integer) ps.getObject("a"), (Integer) ps.getObject("b")));
		} catch (ArithmeticException e) {
			handleException(args, ps, e);
		}
	}
}
