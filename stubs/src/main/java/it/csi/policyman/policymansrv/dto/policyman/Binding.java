package it.csi.policyman.policymansrv.dto.policyman;

/**
 * Stand-in for the maker's Policy Manager client (not available): names one supplier's service.
 */
public class Binding {

	private String codiceServizio;

	public Binding(String codiceServizio) {
		this.codiceServizio = codiceServizio;
	}

	public String getCodiceServizio() {
		return codiceServizio;
	}
}
