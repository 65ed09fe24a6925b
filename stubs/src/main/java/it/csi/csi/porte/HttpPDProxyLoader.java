package it.csi.csi.porte;

import it.csi.csi.porte.proxy.PDProxy;
import it.csi.csi.util.xml.PDConfigReader;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's porte-delegate framework (not available): loads a service proxy from a
 * selector properties file on the classpath. Without a PD config stream, the selector's
 * "pd.config" names the PD config resource.
 */
public class HttpPDProxyLoader {

	public static Object loadProxy(String selector) throws Exception {
		String pdConfig = leggiSelettore(selector).getProperty("pd.config");
		if (pdConfig == null) {
			throw new IllegalArgumentException("Chiave 'pd.config' mancante nel selettore " + selector);
		}
		try (InputStream is = HttpPDProxyLoader.class.getClassLoader().getResourceAsStream(pdConfig.trim())) {
			return PDProxy.newInstance(PDConfigReader.read(is));
		}
	}

	public static Object loadProxy(String selector, InputStream servicePD) throws Exception {
		leggiSelettore(selector);
		return PDProxy.newInstance(PDConfigReader.read(servicePD));
	}

	private static Properties leggiSelettore(String selector) throws Exception {
		InputStream is = HttpPDProxyLoader.class.getClassLoader().getResourceAsStream(selector);
		if (is == null) {
			throw new IllegalArgumentException("Selettore PD non trovato: " + selector);
		}
		Properties selettore = new Properties();
		try {
			selettore.load(is);
		} finally {
			is.close();
		}
		return selettore;
	}
}
