/*
 * Multiplies with an overflow check and takes an integer percentage off, so 250 at 10 gives 225.
 */
package esempio;

public class CalcoloImpl implements Calcolo {
	public int moltiplica(int a, int b) {
		return Math.multiplyExact(a, b);
	}

	public int sconto(int totale, int percento) {
		return totale - totale * percento / 100;
	}
}
