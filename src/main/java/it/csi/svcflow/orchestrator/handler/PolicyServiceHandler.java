/*
 * Implements an OSWorkflow FunctionProvider that, before running the subclass's
 * eseguiFunctionHandler, queries a PolicyManSrv proxy for the suppliers the caller may use. The
 * proxy is loaded through ServiceManager from the selectorPD/servicePD args, which are normalised
 * with the same suffix rules as the other handlers. A Fruitore built from the orch* args gives a
 * first list whose bindings are then refined using the Fruitore stored in ps under "OrchFruitore".
 * The refined array is left in ps under "OrchSupplierPermessi" for the subclass, and the release
 * step leaves it there.
 */
package it.csi.svcflow.orchestrator.handler;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;

import it.csi.policyman.policymansrv.dto.policyman.Binding;
import it.csi.policyman.policymansrv.dto.policyman.Fruitore;
import it.csi.policyman.policymansrv.dto.policyman.OperazioniAmmesseSuBinding;
import it.csi.policyman.policymansrv.interfacecsi.policyman.PolicyManSrv;

import java.util.Map;

/**
 * Handler che reperisce dal Policy Manager gli erogatori permessi prima di eseguire la function.
 * @see com.opensymphony.workflow.FunctionProvider
 */
public abstract class PolicyServiceHandler implements FunctionProvider {

	private ServiceManager serviceManager;
    
    /**
     * The release step is empty, so "OrchSupplierPermessi" stays in ps after execute.
     */
    public void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException {

        this.initFunctionHandler(transientVars,  args, ps);
        
    	this.eseguiFunctionHandler(transientVars,  args, ps);

    	this.releaseFunctionHandler(transientVars,  args, ps);
    } 
    
    /**
     * initialise function
     * @param transientVars,args,ps (    Map, Map, PropertySet)
     * @throws WorkflowException
     */
    private void initFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    	
    	String servicePD = null, selectorPD = null;
    	
        try {
            selectorPD = (String) args.get("selectorPD");
        	// A blank selectorPD aborts before any Policy Manager call.
        	if (selectorPD == null || selectorPD.trim().length() == 0) {
        		throw new WorkflowException("[PolicyServiceHandler:initFunctionHandler] - Impossibile proseguire con il reperimento dell'interfaccia client PolicyMan in assenza del properties-file con il  contesto invocativo.");
        	} 

        	servicePD = (String) args.get("servicePD");
        	// Only a non-blank name without ".xml" is changed; "policy" becomes "policy.xml".
        	if (servicePD != null && servicePD.trim().length() > 0 && servicePD.indexOf(".xml") < 0) {
        		servicePD = servicePD + ".xml";
        	}

        	if (selectorPD.indexOf(".properties") < 0) {
        		selectorPD = selectorPD + ".properties";
        	} 

            serviceManager = new ServiceManager(selectorPD, servicePD);
            
            // The cast fails with ClassCastException if the selector resolves to another
            // interface; the generic catch wraps that error.
            PolicyManSrv policySrv = (PolicyManSrv) serviceManager.getServiceFromRegistry();
        	
            // With no proxy, the key is still written as null, so the subclass sees an explicit
            // absence.
            if (policySrv != null) {
        		// Reperire eventuali limitazioni di accesso per l'utente che invoca l'orchestratore.
                // Preparo per la chiamata PolicyMan

            	Fruitore fruitore = new Fruitore();
            	// Any missing arg leaves the matching Fruitore field null.
            	fruitore.setCodiceAmbiente((String) args.get("orchCodiceAmbiente"));
            	fruitore.setCodiceComponente((String) args.get("orchCodiceComponente"));
            	fruitore.setCodiceEnte((String) args.get("orchCodiceEnte"));
            	fruitore.setCodiceProdotto((String) args.get("orchCodiceProdotto"));
            	
            	OperazioniAmmesseSuBinding[] operazioniAmmesse = policySrv.listaErogatoriPermessi(fruitore,true);
            	// Keeps one binding per permitted operation, in the same order; an empty first
            	// result gives an empty array.
            	Binding[] abinding = new Binding[operazioniAmmesse.length];

            	for (int i=0;i < operazioniAmmesse.length;i++){
            		abinding[i] = operazioniAmmesse[i].getBinding();
            	}
            	
                // The refinement uses the Fruitore found in ps, not the one just built, so its
                // result depends on what an earlier step stored under "OrchFruitore".
                operazioniAmmesse = policySrv.raffinaListaErogatoriPermessi((Fruitore)ps.getObject("OrchFruitore"), abinding);
                ps.setObject("OrchSupplierPermessi", operazioniAmmesse);
        	}
            else
            	ps.setObject("OrchSupplierPermessi", null);
        		
        } catch(WorkflowException e){
            throw e;
        } catch (Exception e) {       
            // The message carries both configuration names to identify which proxy setup failed.
            throw new WorkflowException("Errore in chiamata Policy Manager - servizio richiesto tramite PD: " + selectorPD + " e file di configurazione service PD :  " + servicePD, e);
        } 
    }  

    /**
     * release function
     * @param transientVars,args,ps (    Map, Map, PropertySet)
     * @throws WorkflowException
     */
    private void releaseFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    	
    }

    /**
     * handleException
     */
    public void handleException(Map args, PropertySet ps, Exception exception) throws WorkflowException {
        // Same rule as the other handlers: a named ps key swallows the exception, otherwise it is
        // rethrown.
        String handleException = (String) args.get("handleException");
        if (handleException != null && handleException.length() > 0) {
            ps.setObject(handleException, exception);
        } else {
            throw new WorkflowException((String) args.get("class.name"), exception);
        }

    }

    /**
     * metodo per eseguire function handler
     * @param Map transientVars, Map args, PropertySet ps
     * @throws WorkflowException
     */
    public abstract void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException;

}
