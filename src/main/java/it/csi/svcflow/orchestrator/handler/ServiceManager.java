package it.csi.svcflow.orchestrator.handler;

import it.csi.csi.porte.HttpPDProxyLoader;
import it.csi.csi.porte.InfoPortaDelegata;
import it.csi.csi.porte.proxy.PDProxy;
import it.csi.csi.util.xml.PDConfigReader;

import java.io.InputStream;

/**
 * Crea i proxy dei servizi a partire dai file di configurazione delle porte delegate.
 */
public class ServiceManager {

	/** Nome del service properties file (Service PD) */
	private String servicePD = null;

	/** Nome del selector properties file (Selector PD) */
	private String selectorPD = null;
	
	/**
	 * Overwritten on each getService or getServiceFromRegistry call.
	 */
	private InputStream iStream;
	
	private InfoPortaDelegata info;
	
	/** (Costruttore)
	 *  Costruttore del service manager 
	 */
	public ServiceManager(String servicePD) {
		super();
		// selectorPD stays null, so this form suits getService only.
		this.servicePD = servicePD;
	}
	
	/** (Costruttore)
	 *  Costruttore del service manager con file di selettore
	 * @param selectorPD
	 * @param servicePD
	 */
	public ServiceManager(String selectorPD, String servicePD) {
		super();
		this.selectorPD = selectorPD;
		this.servicePD = servicePD;
	}

  	/** Servizio di creazione del proxy del servizio richiesto tramite gli streams
  	 * @return oggetto proxy su interfaccia del servizio richiesto  	 
  	 * @throws Exception
  	 */
  	public Object getService() throws Exception {
  		
	    // usa gli InputStream prima trovati
	    iStream = getClass().getClassLoader().getResourceAsStream(servicePD);
	    
	    // generate the object given the current InputStream, closed once read
	    try (InputStream in = iStream) {
	    	info=PDConfigReader.read(in);
	    }

	    return PDProxy.newInstance(info);

  	}	

  	/** Servizio di creazione del proxy del servizio richiesto da registro xml  
  	 * @return proxy su interfaccia del servizio richiesto  	 
  	 * @throws Exception
  	 */
  	public Object getServiceFromRegistry() throws Exception {

  		// With no service file, the proxy is built from the selector properties alone.
  		if (this.servicePD == null || this.servicePD.length() <= 0) {
  			return HttpPDProxyLoader.loadProxy(this.selectorPD);
		}
	  	
	    // usa gli InputStream prima trovati
	    iStream = getClass().getClassLoader().getResourceAsStream(servicePD);
	    try (InputStream in = iStream) {
	    	return HttpPDProxyLoader.loadProxy(this.selectorPD, in);
	    }
  	}

}
