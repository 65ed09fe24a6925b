package it.csi.svcflow.orchestrator;

/** The service that the test descriptors reach through the PD stand-in. */
public interface SommaService {
	int somma(int a, int b);
}
