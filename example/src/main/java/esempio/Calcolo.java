package esempio;

/** The example's service, reached through the PD stand-in. */
public interface Calcolo {
	int moltiplica(int a, int b);

	int sconto(int totale, int percento);
}
