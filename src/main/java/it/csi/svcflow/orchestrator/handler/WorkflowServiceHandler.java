package it.csi.svcflow.orchestrator.handler;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
 * Handler per workflow osworkflow che rende disponibile l'interfaccia del servizio
 * alla classe derivata durante l'esecuzione della function.
 */
public abstract class WorkflowServiceHandler implements FunctionProvider {
	
	private ServiceManager serviceManager;
	
    /**
     * Metodo che esegue funzioni richieste dal funtion provider
     * @throws WorkflowException
     * @param Map transientVars, Map args, PropertySet ps
     * @see com.opensymphony.workflow.FunctionProvider
     */
    public void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    	 
    	// Order matters: init puts "ServiceInterface" into the property set, the subclass reads
    	// it, release removes it. If the subclass throws, release is skipped and the key remains.
    	this.initFunctionHandler(transientVars,  args, ps);
        
    	this.eseguiFunctionHandler(transientVars,  args, ps);

    	this.releaseFunctionHandler(transientVars,  args, ps);
    } 
    
    /**
     * Handler attivato prima della specializzazione dei che vanno a definire le caratteristiche
     * dell'handler utilizzato nella classe derivata.
     * @param Map transientVars, Map args, PropertySet ps
     * @throws WorkflowException nel caso l'handler non ha tutte le caratteristiche per 
     * poter utilizzare il servizio definito.
     */
    private void initFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException {

    	String servicePD = null, selectorPD = null;
    	
        try {

        	selectorPD = (String) args.get("selectorPD");
        	// The selector file is mandatory; servicePD is optional.
        	if (selectorPD == null || selectorPD.trim().length() == 0) {
        		throw new WorkflowException("[WorkflowServiceHandler:initFunctionHandler] -Impossibile proseguire con il reperimento dell'interfaccia in assenza del properties-file con il  contesto invocativo.");
        	} 

        	servicePD = (String) args.get("servicePD");
        	// Example: "svc" becomes "svc.xml"; a null or blank value is left unchanged.
        	if (servicePD != null && servicePD.trim().length() > 0 && servicePD.indexOf(".xml") < 0) {
        		servicePD = servicePD + ".xml";
        	}

        	// Example: "selector" becomes "selector.properties"; a name containing ".properties"
        	// anywhere is kept.
        	if (selectorPD.indexOf(".properties") < 0) {
        		selectorPD = selectorPD + ".properties";
        	}
            
            // A new manager replaces the field on every execution.
            serviceManager = new ServiceManager(selectorPD, servicePD);
            
            // Published under the fixed key "ServiceInterface", the name eseguiFunctionHandler
            // must read.
            ps.setObject("ServiceInterface", serviceManager.getServiceFromRegistry());
            
        } catch(WorkflowException e){
            // Rethrown as is so its message is not wrapped twice.
            throw e;
        } catch (Exception e) {       
            throw new WorkflowException("Errore in reperimento interfaccia - servizio richiesto tramite selettore PD: " + selectorPD + " e file di configurazione service PD :  " + servicePD, e);
        } 
    }

    /**
     * Handler attivato dopo la specializzazione che va a definire le caratteristiche
     * dell'handler utilizzato nella classe derivata.
     * @param Map transientVars, Map args, PropertySet ps
     * @throws WorkflowException nel caso l'handler non ha tutte le caratteristiche per 
     * poter utilizzare il servizio definito.
     */
    private void releaseFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    	
    	ps.remove("ServiceInterface");
    }    

    /**
     * Handler attivato in caso di un'eccezione   
     * @throws WorkflowException nel caso l'handler non ha tutte le caratteristiche per 
     * poter utilizzare il servizio definito.
     * @param args,exception
     */
    public void handleException(Map args, PropertySet ps, Exception exception) throws WorkflowException {
        // When "handleException" names a key, the exception is stored under it; otherwise it is
        // rethrown with "class.name" as message.
        String handleException = (String) args.get("handleException");
        if (handleException != null && handleException.length() > 0) {
            ps.setObject(handleException, exception);
        } else {
            throw new WorkflowException((String) args.get("class.name"), exception);
        }

    }

    /**
     * Method that execute function handler from derived class
     * @param Map transientVars, Map args, PropertySet ps
     * @throws WorkflowException nel caso l'handler non ha tutte le caratteristiche per 
     * poter utilizzare il servizio definito.
     */
    public abstract void eseguiFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException;

}
