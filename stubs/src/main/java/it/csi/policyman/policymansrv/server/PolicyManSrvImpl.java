/*
 * Answers permission queries from a properties file loaded once per instance and keyed
 * ambiente/componente/ente/prodotto. Listing keeps the file's order; refining keeps only the given
 * bindings whose service is listed.
 */
package it.csi.policyman.policymansrv.server;

import it.csi.policyman.policymansrv.dto.policyman.Binding;
import it.csi.policyman.policymansrv.dto.policyman.Fruitore;
import it.csi.policyman.policymansrv.dto.policyman.OperazioniAmmesseSuBinding;
import it.csi.policyman.policymansrv.interfacecsi.policyman.PolicyManSrv;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the maker's Policy Manager server (not available), reached through the PD
 * stand-in. It reads from the classpath file "policyman-permessi.properties" which bindings each
 * fruitore may use, one line a fruitore:
 * <pre>ambiente/componente/ente/prodotto = servizio1, servizio2</pre>
 */
public class PolicyManSrvImpl implements PolicyManSrv {

	public static final String PERMESSI = "policyman-permessi.properties";

	private final Properties permessi = new Properties();

	public PolicyManSrvImpl() throws Exception {
		InputStream is = PolicyManSrvImpl.class.getClassLoader().getResourceAsStream(PERMESSI);
		if (is == null) {
			throw new IllegalStateException("File dei permessi non trovato: " + PERMESSI);
		}
		try {
			permessi.load(is);
		} finally {
			is.close();
		}
	}

	public OperazioniAmmesseSuBinding[] listaErogatoriPermessi(Fruitore fruitore, boolean flag) {
		List<OperazioniAmmesseSuBinding> ammesse = new ArrayList<>();
		for (String servizio : serviziPermessi(fruitore)) {
			ammesse.add(new OperazioniAmmesseSuBinding(new Binding(servizio)));
		}
		return ammesse.toArray(new OperazioniAmmesseSuBinding[0]);
	}

	public OperazioniAmmesseSuBinding[] raffinaListaErogatoriPermessi(Fruitore fruitore, Binding[] bindings) {
		List<String> permessiFruitore = serviziPermessi(fruitore);
		List<OperazioniAmmesseSuBinding> ammesse = new ArrayList<>();
		for (Binding binding : bindings) {
			if (permessiFruitore.contains(binding.getCodiceServizio())) {
				ammesse.add(new OperazioniAmmesseSuBinding(binding));
			}
		}
		return ammesse.toArray(new OperazioniAmmesseSuBinding[0]);
	}

	private List<String> serviziPermessi(Fruitore fruitore) {
		if (fruitore == null) {
			throw new IllegalArgumentException("Fruitore non valorizzato");
		}
		String servizi = permessi.getProperty(fruitore.getCodiceAmbiente() + "/" + fruitore.getCodiceComponente()
				+ "/" + fruitore.getCodiceEnte() + "/" + fruitore.getCodiceProdotto(), "");
		List<String> elenco = new ArrayList<>();
		for (String servizio : servizi.split(",")) {
			if (servizio.trim().length() > 0) {
				elenco.add(servizio.trim());
			}
		}
		return elenco;
	}
}
