package it.csi.csi.porte.proxy;

import it.csi.csi.porte.InfoPortaDelegata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the maker's porte-delegate framework (not available): a proxy of the service
 * interface whose calls go to one instance of the serving class, in this JVM.
 */
public class PDProxy {

	public static Object newInstance(InfoPortaDelegata info) throws Exception {
		Class interfaccia = Class.forName(info.getInterfaccia());
		Object erogatore = Class.forName(info.getErogatore()).getDeclaredConstructor().newInstance();
		return Proxy.newProxyInstance(interfaccia.getClassLoader(), new Class[] { interfaccia }, (proxy, method, args) -> {
			try {
				return method.invoke(erogatore, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}
}
