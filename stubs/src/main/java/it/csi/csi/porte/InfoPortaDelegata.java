package it.csi.csi.porte;

/**
 * Stand-in for the maker's porte-delegate framework (not available): what one PD config says,
 * the service interface and the class that serves it in this JVM in place of the remote endpoint.
 */
public class InfoPortaDelegata {

	private final String interfaccia;
	private final String erogatore;

	public InfoPortaDelegata(String interfaccia, String erogatore) {
		this.interfaccia = interfaccia;
		this.erogatore = erogatore;
	}

	public String getInterfaccia() {
		return interfaccia;
	}

	public String getErogatore() {
		return erogatore;
	}
}
