package it.csi.policyman.policymansrv.dto.policyman;

/**
 * Stand-in for the maker's Policy Manager client (not available): a binding a fruitore may use.
 */
public class OperazioniAmmesseSuBinding {

	private Binding binding;

	public OperazioniAmmesseSuBinding(Binding binding) {
		this.binding = binding;
	}

	public Binding getBinding() {
		return binding;
	}
}
