/*
 * Receives a TipPanel together with the integer option it produced.
 */
package unnamed;

public interface ResultListener2 {
	
	public void onResult(TipPanel panel, int option) ;

}
