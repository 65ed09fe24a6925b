package it.csi.svcflow.orchestrator;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.FunctionProvider;

import java.util.Map;

/** Marks the path a descriptor took: stores arg "valore" under arg "chiave". */
public class Segna implements FunctionProvider {
	public void execute(Map transientVars, Map args, PropertySet ps) {
		ps.setString((String) args.get("chiave"), (String) args.get("valore"));
	}
}
