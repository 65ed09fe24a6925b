package it.csi.csi.util.xml;

import it.csi.csi.porte.InfoPortaDelegata;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in for the maker's porte-delegate framework (not available): reads a PD config of this
 * stand-in's own form, one element naming the service interface and the class that serves it:
 * <pre>&lt;porta-delegata interfaccia="pkg.Servizio" erogatore="pkg.ServizioImpl"/&gt;</pre>
 */
public class PDConfigReader {

	public static InfoPortaDelegata read(InputStream is) throws Exception {
		if (is == null) {
			throw new IllegalArgumentException("Configurazione della porta delegata non trovata");
		}
		Element pd = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		return new InfoPortaDelegata(attributo(pd, "interfaccia"), attributo(pd, "erogatore"));
	}

	private static String attributo(Element pd, String nome) {
		String valore = pd.getAttribute(nome).trim();
		if (valore.length() == 0) {
			throw new IllegalArgumentException("Attributo '" + nome + "' mancante nella configurazione della porta delegata");
		}
		return valore;
	}
}
