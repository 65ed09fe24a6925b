package esempio;

import com.opensymphony.module.propertyset.PropertySet;

import it.csi.svcflow.orchestrator.handler.WorkflowServiceHandler;

import java.util.Map;

/** Takes 10% off the total when the Policy Manager allows the "sconto" service. */
public class ScontoOrdine extends WorkflowServiceHandler {
	public void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) {
		Calcolo calcolo = (Calcolo) ps.getObject("ServiceInterface");
		int percento = ps.getString("serviziPermessi").contains("sconto") ? 10 : 0;
		ps.setObject("totaleScontato", calcolo.sconto((Integer) ps.getObject("totale"), percento));
	}
}
