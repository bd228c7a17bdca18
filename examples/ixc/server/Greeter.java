import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface the two example xlets share; each has its own copy on its own path.
 */
public interface Greeter extends Remote {
	/**
	 * Declares RemoteException, as every method of a Remote interface must.
	 */
	String greet(String name) throws RemoteException;
}
