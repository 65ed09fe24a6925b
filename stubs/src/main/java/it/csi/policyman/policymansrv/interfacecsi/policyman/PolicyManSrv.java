package it.csi.policyman.policymansrv.interfacecsi.policyman;

import it.csi.policyman.policymansrv.dto.policyman.Binding;
import it.csi.policyman.policymansrv.dto.policyman.Fruitore;
import it.csi.policyman.policymansrv.dto.policyman.OperazioniAmmesseSuBinding;

/**
 * Stand-in for the maker's Policy Manager client interface (not available): the two calls that
 * PolicyServiceHandler makes.
 */
public interface PolicyManSrv {

	/** The bindings that the fruitore may use; the stand-in server does not read the flag. */
	OperazioniAmmesseSuBinding[] listaErogatoriPermessi(Fruitore fruitore, boolean flag);

	/** Of the bindings given, those that the fruitore may also use. */
	OperazioniAmmesseSuBinding[] raffinaListaErogatoriPermessi(Fruitore fruitore, Binding[] bindings);
}
