package it.csi.policyman.policymansrv.dto.policyman;

/**
 * Stand-in for the maker's Policy Manager client (not available): who uses a service, named by
 * its four codes.
 */
public class Fruitore {

	private String codiceAmbiente;
	private String codiceComponente;
	private String codiceEnte;
	private String codiceProdotto;

	public String getCodiceAmbiente() {
		return codiceAmbiente;
	}

	public void setCodiceAmbiente(String codiceAmbiente) {
		this.codiceAmbiente = codiceAmbiente;
	}

	public String getCodiceComponente() {
		return codiceComponente;
	}

	public void setCodiceComponente(String codiceComponente) {
		this.codiceComponente = codiceComponente;
	}

	public String getCodiceEnte() {
		return codiceEnte;
	}

	public void setCodiceEnte(String codiceEnte) {
		this.codiceEnte = codiceEnte;
	}

	public String getCodiceProdotto() {
		return codiceProdotto;
	}

	public void setCodiceProdotto(String codiceProdotto) {
		this.codiceProdotto = codiceProdotto;
	}
}
