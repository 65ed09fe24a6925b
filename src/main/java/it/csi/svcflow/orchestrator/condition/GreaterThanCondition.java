package it.csi.svcflow.orchestrator.condition;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
 * Condition - greaterThan verifica che un valore sia maggiore dell'altro
 * 
 * Gli oggetti riferiti nel propertyset devono essere (Stringa o Integer),
 * e la condizione verificata e'  propertyA.compareTo(propertyB) > 0
 *
 */
public class GreaterThanCondition implements Condition {
	/**
	 * Restituire true se maggiore , false altrimenti
	 * I seguenti argomenti sono richiesti :
	 * <ul>
	 *      <li><code>propertyA</code> - Il nome dell'oggetto, che deve essere presente nel suo propertyset , deve riferire un oggetto di tipo (String o Integer)</li>
	 *      <li><code>propertyB</code> - Idem come props</li>
	 * </ul>
	 * 
	 * @param transientVars Il contesto di variabili "transient" (oggetti presenti nel suo propertyset ) , ma che non sono memorizzati o mantenuti tra sessioni
	 * @param arguments Argomenti passati
	 * @param ps Il propertyset per lo store (contesto di workflow)
	 * @throws WorkflowException in caso di argomenti mancanti o non validi
	 */	
	public boolean passesCondition(Map transientVars, Map arguments, PropertySet ps) throws WorkflowException {	    
		
		// Both names are checked before lookup. A present but non-String argument throws
		// ClassCastException here.
		if ( (String)arguments.get("propertyA") == null )			
			throw new WorkflowException("Il parametro <arg name='propertyA'> è obbligatorio per la condition GreaterThan .");				
		if ((String)arguments.get("propertyB") == null ) 
			throw new WorkflowException("Il parametro <arg name='propertyB'> è obbligatorio per la condition GreaterThan .");
		
		// Each argument is the name of a property, and the compared values come from the property
		// set.
		Object ao =  ps.getObject((String)arguments.get("propertyA"));
		Object bo =  ps.getObject((String)arguments.get("propertyB"));
		
		if ( ao == null ) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyA'> è nullo , valore non valido per la condition GreaterThan.");
		if ( bo == null ) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyB'> è nullo , valore non valido per la condition GreaterThan.");
		
		if ( !( ao instanceof Integer) && !( ao instanceof String) ) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyA'> deve essere String o Integer ,  per la condition GreaterThan.");
		if ( !( bo instanceof Integer) && !( bo instanceof String)) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyB'> deve essere String o Integer ,  per la condition GreaterThan.");
		
		// A mixed pair such as Integer 10 and String "9" throws instead of being compared.
		if ( !  ao.getClass().getName().equals( bo.getClass().getName()) ) throw new WorkflowException("Gli argomenti passati alla condition GreaterThan devono essere entrambi dello stesso tipo (String o Integer)");
		
		if ( ao instanceof Integer )
		{		    
			// The comparison is numeric and strict, so equal values give false.
			if ( ((Integer)ao).intValue() > ((Integer)bo).intValue() ) 
			    return true;
			else
				return false;
		}
		else 
		{		    
			// Strings compare by char value, not by number. "10" is not greater than "9" because
			// '1' < '9', and "a" is greater than "B" because lowercase letters sort after
			// uppercase.
			if ( ((String)ao).compareTo((String)bo) > 0 ) 
			    return true;
			else
				return false;			
		}						
	}
}
