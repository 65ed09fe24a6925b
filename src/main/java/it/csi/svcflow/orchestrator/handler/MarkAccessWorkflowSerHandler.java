/*
 * Implements an OSWorkflow FunctionProvider whose execute runs three steps in a fixed order. The
 * init step reads the args, passes keyService, maxAccess and timeout to
 * OswMainEngine.markAccessHandler, and loads a service proxy through ServiceManager into the
 * property set under "ServiceInterface". The subclass's eseguiFunctionHandler then uses that key,
 * and the release step removes it. handleException either stores the error in the property set or
 * rethrows it wrapped.
 */
package it.csi.svcflow.orchestrator.handler;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.WorkflowException;

import it.csi.svcflow.orchestrator.engine.OswMainEngine;

import java.util.Map;

public abstract class MarkAccessWorkflowSerHandler implements FunctionProvider {

	private ServiceManager serviceManager;
	
    /**
     * The release step runs only if eseguiFunctionHandler returns normally; an exception there
     * leaves "ServiceInterface" in ps.
     */
    public void execute(Map transientVars, Map args, PropertySet ps) throws WorkflowException {

    	initFunctionHandler( transientVars,  args,  ps);
        
    	eseguiFunctionHandler( transientVars,  args, ps);

        releaseFunctionHandler( transientVars,  args,  ps);
    } 
    
    private void initFunctionHandler( Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    	
    	String servicePD = null;
    	String selectorPD = null;
    	String keyService = null;
    	String maxAccess=null;
    	String timeout=null;
    	
        try {

        	selectorPD = (String) args.get("selectorPD");
        	// selectorPD is mandatory; null, empty or whitespace-only values stop the step here.
        	if (selectorPD == null || selectorPD.trim().length() == 0) {
        		throw new WorkflowException("Impossibile proseguire con il reperimento dell'interfaccia in assenza del properties file con il  contesto invocativo.");
        	} 

        	servicePD = (String) args.get("servicePD");
        	// servicePD is optional; the suffix is added only to a non-blank name lacking ".xml",
        	// e.g. "svc" becomes "svc.xml".
        	if (servicePD != null && servicePD.trim().length() > 0 && servicePD.indexOf(".xml") < 0) {
        		servicePD = servicePD + ".xml";
        	}

        	if (selectorPD.indexOf(".properties") < 0) {
        		selectorPD = selectorPD + ".properties";
        	}

        	keyService =(String)args.get("keyService");
        	maxAccess = (String) args.get("maxAccess");//NUMERO MASSIMO DI ACCESSI 
        	timeout = (String) args.get("timeout");
        	
        	// Only null is rejected; an empty keyService passes through.
        	if(keyService  == null)
        	{
        		throw new WorkflowException("Impossibile proseguire con la resgistrazione degli accessi senza la valorizzazione della chiave di registrazione");
        	}
        	
        	// Missing limits default to "0". A non-numeric value makes parseInt/parseLong throw,
        	// and the generic catch below wraps that error.
        	if (maxAccess  == null) {
        		maxAccess  = "0";
			} 
        	if (timeout  == null) {
        		timeout  = "0";
			} 
            
            // Runs before the proxy is loaded, so it still takes effect when the registry lookup
            // later fails.
            OswMainEngine.markAccessHandler(keyService, Integer.parseInt(maxAccess),Long.parseLong(timeout));
 
            serviceManager = new ServiceManager(selectorPD, servicePD);
            
            ps.setObject("ServiceInterface", serviceManager.getServiceFromRegistry());
            
        } catch(WorkflowException e){
            // Rethrown as-is so validation messages are not re-wrapped by the generic catch.
            throw e;
        } catch (Exception e) {       
            throw new WorkflowException("Errore in reperimento interfaccia - servizio richiesto tramite selettore PD: " + selectorPD, e);
        } 
    }  

    private void releaseFunctionHandler(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
    	ps.remove("ServiceInterface");
    }

    public void handleException(Map args, PropertySet ps, Exception exception) throws WorkflowException {
        // A non-empty "handleException" arg names the ps key that receives the exception, and the
        // workflow continues; otherwise the error is rethrown with "class.name" as message.
        String handleException = (String) args.get("handleException");
        if (handleException != null && handleException.length() > 0) {
            ps.setObject(handleException, exception);
        } else {
            throw new WorkflowException((String) args.get("class.name"), exception);
        }

    }

    public abstract void eseguiFunctionHandler(Map transientVars,  Map args, PropertySet ps) throws WorkflowException;
    
  
}
