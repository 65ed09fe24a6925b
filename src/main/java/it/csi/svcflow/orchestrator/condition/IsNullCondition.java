package it.csi.svcflow.orchestrator.condition;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
* IsNullCondition - Controlla che l'oggetto riferito nel propertyset sia null
*
*/
public class IsNullCondition implements Condition {

	/**
	 * Restituisce true se e' null, false altrimenti
	 * L'argomento seguente e' richiesto :
	 * <ul>
	 *      <li><code>property</code> - Il nome dello'oggetto da verificare</li>
	 * </ul>
	 * 
	 * @param transientVars Il contesto di variabili "transient" (oggetti presenti nel suo propertyset ) , ma che non sono memorizzati o mantenuti tra sessioni
	 * @param args Argomenti passati
	 * @param ps Il propertyset per lo store (contesto di workflow)
	 * @throws WorkflowException in caso di argomento property mancante
	 */		
	public boolean passesCondition(Map transientVars, Map args, PropertySet ps) throws WorkflowException {
		// The argument naming the property is mandatory, but the property itself may be absent.
		if ( (String )args.get("property") == null ) 
			throw new WorkflowException("Il parametro property (<arg name='property'>) è obbligatorio per la condition IsNull .");
		
		// No type check is done. Any non-null value fails the condition, and an absent property
		// passes.
		if ( ps.getObject( (String)args.get("property")) == null ) 
			return true;			
		else
			return false;
	}
}
