package it.csi.svcflow.orchestrator.store;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.PropertySetManager;
import com.opensymphony.workflow.StoreException;
import com.opensymphony.workflow.query.WorkflowExpressionQuery;
import com.opensymphony.workflow.query.WorkflowQuery;
import com.opensymphony.workflow.spi.SimpleStep;
import com.opensymphony.workflow.spi.SimpleWorkflowEntry;
import com.opensymphony.workflow.spi.Step;
import com.opensymphony.workflow.spi.WorkflowEntry;
import com.opensymphony.workflow.spi.WorkflowStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Store in memoria di una singola workflow entry e dei suoi step correnti
 */
public class WorkflowEntryStore implements WorkflowStore {
	
	/** Definizione instaziaore logger */
	protected static Logger logger = Logger.getLogger(WorkflowEntryStore.class);
	
	/**
	 * Only one entry is held; every entryId resolves to it.
	 */
	private WorkflowEntry workFlowEntry = null;
	private ArrayList currentSteps = null;
	private PropertySet propertySet = null;
	/**
	 * Step ids start at 1 and only grow for this instance; removing steps never reuses an id.
	 */
	private long globalStepId = 1;
	
	/**
	 * Initial method
	 * @param Map props
	 */
	public void init(Map props) {
	}

	/**
	 * To create if don't exixts Cache and working on find type inside it
	 * @param String workflowName
	 * @return WorkflowEntry
	 */
	public WorkflowEntry createEntry(String workflowName) {
		// Later calls return the same entry and ignore workflowName. The entry has id 0 and state
		// 0, WorkflowEntry.CREATED.
		if (workFlowEntry == null) { 
			workFlowEntry = new SimpleWorkflowEntry(0, workflowName, WorkflowEntry.CREATED);
		}
		return workFlowEntry;
	}

	/**
	 * Method to set a new status
	 * @param long entryId, int state
	 * @throws StoreException
	 */
	public void setEntryState(long entryId, int state) throws StoreException {
		// Before createEntry the entry is null and setState throws NullPointerException.
		SimpleWorkflowEntry theEntry = (SimpleWorkflowEntry)findEntry(entryId);
		theEntry.setState(state);
	}

	/**
	 * Method to read from Cache
	 * @param long entryId
	 * @return PropertySet
	 */
	public PropertySet getPropertySet(long entryId) {
		// entryId is ignored; all callers share one property set.
		return getPropertySet();
	}
	
	/**
	 * Method to read from Cache
	 * @return PropertySet
	 */
	private PropertySet getPropertySet() {
		if (propertySet == null) {
			// Created lazily with the "memory" provider; its values live only as long as this
			// store.
			propertySet = PropertySetManager.getInstance("memory", null);
		} 
		return propertySet;
	}	

	/**
	 * @param long entryId, int stepId, String owner, Date startDate, Date dueDate, String status, long[] previousSteps
	 * @return Step
	 */
	public Step createCurrentStep(long entryId, int stepId, String owner, Date startDate, Date dueDate, String status, long[] previousSteps) {
		// Post-increment: the first step gets id 1, the next 2.
		long id = globalStepId++;
		
		// Action id 0 and null finishDate and caller describe a step not yet finished.
		SimpleStep step = new SimpleStep(id, entryId, stepId, 0, owner, startDate, dueDate, null, status, previousSteps, null);

		if (currentSteps == null) {
			currentSteps = new ArrayList();
		} 	
		currentSteps.add(step);
		return step;
	}

	/**
	 * @param long entryId
	 */
	public List findCurrentSteps(long entryId) {
		// Returns null, not an empty list, until the first step is created.
		return findCurrentSteps();
	}
	
	/**
	 * @return this.currentSteps
	 */
	public List findCurrentSteps() {
		return currentSteps;
	}
	
	/**
	 * @param long entryId 
	 */
	public WorkflowEntry findEntry(long entryId) {
		return findEntry();
	}

	/**
	 * Method per type of work entry
	 * @return this.workFlowEntry
	 */
	private WorkflowEntry findEntry() {
		return this.workFlowEntry;
	}
	
	/**
	 * @param Step step, int actionId, Date finishDate, String status, String caller
	 */
	public Step markFinished(Step step, int actionId, Date finishDate, String status, String caller) {
		 // Nothing is recorded; callers always get null.
		 return null;
	}

	/**
	 * Method to remove from Cache
	 * @param Step step
	 */
	public void moveToHistory(Step step) {
		// currentSteps must exist, so a step must have been created first. Only the first step
		// with a matching id is removed; nothing is kept as history.
		Iterator it = this.currentSteps.iterator();
		while (it.hasNext()) {
			Step currentStep = (Step)it.next();
			if (step.getId() == currentStep.getId()) {
				it.remove();
				break;
			}
		}		
	}

	/**
	 * @param long entryId
	 * @return null 
	 */ 
	public List findHistorySteps(long entryId) {
		// No history is kept, so this is always null.
		return null;
	} 

	/**
	 * Warning query vs null return debug
	 * @param WorkflowQuery query
	 * @return null 
	 */ 
	public List query(WorkflowQuery query) {
		// Queries are not supported; always null.
		logger.debug("Unable to handle query function whit class persistence it.csi.svcflow.orchestrator.store.StatelessMemoryWorkflowStore returned NULL");
		return null;
	}
    
	/**
	 * Warning query vs null return debug
	 * @param WorkflowExpressionQuery query
	 * @return null 
	 */ 
	public List query(WorkflowExpressionQuery query) {
		logger.debug("Unable to handle query function whit class persistence it.csi.svcflow.orchestrator.store.StatelessMemoryWorkflowStore returned NULL");
		// Same as the other query overload.
		return null;
	}

}
