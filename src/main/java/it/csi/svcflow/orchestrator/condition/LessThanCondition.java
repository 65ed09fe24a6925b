package it.csi.svcflow.orchestrator.condition;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
 * LessThanCondition - Verifica se un argomento e' minore di un altro
 * 
 * Gli oggetti riferiti dal propertyset devono essere (Stringa o Integer), e la
 * condizione verificata e' propertyA.compareTo(propertyB) < 0
 *
 */
public class LessThanCondition implements Condition {
    /**
     * Restituisce true se minore , false altrimenti I seguenti argomenti sono
     * richiesti :
     * <ul>
     * <li><code>propertyA</code> - Il nome dell'oggetto, che deve essere presente nel suo propertyset , deve riferire un oggetto di tipo (String o Integer)</li>
     * <li><code>propertyB</code> - Idem come props</li>
     * </ul>
     * 
     * @param transientVars Il contesto di variabili "transient" (oggetti presenti nel suo propertyset ), ma che non sono memorizzati  o mantenuti tra sessioni
     * @param arguments Argomenti passati
     * @param ps Il propertyset per lo store (contesto di workflow)
     * @throws WorkflowException In caso di argomenti mancanti o non validi
     */
    public boolean passesCondition(Map transientVars, Map arguments, PropertySet ps) throws WorkflowException {

        // The name checks run before lookup. A non-String argument throws ClassCastException
        // instead of WorkflowException.
        if ((String) arguments.get("propertyA") == null) throw new WorkflowException("Il parametro <arg name='propertyA'> è obbligatorio per la condition LessThan .");
        
        if ((String) arguments.get("propertyB") == null) throw new WorkflowException("Il parametro <arg name='propertyB'> è obbligatorio per la condition LessThan .");

        // The values are taken from the property set under the names given as arguments.
        Object ao = ps.getObject((String) arguments.get("propertyA"));
        Object bo = ps.getObject((String) arguments.get("propertyB"));

        if (ao == null) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyA'> è nullo , valore non valido per la condition LessThan.");
        
        if (bo == null) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyB'> è nullo , valore non valido per la condition LessThan.");

        if (!(ao instanceof Integer) && !(ao instanceof String)) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyA'> deve essere String o Integer ,  per la condition LessThan.");
        
        if (!(bo instanceof Integer) && !(bo instanceof String)) throw new WorkflowException("L'oggetto riferito tramite tag <arg name='propertyB'> deve essere String o Integer ,  per la condition LessThan.");

        // Both values must have the same class. Integer 3 against String "4" throws rather than
        // returning a result.
        if (!ao.getClass().getName().equals(bo.getClass().getName())) throw new WorkflowException("Gli argomenti passati alla condition LessThen devono essere entrambi dello stesso tipo (String o Integer)");

        if (ao instanceof Integer) {

            // The comparison is strict, so equal integers give false.
            if (((Integer) ao).intValue() < ((Integer) bo).intValue())
                return true;
            else
                return false;
        }
        else {

            // The order is lexicographic by char value. "9" is not less than "10", because '9' >
            // '1'.
            if (((String) ao).compareTo((String) bo) < 0)
                return true;
            else
                return false;
        }
    }
}
