package it.csi.svcflow.orchestrator.exception;

/**
 * Eccezione sollevata quando non viene trovata alcuna azione.
 */
public class NoActionsException extends Exception {
	
	
	/**
	 * Used when no message is given; sets the default Italian text.
	 */
	public NoActionsException() {
		super("Nessuna azione trovata");
	}
	
	public NoActionsException(String msg) {
		super(msg);
	}
}
