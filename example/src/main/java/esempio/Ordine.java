package esempio;

import it.csi.policyman.policymansrv.dto.policyman.Fruitore;
import it.csi.svcflow.orchestrator.engine.OswMainEngine;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Runs the "ordine" workflow: quantity times unit price, with a discount above a threshold of 100
 * for customers that the Policy Manager allows it. Prints the text and number entries of the map
 * that comes back.
 */
public class Ordine {
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("Uso: <quantita> <prezzoUnitario> <codice prodotto del cliente, es. CLIENTE o OSPITE>");
			System.exit(2);
		}
		Fruitore cliente = new Fruitore();
		cliente.setCodiceAmbiente("ESEMPIO");
		cliente.setCodiceComponente("PORTALE");
		cliente.setCodiceEnte("ENTE");
		cliente.setCodiceProdotto(args[2]);

		HashMap mappa = new HashMap();
		mappa.put("quantita", Integer.valueOf(args[0]));
		mappa.put("prezzoUnitario", Integer.valueOf(args[1]));
		mappa.put("soglia", 100);
		mappa.put("OrchFruitore", cliente);
		OswMainEngine.esecuzioneWorkflow("esempio", "ordine", 1, mappa);

		new TreeMap<Object, Object>(mappa).forEach((chiave, valore) -> {
			if (valore instanceof String || valore instanceof Number) {
				System.out.println(chiave + " = " + valore);
			}
		});
	}
}
