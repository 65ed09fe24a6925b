/*
 * Adds with Math.addExact, so MAX_VALUE + 1 throws ArithmeticException instead of wrapping.
 */
package it.csi.svcflow.orchestrator;

public class SommaServiceImpl implements SommaService {
	public int somma(int a, int b) {
		return Math.addExact(a, b);
	}
}
