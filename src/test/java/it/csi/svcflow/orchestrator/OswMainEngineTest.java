/*
 * Runs test descriptors through OswMainEngine.esecuzioneWorkflow and checks the map the engine
 * fills back in: results, rejections read from WorkflowException messages, condition paths,
 * service handlers, access limits and Policy Manager permissions. The helpers build the input map
 * from alternating keys and values and build a Fruitore. The access-limit test relies on the
 * engine's static memory handler, so it clears its key before counting.
 */
package it.csi.svcflow.orchestrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.opensymphony.workflow.WorkflowException;

import it.csi.policyman.policymansrv.dto.policyman.Fruitore;
import it.csi.policyman.policymansrv.dto.policyman.OperazioniAmmesseSuBinding;
import it.csi.svcflow.orchestrator.engine.OswMainEngine;
import it.csi.svcflow.orchestrator.handler.ServiceManager;

import java.util.HashMap;

import org.junit.Test;

public class OswMainEngineTest {

	/**
	 * coppie must hold alternating keys and values, an even count. The same map goes in and comes
	 * back, so it carries what the engine wrote.
	 */
	private static HashMap esegui(String flusso, Object... coppie) throws WorkflowException {
		HashMap mappa = new HashMap();
		for (int i = 0; i < coppie.length; i += 2) {
			mappa.put(coppie[i], coppie[i + 1]);
		}
		OswMainEngine.esecuzioneWorkflow("utente", flusso, 1, mappa);
		return mappa;
	}

	/**
	 * Only a WorkflowException passes, and its message is returned for assertions. A normal run
	 * fails the test, and fail throws, so the trailing null is never returned.
	 */
	private static String rifiuto(String flusso, Object... coppie) {
		try {
			esegui(flusso, coppie);
		} catch (WorkflowException e) {
			return e.getMessage();
		}
		fail("il flusso " + flusso + " doveva essere rifiutato");
		return null;
	}

	private static Fruitore fruitore(String componente, String prodotto) {
		Fruitore fruitore = new Fruitore();
		fruitore.setCodiceAmbiente("AMB");
		fruitore.setCodiceComponente(componente);
		fruitore.setCodiceEnte("ENTE");
		fruitore.setCodiceProdotto(prodotto);
		return fruitore;
	}

	@Test
	public void eseguiFlussoRiportaNellaMappaLeChiaviMancanti() throws Exception {
		// 2 + 3 gives 5 under "somma", and inputs such as "a" stay in the map.
		HashMap esito = esegui("somma", "selettore", "somma", "a", 2, "b", 3);
		assertEquals(5, esito.get("somma"));
		assertEquals(2, esito.get("a"));
	}

	@Test
	public void rifiutaPiuAzioniSplitEJoin() {
		assertTrue(rifiuto("ambiguo").contains("[3][5]"));
		assertTrue(rifiuto("split").contains("split"));
		assertTrue(rifiuto("join").contains("join"));
	}

	@Test
	public void condizioniScelgonoIlPercorso() throws Exception {
		// 2 against 7 gives "minore"; with no "c" given, the descriptor records "assente".
		HashMap esito = esegui("confronto", "a", 2, "b", 7);
		assertEquals("minore", esito.get("esito"));
		assertEquals("assente", esito.get("c"));
		// Strings compare as well: "b" against "a" gives "maggiore", and a supplied "c" is kept.
		esito = esegui("confronto", "a", "b", "b", "a", "c", "x");
		assertEquals("maggiore", esito.get("esito"));
		assertEquals("x", esito.get("c"));
		assertEquals("uguale", esegui("confronto", "a", "z", "b", "z").get("esito"));
	}

	@Test
	public void condizioniRifiutanoArgomentiEValoriNonValidi() {
		// Each rejection names its cause: a condition without propertyB, a missing a, Long values
		// that are neither String nor Integer, and mixed types.
		assertTrue(rifiuto("senza-arg", "a", 1, "b", 1).contains("propertyB"));
		assertTrue(rifiuto("confronto", "b", 1).contains("nullo"));
		assertTrue(rifiuto("confronto", "a", 1L, "b", 1L).contains("String o Integer"));
		assertTrue(rifiuto("confronto", "a", 1, "b", "1").contains("stesso tipo"));
	}

	@Test
	public void serviceHandlerPubblicaIlServizioDalFilePD() throws Exception {
		// With "pd" the service comes from the somma-pd file, and ServiceInterface is not left in
		// the returned map.
		HashMap esito = esegui("somma", "selettore", "somma", "pd", "somma-pd", "a", 4, "b", 5);
		assertEquals(9, esito.get("somma"));
		assertFalse(esito.containsKey("ServiceInterface"));
	}

	@Test
	public void serviceHandlerRifiutaSelettoreMancante() {
		// The message is different for a missing selector and for a selector whose properties file
		// cannot be found.
		assertTrue(rifiuto("somma", "a", 1, "b", 1).contains("Impossibile proseguire"));
		assertTrue(rifiuto("somma", "selettore", "inesistente", "a", 1, "b", 1).contains("inesistente.properties"));
	}

	@Test
	public void handleExceptionMemorizzaORilancia() throws Exception {
		// MAX_VALUE + 1 overflows in addExact. With chiaveErrore, the exception is stored under
		// "errore" and no sum is set; without it, the flow is rejected naming SommaHandler.
		HashMap esito = esegui("somma", "selettore", "somma", "chiaveErrore", "errore", "a", Integer.MAX_VALUE, "b", 1);
		assertTrue(esito.get("errore") instanceof ArithmeticException);
		assertFalse(esito.containsKey("somma"));
		assertTrue(rifiuto("somma", "selettore", "somma", "a", Integer.MAX_VALUE, "b", 1).contains("SommaHandler"));
	}

	@Test
	public void markAccessRifiutaOltreIlLimite() throws Exception {
		// The counter outlives each run in the static memory handler, so its key is removed first.
		// From that start, two runs pass and the third is refused.
		OswMainEngine.getMemoryHandler().remove("prova-accessi");
		assertEquals(true, esegui("accessi").get("servizioPresente"));
		esegui("accessi");
		assertTrue(OswMainEngine.getMemoryHandler().containsKey("prova-accessi"));
		assertTrue(rifiuto("accessi").contains("raggiunto limite accessi"));
	}

	@Test
	public void policyHandlerRaffinaIPermessiPerIlFruitore() throws Exception {
		// PORTALE/CITTADINO gets tributi then catasto; an unknown fruitore gets an empty array,
		// not null.
		OperazioniAmmesseSuBinding[] permessi = (OperazioniAmmesseSuBinding[]) esegui("policy",
				"OrchFruitore", fruitore("PORTALE", "CITTADINO")).get("OrchSupplierPermessi");
		assertEquals(2, permessi.length);
		assertEquals("tributi", permessi[0].getBinding().getCodiceServizio());
		assertEquals("catasto", permessi[1].getBinding().getCodiceServizio());
		permessi = (OperazioniAmmesseSuBinding[]) esegui("policy",
				"OrchFruitore", fruitore("ALTRO", "IGNOTO")).get("OrchSupplierPermessi");
		assertEquals(0, permessi.length);
	}

	@Test
	public void policyHandlerRifiutaFruitoreMancante() {
		// Without OrchFruitore, the Policy Manager call fails and comes back as this message.
		assertTrue(rifiuto("policy").contains("Errore in chiamata Policy Manager"));
	}

	@Test
	public void serviceManagerCostruisceIlProxyDalFilePD() throws Exception {
		// ServiceManager also works outside a workflow, building the proxy straight from the PD
		// file.
		SommaService servizio = (SommaService) new ServiceManager("somma-pd.xml").getService();
		assertEquals(7, servizio.somma(3, 4));
	}
}
