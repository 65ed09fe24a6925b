package it.csi.svcflow.orchestrator.engine;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.Workflow;
import com.opensymphony.workflow.WorkflowException;
import com.opensymphony.workflow.basic.BasicWorkflow;
import com.opensymphony.workflow.config.DefaultConfiguration;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import it.csi.svcflow.orchestrator.exception.NoActionsException;
import it.csi.svcflow.orchestrator.store.StatelessWorkflowEntryStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * OswMainEngine - Questa classe definisce il componente che ha il compito di eseguire i singoli processi di workflow
 * 
 *
 */
public class OswMainEngine {

	/**
	 * The map is static, so the access counters are shared by every caller and thread using this
	 * class.
	 */
	private static WorkflowMemoryHandler memoryHandler	= new WorkflowMemoryHandler();
	protected static Logger logger	=Logger.getLogger( OswMainEngine.class ); 

	
	/**
	 * The current step must offer exactly one action. None ends the run through
	 * NoActionsException, and two or more throws with the ids listed, e.g. "[3][5]".
	 */
	private static int doAzioneUnica( Workflow workflow , WorkflowDescriptor wfDes , long workflowId )  
	throws NoActionsException , WorkflowException
	{
		
		int[] actions		= workflow.getAvailableActions(workflowId, null);
		if 	( actions.length == 0 ) 
		{
			throw new NoActionsException();		
		}
		if 	(actions.length > 1 )
		{
			String actionIdMultiple = "";
			for ( int i = 0 ; i < actions.length ; i++) {
				
				actionIdMultiple = actionIdMultiple + "[" + actions[i] + "]";	
			}
			throw new WorkflowException("Presente ambiguità nella gestione delle action percorribili ( actionId : "+ actionIdMultiple + 
									"),il workflow consente l'esecuzione di un unica action per step processato." );			
		}
		else
		{
			
			return actions[0];
		}
	}	
	
	
/**
 * This creates an instance, copies inputParam into its property set and runs the only available
 * action until none remains. It then writes back into inputParam only the keys it lacks, so keys
 * given as input are never overwritten by values changed during the run.
 */
public static void esecuzioneWorkflow(String remoteUser, String workFlowDescriptor, Integer startAction, HashMap inputParam)
throws WorkflowException
{
	
	Workflow workflow = new BasicWorkflow(remoteUser);
	DefaultConfiguration config = new DefaultConfiguration();
	workflow.setConfiguration(config);
	long workflowId 	= 0;	

	/**** WORKFLOW - CREAZIONE ISTANZA , SET VARIABILI DI FLUSSO , ESECUZIONE STEPS */
	
	/** INIZIALIZZAZIONE WORKFLOW */
	try
	{
		workflowId = workflow.initialize(workFlowDescriptor, startAction, null );		
	}
	catch (Exception e)
	{
		logger.error(" Errore Generale in inizializzazione Workflow (Exception) " + e , e);
		throw new WorkflowException(e);		
	}
	WorkflowDescriptor wfDes = workflow.getWorkflowDescriptor(workflow.getWorkflowName(workflowId));
	
	// The descriptor is checked before any input is stored or any action runs.
	verificaDescrittoreDiFlusso( config , wfDes  );				
	
	PropertySet contestoWkf = workflow.getPropertySet( workflowId );	
	// Every key must be a String, or the cast throws ClassCastException before any action runs.
	for( Iterator iter = inputParam.keySet().iterator() ; iter.hasNext() ; ){
		Object key= iter.next();
		contestoWkf.setObject((String)key , inputParam.get(key) );	
	}		
	
	/** BUSINESS LOOP STEPS */
	int selectedAction		= -1;
	// There is no step limit. The loop ends only when no action is available or an exception is
	// thrown.
	while ( true ) 
	{


		try
		{
			selectedAction = doAzioneUnica( workflow , wfDes , workflowId  );
			workflow.doAction( workflowId,  selectedAction , null );
		}			
		catch (NoActionsException e)
		{
			// Running out of actions is the normal end of the process, not an error.
			for( Iterator iterWkf = contestoWkf.getKeys().iterator() ; iterWkf.hasNext() ; ){
				String element = (String)iterWkf.next();
				if (!inputParam.containsKey(element))
					inputParam.put(element, contestoWkf.getAsActualType(element));					
			}			
			break;				
		}
		/** ANNULLA PROCESSO */
		
		catch (WorkflowException ex)
		{
			// WorkflowException is logged and rethrown unchanged, including the "ambiguità" error
			// raised for several actions.
			logger.error(" Errore Generale in esecuzione Workflow (WorkflowException) - selectedAction (" + selectedAction + ")" + ex , ex);
			throw ex;			
		}				
		/** GESTIONE ESCEPTION IMPREVISTE  */
		catch (Exception e)
		{
			logger.error(" Eccezione Imprevista in esecuzione Workflow (Exception) - selectedAction (" + selectedAction + ")" + e , e);	
			// The cause is logged above but not chained into the thrown exception.
			throw new WorkflowException(" Eccezione Imprevista in esecuzione Workflow ");
		}
		
		
	}

}

/**
 * Joins are refused only under StatelessWorkflowEntryStore. Splits are refused under any
 * persistence class, even though the message names it.
 */
private static void verificaDescrittoreDiFlusso( DefaultConfiguration config , 
WorkflowDescriptor wfDes )  throws WorkflowException {
	String persistenceClass= config.getPersistence();							
	if ( persistenceClass.equals( StatelessWorkflowEntryStore.class.getName() ) 
		 && wfDes.getJoins() != null && wfDes.getJoins().size() > 0 ) 
	{
		
		logger.error(" Funzioni di join inibite per i processi di workflow gestiti dalla persistence class  " + persistenceClass);
		throw new WorkflowException(" Funzioni di join inibite per i processi di workflow gestiti dalla persistence class  " + persistenceClass) ;	
	}	
	
	
	if ( wfDes.getSplits() != null && wfDes.getSplits().size() > 0 ) 
	{
		
		logger.error(" Funzioni di split inibite per i processi di workflow gestiti dalla persistence class  " + persistenceClass);
		throw new WorkflowException(" Funzioni di split inibite per i processi di workflow gestiti dalla persistence class  " + persistenceClass) ;	
	}			
	
}	



public static void markAccessHandler(String handlerWorkflow , int limit , long timeout )
throws WorkflowException
{
	memoryHandler.markAccessHandler(handlerWorkflow, limit, timeout);
}
public static Hashtable getMemoryHandler()
{
	// This returns the live table, so callers see and can change the counters directly.
	return memoryHandler.memoryWorkflow;
}


/**
 * Both methods are synchronized on this instance, so the lookup, expiry removal and put in
 * markAccessHandler happen as one step. Hashtable's own per-call locking would not cover that
 * sequence.
 */
private static class WorkflowMemoryHandler {

	/**
	 * Contatori di accesso (HandlerCount) indicizzati per handler di workflow
	 */
	private Hashtable memoryWorkflow 			= new Hashtable();
		// è thread safe


	/**
	 * Metodo che rileva l'accesso ad un particolare workflow: incrementa il contatore dell'handler
	 * oppure lo inizializza se assente o scaduto.
	 * 
	 *  
	 * @param handlerWorkflow handler del workflow
	 * @param limit numero massimo di accessi
	 * @param timeout tempo di validita' del contatore in minuti
	 * @throws WorkflowException se il limite di accessi e' raggiunto
	 */
	private synchronized void markAccessHandler(String handlerWorkflow , int limit , long timeout)
	throws WorkflowException
	{

		if (logger.isDebugEnabled() ) 
		{
			logger.debug("[OswMainEngine.WorkflowMemoryHandler::markAccessStep] begin ");
		}				
		
		//object sarà null se non esiste
		
		HandlerCount hcExist = (HandlerCount) get( handlerWorkflow , limit, timeout);  //count esistente 
		// A null result means the counter is absent or has expired. A new counter starts at 1, so
		// this first access is counted.
		if ( hcExist != null )
		{
			//... incremento count a HandlerCount	
			hcExist.addCount();
		}	
		else {

			//... HandlerCount inizializzazione	
			memoryWorkflow.put(handlerWorkflow , new HandlerCount());
		}
	}	
	
	/**
	 * Restituisce il contatore associato all'handler se presente e non scaduto
	 * 
	 * @param stepWorkflow handler del workflow
	 * @param limit numero massimo di accessi
	 * @param timeout tempo di validita' del contatore in minuti
	 * @return il contatore esistente, null se assente o scaduto
	 * @throws WorkflowException se il limite di accessi e' raggiunto
	 */
	private synchronized Object get(String stepWorkflow , int limit , long timeout )
	throws WorkflowException
	{

		if (logger.isDebugEnabled() )  logger.debug("[OswMainEngine.WorkflowMemoryHandler::get] begin ");					
		HandlerCount hc = (HandlerCount)memoryWorkflow.get(stepWorkflow);
		if ( hc != null ) 
		{

			if (logger.isDebugEnabled() ) {
				logger.debug("[OswMainEngine.WorkflowMemoryHandler::get] - PD [" + stepWorkflow + "] trovata in memoryWorkflow :" );
				logger.debug("[OswMainEngine.WorkflowMemoryHandler::get] -- inserita il " + hc.getTimeInsert() );						
			}				
			// The window runs from the counter's creation and is not extended by later accesses.
			//TIMEOUT in memoria perchè dopo un certo tempo ( il tempo dichiarato come timeout per un PD) non può essere rimasto in memoria 
			if ( ! expired(new Date(), hc.getTimeInsert(), timeout, logger ) )
			{

				if (logger.isDebugEnabled() ) 
				{
					logger.debug("[OswMainEngine.WorkflowMemoryHandle::get] step [" + stepWorkflow + "] restituito dalla memoryWorkflow => +1 su contatore");						
				}	

				// The limit is tested before incrementing. With limit 3, calls one to three pass
				// and the fourth throws. The count then stays at 3, so every call throws until the
				// timeout removes it. A limit of 0 or less never throws.
				if ( hc.getCount() == limit ) {

					
					if (logger.isDebugEnabled() ) logger.debug("[OswMainEngine.WorkflowMemoryHandle::get] step [" + stepWorkflow + "] raggiunto limite accessi dichiarato in descrittore di flusso");
					throw new WorkflowException("OswMainEngine - step [" + stepWorkflow + "]" + " raggiunto limite accessi dichiarato in descrittore di flusso "); 
				}
				else {

					return hc;
				}
			}
			else {

				//memoria specifica oltre i tempi - cancello e mi reinizializzo
				memoryWorkflow.remove(stepWorkflow);
				if (logger.isDebugEnabled() ) logger.debug("[OswMainEngine.WorkflowMemoryHandler::get] count step per [" + stepWorkflow + "] " + " in memory ma troppo vecchio = > inizializzazione" ); 
				return null;
			}
		}
		else {

			return null;
		}
	}		
	
	/**
	 * Metodo che controlla se il timeToLive è expirato.
	 * 
	 * @param timeNow tempo attuale
	 * @param timePD tempo in cui c'è stata la prima esecuzione del PD
	 * @param timeToLive valore di timeout in minuti
	 * @return true se il timeToLive è expirato false altrimenti
	 */
	private boolean expired (Date timeNow , Date timePD, long timeToLive , Category log  )
	{
		// The timeout is converted from minutes to milliseconds, e.g. 5 gives 300000. Exactly
		// equal elapsed time is not yet expired.
		boolean timeToLiveExpired = (timeNow.getTime() - timePD.getTime()) > (timeToLive * 60000L);			
		if (log.isDebugEnabled() )  log.debug("[OswMainEngine.WorkflowMemoryHandler::expired] - timeToLiveExpired=" + timeToLiveExpired ); 
		return timeToLiveExpired;
	}	
	

	
	
	/**
	 * Pulisce oggetti in ram relativi ai PD
	 */
	private synchronized void clear() 
	{		
		memoryWorkflow.clear();
	}
	
	

} 


/**
 * Each counter starts at 1 with its creation time. Changes go through WorkflowMemoryHandler's
 * locked methods.
 */
private static class HandlerCount {
	int count;
	Date timeInsert	= null;
	public HandlerCount() {
		
		count = 1;
		timeInsert	= new Date();
	}
	public int getCount() {
		return count;
	}
	public void addCount() {
		this.count++;
	}
	public Date getTimeInsert() {
		return timeInsert;
	}
	public void setTimeInsert(Date timeInsert) {
		this.timeInsert = timeInsert;
	}
}
}
