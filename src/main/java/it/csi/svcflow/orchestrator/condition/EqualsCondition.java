package it.csi.svcflow.orchestrator.condition;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
 * EqualsCondition - Confronta due argomenti e ne verifica l'uguaglianza.
 * 
 * Verifichera' se gli arguments passati come oggetti restituiti dal propertyAMap sono uguali, e gli oggetti riferiti sono (Stringa o Integer),
 * e se sono uguali  propertyA.compareTo(propertyB) == 0 
 *
 */
public class EqualsCondition implements Condition {
	/**
	 * Restituisce wrue se i due argomenti sono uguali, false altrimenti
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
		
		// Both argument checks run before any property lookup, so a missing name fails with its
		// own message. An argument that is present but not a String throws ClassCastException
		// here.
		if ( (String)arguments.get("propertyA") == null )			
			throw new WorkflowException("Il parametro <arg name='propertyA'> è obbligatorio per la condition Equals .");				
		if ((String)arguments.get("propertyB") == null ) 
			throw new WorkflowException("Il parametro <arg name='propertyB'> è obbligatorio per la condition Equals .");
		
		// The arguments hold property names, not values. The values compared are read from the
		// workflow property set.
		Object ao =  ps.getObject((String)arguments.get("propertyA"));
		Object bo =  ps.getObject((String)arguments.get("propertyB"));
		
		if ( ao == null ) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyA'> è nullo , valore non valido per la condition Equals.");
		if ( bo == null ) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyB'> è nullo , valore non valido per la condition Equals.");
		
		if ( !( ao instanceof Integer) && !( ao instanceof String) ) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyA'> deve essere String o Integer ,  per la condition Equals.");
		if ( !( bo instanceof Integer) && !( bo instanceof String)) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyB'> deve essere String o Integer ,  per la condition Equals.");
		
		// Mixed types are rejected rather than answered false. For example, Integer 5 against
		// String "5" throws.
		if ( !  ao.getClass().getName().equals( bo.getClass().getName()) ) throw new WorkflowException("Gli argomenti passati alla condition Equals devono essere entrambi dello stesso tipo (String o Integer)");
		
		if ( ao instanceof Integer ){
		    
			// The unboxed ints are compared, so equal values held in different Integer instances
			// still match.
			if ( ((Integer)ao).intValue() == ((Integer)bo).intValue() ) 
			    return true;
			else
				return false;
		} else {
		    
			// The comparison is case sensitive, so "abc" and "ABC" are not equal.
			if ( ((String)ao).compareTo((String)bo) == 0 ) 
			    return true;
			else
				return false;			
		}						
	}
}
