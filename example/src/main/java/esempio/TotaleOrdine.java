package esempio;

import com.opensymphony.module.propertyset.PropertySet;

import it.csi.svcflow.orchestrator.handler.MarkAccessWorkflowSerHandler;

import java.util.Map;

/** Computes the total through the service, within the access limit of the descriptor. */
public class TotaleOrdine extends MarkAccessWorkflowSerHandler {
	public void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) {
		Calcolo calcolo = (Calcolo) ps.getObject("ServiceInterface");
		ps.setObject("totale", calcolo.moltiplica((Integer) ps.getObject("quantita"), (Integer) ps.getObject("prezzoUnitario")));
	}
}
