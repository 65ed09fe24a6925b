/*
 * Turns the bindings read from the property set under "OrchSupplierPermessi" into a comma-joined
 * list of service codes under "serviziPermessi", which ScontoOrdine later searches for "sconto".
 */
package esempio;

import com.opensymphony.module.propertyset.PropertySet;

import it.csi.policyman.policymansrv.dto.policyman.OperazioniAmmesseSuBinding;
import it.csi.svcflow.orchestrator.handler.PolicyServiceHandler;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/** Lists, as text, the services that the Policy Manager lets the customer use. */
public class PermessiOrdine extends PolicyServiceHandler {
	public void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) {
		OperazioniAmmesseSuBinding[] permessi = (OperazioniAmmesseSuBinding[]) ps.getObject("OrchSupplierPermessi");
		// Codes keep the array's order, e.g. "tributi,catasto"; an empty array gives an empty
		// string, so the later contains check finds no discount.
		ps.setString("serviziPermessi", Arrays.stream(permessi)
				.map(permesso -> permesso.getBinding().getCodiceServizio()).collect(Collectors.joining(",")));
	}
}
